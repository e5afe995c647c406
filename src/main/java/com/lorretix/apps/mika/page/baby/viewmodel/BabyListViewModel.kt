/*
 * Loads the baby list on the IO dispatcher and pairs each baby with its voiceprint feature id. It
 * then emits the finished list through a shared flow that replays the latest value to collectors
 * that subscribe after the load.
 */
package com.lorretix.apps.mika.page.baby.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.settings2.BabyInfoUtil
import baby.list.BabyListItem
import com.lorretix.speech.voiceprint.VoiceprintConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BabyListViewModel : ViewModel() {
    /**
     * replay = 1 keeps the most recent list, so a screen that starts collecting after loadBabyList
     * has emitted still receives it.
     */
    val babyListFlow = MutableSharedFlow<List<BabyListItem>>(replay = 1)

    fun loadBabyList() {
        viewModelScope.launch {
            val babyList = withContext(Dispatchers.IO) {
                BabyInfoUtil.loadBabyList(AppContextUtil.getAppContext()).map {
                    BabyListItem(it, VoiceprintConfig.getFeatureId(it.id))
                }.toList()
            }
            babyListFlow.emit(babyList)
        }
    }
}
