/*
 * Loads the user's favourite music page by page and likes or unlikes tracks, turning
 * callback-based requests into suspending calls inside viewModelScope. getLikeList reads and
 * advances cursor under the isLoading guard, and publishes each page, or null on failure, through
 * likeList. API error text goes to errorMessage. likeMusic and unLikeMusic report the outcome
 * through the caller's callback and post a FAV_MUSIC event carrying the id with 1 or 0. reset puts
 * the guard and cursor back to their first-page state.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import model.AIMusicItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorretix.business.kotlin.extension.ApiThrowable
import app.event.AppContextUtil
import app.event.EventBusHelper
import app.http2.BaseRequest
import app.http2.ResponseCallback
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.synolor.CancelMusicFavRequest
import app.synolor.FavMusicListRequest
import app.synolor.MusicFavRequest
import app.tokens.TaggedCount
import app.tokens.VoiceEventType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AILikeViewModel : ViewModel() {
    /**
     * With replay = 1, a collector that subscribes later, for example after a view is recreated,
     * at once receives the latest page or null.
     */
    val likeList: MutableSharedFlow<List<AIMusicItem>?> = MutableSharedFlow(replay = 1)
    /**
     * Has no replay and no buffer, so a message emitted while nothing collects is dropped.
     */
    val errorMessage = MutableSharedFlow<String?>()
    var isLoading = false
    /**
     * "0" asks for the first page. After each non-null page it holds lastFavTs from the response,
     * or "" when that field is null.
     */
    var cursor = "0"

    /**
     * Does not touch likeList, so its replayed value stays until the next emit.
     */
    fun reset() {
        isLoading = false
        cursor = "0"
    }

    fun getLikeList(isRefresh: Boolean = false) {
        if (isRefresh) {
            cursor = "0"
        }
        // The cursor is reset before this guard, so a refresh during a running load sets cursor to
        // "0" but starts no request. The running load then overwrites cursor when it finishes.
        if (isLoading) return
        isLoading = true
        viewModelScope.launch {
            try {
                val request = FavMusicListRequest(cursor)
                // Suspends until the request reports success or failure
                val result = suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(req: BaseRequest, response: JSONObject?) {
                            continuation.resume(req)
                        }

                        override fun onError(req: BaseRequest) {
                            continuation.resumeWithException(ApiThrowable(req.detail, req))
                        }
                    })
                } as FavMusicListRequest
                val likeData = result.favMusic?.musicList
                // A null musicList leaves cursor unchanged and is emitted as null, the same value
                // a failure emits.
                if (likeData != null) cursor = result.favMusic?.lastFavTs ?: ""
                likeList.emit(likeData)
                isLoading = false
            } catch (t: Throwable) {
                // Only API failures raise a message, and only when AppContextUtil.isLoggedIn()
                // holds. Every failure still emits null.
                if (t is ApiThrowable && AppContextUtil.isLoggedIn()) errorMessage.emit(t.message)
                likeList.emit(null)
                isLoading = false
            }
        }
    }

    fun likeMusic(id: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                val request = MusicFavRequest(id)
                suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(req: BaseRequest, response: JSONObject?) {
                            continuation.resume(req)
                        }

                        override fun onError(req: BaseRequest) {
                            continuation.resumeWithException(ApiThrowable(req.detail, req))
                        }
                    })
                }
                // The callback fires before the event is posted, the reverse of the order in
                // unLikeMusic.
                callback.invoke(true)
                // NonCancellable lets the 500 ms delay and the event post complete even if
                // viewModelScope is cancelled after the callback has run.
                withContext(NonCancellable) {
                    delay(500)
                    val event = EventBusHelper.Event()
                    event.payload = TaggedCount(id, 1)
                    event.tag = VoiceEventType.FAV_MUSIC
                    EventBusHelper.post(event)
                }
            } catch (t: Throwable) {
                // Any throwable, not only ApiThrowable, gives false here, and no errorMessage is
                // emitted.
                callback.invoke(false)
            }
        }
    }

    fun unLikeMusic(id: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                val request = CancelMusicFavRequest(id)
                suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(req: BaseRequest, response: JSONObject?) {
                            continuation.resume(req)
                        }

                        override fun onError(req: BaseRequest) {
                            continuation.resumeWithException(ApiThrowable(req.detail, req))
                        }
                    })
                }
                // Count 0 marks removal, against 1 in likeMusic. The event is posted at once, with
                // no delay.
                val event = EventBusHelper.Event()
                event.payload = TaggedCount(id, 0)
                event.tag = VoiceEventType.FAV_MUSIC
                EventBusHelper.post(event)
                callback.invoke(true)
            } catch (t: Throwable) {
                callback.invoke(false)
            }
        }
    }
}
