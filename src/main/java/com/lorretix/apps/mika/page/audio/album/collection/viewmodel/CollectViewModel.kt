/*
 * Fetches a collection list in viewModelScope and publishes its result on listFlow, while any
 * failure is sent to messageFlow as text. Each getCollectList call launches its own request.
 */
package com.lorretix.apps.mika.page.audio.album.collection.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.recommend.bean.RecommendDataBean
import collection.MikaCollectionList
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CollectViewModel : ViewModel() {
    /**
     * A replay of 1 lets a collector that subscribes after the emit still get the latest list.
     */
    val listFlow = MutableSharedFlow<RecommendDataBean>(1)
    /**
     * With no replay, a message emitted while nothing collects is dropped.
     */
    val messageFlow = MutableSharedFlow<String>()

    fun getCollectList() {
        viewModelScope.launch {
            try {
                // Bridges the callback-based request into the coroutine
                val request = suspendCoroutine<BaseRequest> { continuation ->
                    MikaCollectionList().execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, response: JSONObject?) {
                            continuation.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            // Resuming with an ApiThrowable rethrows it from suspendCoroutine, so
                            // it lands in the catch below.
                            continuation.resumeWithException(ApiThrowable(request.detail, request))
                        }
                    })
                } as MikaCollectionList
                // The callback hands back the request object itself, so the cast gives access to
                // the collection it filled in.
                listFlow.emit(request.collection)
            } catch (e: Throwable) {
                // A throwable with no message is emitted as an empty string.
                messageFlow.emit(e.message ?: "")
            }
        }

    }
}
