package com.lorretix.apps.mika.page.record.viewmodel

import androidx.lifecycle.ViewModel
import app.media.MediaDayBean

/**
 * Activity-scoped hand-over to the full-screen viewer: the day that was tapped and the index of
 * the tapped item in that day's list.
 */
class BigImageViewModel : ViewModel() {
    var image: MediaDayBean? = null
    var position: Int = 0
}
