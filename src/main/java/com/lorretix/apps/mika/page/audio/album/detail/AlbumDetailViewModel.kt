/*
 * Loads an album's detail as numbered pages and publishes the results through flows that the UI
 * collects. requestDetailData and requestLoadMoreData set the shared page counter, then launch
 * requestAPi. requestAPi runs an AlbumDetailRequest on the IO dispatcher and suspends until its
 * callback fires. It then hands the finished request to onListSuccess or onListFailure. Both
 * handlers first emit loading false. The success path builds the list to emit and switches
 * pullMode, while the failure path rolls page back and emits the request's detail as a message.
 */
package com.lorretix.apps.mika.page.audio.album.detail

import app.album.AlbumDetailOverMode
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.handmark.pulltorefresh.library.PullToRefreshBase
import app.http2.BaseRequest
import app.http2.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.event.LogUtil2
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AlbumDetailViewModel : ViewModel() {
    val loading = MutableSharedFlow<Boolean>()
    /**
     * Starts as pull-from-end so load-more is possible. It becomes DISABLED after a later page
     * returns no tracks, and returns to PULL_FROM_END after any non-empty page.
     */
    val pullMode = MutableStateFlow(PullToRefreshBase.Mode.PULL_FROM_END)
    val refreshing = MutableSharedFlow<Boolean>()
    val items = MutableSharedFlow<List<Any>>()
    val messages = MutableSharedFlow<String>()

    var page = 1

    private suspend fun onListFailure(path: String?, request: AlbumDetailRequest) {
        loading.emit(false)
        // Example: if loading page 3 fails, page drops back to 2, so the next load-more asks for
        // page 3 again. A failure on page 1 leaves page at 1.
        if (page > 1) {
            page--
        }
        messages.emit("${request.detail}")
    }

    private suspend fun onListSuccess(path: String?, request: AlbumDetailRequest) {
        loading.emit(false)
        if (page == 1) {
            refreshing.emit(true)
        }
        val models = mutableListOf<Any>()
        // On the first page the album info is placed ahead of the tracks. If the album info is
        // missing or the track list is empty, only a message is emitted and items is not.
        if (page == 1) {
            request.albumInfo?.let {
                if (request.musicList.isEmpty()) {
                    messages.emit("暂无数据")
                    return
                }
                models.add(it)
            }?: run { messages.emit("服务器处理错误");return }
        }
        if (request.musicList.isEmpty()) {
            // Only append the end-of-list footer once, then stop further loading
            if (pullMode.value == PullToRefreshBase.Mode.PULL_FROM_END) {
                models.add(AlbumDetailOverMode(path, "到底了"))
                items.emit(models)
                pullMode.emit(PullToRefreshBase.Mode.DISABLED)
            }
        } else {
            // On pages after the first, models holds only this page's tracks, so earlier pages are
            // not re-emitted.
            models.addAll(request.musicList)
            items.emit(models)
            pullMode.emit(PullToRefreshBase.Mode.PULL_FROM_END)
        }
    }

    private suspend fun requestAPi(path: String?) {
        LogUtil2.logDebug(TAG, "requestAPi curPage=${page};")
        val request = AlbumDetailRequest(path, page)
        val aor = withContext(Dispatchers.IO) {
            // Both callbacks resume with the request itself; its state is checked afterwards
            suspendCoroutine<BaseRequest?> { cont ->
                request.execute(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(b: BaseRequest?, response: JSONObject?) {
                        cont.resume(b)
                    }

                    override fun onError(b: BaseRequest?) {
                        cont.resume(b)
                    }
                })
            }
        } as AlbumDetailRequest
        // A request reporting isSuccess() true takes the success path. Any other state goes to
        // onListFailure, which rolls the page back.
        if (aor.isSuccess()) {
            onListSuccess(path, aor)
        } else {
            onListFailure(path, aor)
        }
    }

    fun requestDetailData(albumId: String?) {
        viewModelScope.launch {
            page = 1
            requestAPi(albumId)
        }
    }

    fun requestLoadMoreData(albumId: String?) {
        viewModelScope.launch {
            page++
            requestAPi(albumId)
        }
    }

    companion object {
        private const val TAG = "AlbumDetailViewModel"
    }
}
