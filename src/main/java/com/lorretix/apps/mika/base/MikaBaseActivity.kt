/*
 * Base activity that records itself in activity during onCreate and applies UiHelper's transparent
 * status bar there, and again each time the window regains focus.
 */
package com.lorretix.apps.mika.base

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorretix.apps.mika.util.UiHelper

abstract class MikaBaseActivity : AppCompatActivity() {
    protected var activity: Activity? = null
        private set

    companion object {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        UiHelper.applyTransparentStatusBar(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            UiHelper.applyTransparentStatusBar(this)
        }
    }
}
