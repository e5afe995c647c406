/*
 * Passes a chosen item and its list to the video screen by publishing them on a shared flow, then
 * navigating there.
 */
package com.lorretix.apps.mika.page.kaka.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.navigation.AppNavigator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import video.bean.KakaItemBean

class KakaVideoModel : ViewModel() {
    /**
     * A replay of 1 keeps the latest DetailData, so the video screen still receives it if it
     * starts collecting after navigation.
     */
    val events = MutableSharedFlow<DetailData>(1)

    fun goVideo(controller: NavController, item: KakaItemBean, itemList: List<KakaItemBean>) {
        viewModelScope.launch {
            events.emit(DetailData(item, itemList))
            AppNavigator.openKakaVideo(controller)
        }
    }

    data class DetailData(
        val item: KakaItemBean,
        val itemList: List<KakaItemBean>,
    )
}
