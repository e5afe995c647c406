/*
 * Loads today's recommended audio list and publishes it on a replaying shared flow. request()
 * suspends on an IndexAudioRequest through RecommendApiCallback and emits that request's audio
 * list. latestRecommend returns the last emitted list, or null before anything was emitted.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import androidx.lifecycle.ViewModel
import com.lorretix.apps.mika.page.home.model.AudioInfoBean
import androidx.lifecycle.viewModelScope
import app.home.request.IndexAudioRequest
import app.http2.BaseRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class TodayRecommendViewModel : ViewModel() {
    private val _recommendFlow = MutableSharedFlow<List<AudioInfoBean>>(replay = 1)
    val recommendFlow: MutableSharedFlow<List<AudioInfoBean>> get() = _recommendFlow

    val latestRecommend: List<AudioInfoBean>?
        get() {
            val replayCache = _recommendFlow.replayCache
            if (replayCache.isNotEmpty()) {
                return replayCache[0]
            }
            return null
        }

    fun request() {
        viewModelScope.launch {
            runCatching {
                val indexAudioRequest = IndexAudioRequest()
                val response = suspendCoroutine<BaseRequest> { continuation ->
                    val callback = RecommendApiCallback(continuation)
                    indexAudioRequest.executeNetwork(callback)
                } as IndexAudioRequest
                _recommendFlow.emit(response.getAudioList())
            }.onFailure {
                it.printStackTrace()
            }
        }
    }
}
