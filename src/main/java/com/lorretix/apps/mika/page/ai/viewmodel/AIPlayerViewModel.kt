/*
 * Loads home player data, a paged voice list and UI selection state from callback-style requests,
 * and exposes them to the UI as flows. Each request is wrapped in suspendCoroutine so that its
 * callback resumes a coroutine in viewModelScope. The result is then read back from the request
 * object itself. Event bus events about changed or deleted voices trigger a home reload.
 * Registration in init is paired with unregistering in onCleared.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.business.kotlin.extension.ApiThrowable
import app.event.EventBusHelper
import app.tokens.Tag
import app.tokens.VoiceEventType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.AIMusicItem
import model.SongListResult
import org.json.JSONObject
import app.synolor.IndexRequest
import app.synolor.PacketAudioListRequest
import toast.ToastUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AIPlayerViewModel :
    ViewModel() {

    /**
     * With replay of 1, a collector that subscribes late still gets the latest home result. A null
     * value means the last load failed.
     */
    val homeData = MutableSharedFlow<SongListResult?>(replay = 1)
    /**
     * Holds the last successful home result. A failed load leaves it unchanged, and clearing it
     * does not change what homeData replays.
     */
    var playerData: SongListResult? = null

    /**
     * Starts at -1 until selectVoice runs. As a StateFlow, it does not notify collectors again
     * when the same position is selected twice.
     */
    val selectedPosition = MutableStateFlow(-1)
    /**
     * Has no replay, so a list emitted while nothing is collecting is dropped.
     */
    val voiceList = MutableSharedFlow<List<AIMusicItem>?>()
    val toast = MutableSharedFlow<String>()
    val stick = MutableStateFlow(false)

    init {
        EventBusHelper.register(this)
    }

    fun loadHomeData() {
        viewModelScope.launch {
            try {
                val request = IndexRequest()
                // The callback resumes the continuation once, through either onResponse or
                // onError. An error becomes an ApiThrowable, which the catch below turns into a
                // null emission.
                val result = suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(
                            request: BaseRequest,
                            response: JSONObject?
                        ) {
                            continuation.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            continuation.resumeWithException(ApiThrowable(request.detail, request))
                        }
                    })
                }
                // The callback hands back the same request object, so the parsed index is read
                // from it after a cast.
                playerData = (result as IndexRequest).index
                homeData.emit(playerData)
            } catch (e: Throwable) {
                homeData.emit(null)
            }
        }
    }

    fun loadVoiceList(context: Context, id: String, page: Int) {
        viewModelScope.launch {
            try {
                val request = PacketAudioListRequest(id, page)
                val result = suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(
                            request: BaseRequest,
                            response: JSONObject?
                        ) {
                            continuation.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            continuation.resumeWithException(ApiThrowable(request.detail, request))
                        }
                    })
                }
                voiceList.emit((result as PacketAudioListRequest).musicList)
                delay(50)
            } catch (e: Throwable) {
                // The failure message is shown to the user before a null emission marks the list
                // load as failed.
                ToastUtils.show(context, e.message)
                voiceList.emit(null)
            }
        }
    }

    fun clearPlayerData() {
        playerData = null
    }

    fun selectVoice(position: Int) {
        viewModelScope.launch {
            selectedPosition.emit(position)
        }
    }

    /**
     * Equal consecutive values are conflated, so setting the same flag twice does not notify
     * collectors again.
     */
    fun setStick(stick: Boolean) {
        viewModelScope.launch {
            this@AIPlayerViewModel.stick.emit(stick)
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBusHelper.unregister(this)
    }

    /**
     * Only the changed and deleted tags are handled; any other tag is ignored. Both handled paths
     * reload the home data and re-emit it, and any failure is swallowed by the outer catch.
     */
    fun onEventMainThread(event: EventBusHelper.Event) {
        viewModelScope.launch {
            try {
            when (event.tag) {
                VoiceEventType.changed() -> {
                    // A changed event whose payload is not a Tag is dropped without reloading.
                    if (event.payload !is Tag) {
                        return@launch
                    } else {
                        // 重新请求首页接口，更新播放器
                        val request = IndexRequest()
                        val result = suspendCoroutine<BaseRequest> { continuation ->
                            request.execute(object : ResponseCallback<BaseRequest> {
                                override fun onResponse(
                                    request: BaseRequest,
                                    response: JSONObject?
                                ) {
                                    continuation.resume(request)
                                }

                                override fun onError(request: BaseRequest) {
                                    continuation.resumeWithException(
                                        ApiThrowable(
                                            request.detail,
                                            request
                                        )
                                    )
                                }
                            })
                        }
                        playerData = (result as IndexRequest).index
                        // After a changed event the reloaded result gets flag false; after a
                        // deleted event it gets flag true. The flag is set before emitting, so
                        // collectors see it.
                        playerData?.flag = false
                        homeData.emit(playerData)
                    }
                }

                VoiceEventType.deleted() -> {
                    val request = IndexRequest()
                    val result = suspendCoroutine<BaseRequest> { continuation ->
                        request.execute(object : ResponseCallback<BaseRequest> {
                            override fun onResponse(
                                request: BaseRequest,
                                response: JSONObject?
                            ) {
                                continuation.resume(request)
                            }

                            override fun onError(request: BaseRequest) {
                                continuation.resumeWithException(ApiThrowable(request.detail, request))
                            }
                        })
                    }
                    playerData = (result as IndexRequest).index
                    // Unlike the changed branch, this one reloads whatever the payload is.
                    playerData?.flag = true
                    homeData.emit(playerData)
                }

                else -> {}
            }
            } catch (e: Throwable) {
                // A failed reload leaves the current player data as it is.
            }
        }
    }

    fun showVoiceToast() {
        viewModelScope.launch {
            // The emission is launched in viewModelScope because emit on a shared flow is a
            // suspending call.
            toast.emit("")
        }
    }
}
