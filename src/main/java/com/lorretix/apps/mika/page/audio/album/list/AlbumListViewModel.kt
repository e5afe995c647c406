/*
 * Loads pages of albums through AlbumListRequest and publishes each outcome on shared flows. Both
 * public entry points set curPage inside viewModelScope and call requestAPi, which suspends on the
 * callback-based request on the IO dispatcher. It then routes the response to onListSuccess or
 * onListFailure. curPage is shared state that failure rolls back.
 */
package com.lorretix.apps.mika.page.audio.album.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AlbumListViewModel : ViewModel() {
    companion object {
        private const val TAG = "AlbumListViewModel"
    }

    /**
     * These flows have no replay, so a value emitted while nothing collects is dropped.
     */
    val loadingFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val modeFlow: MutableSharedFlow<PullToRefreshBase.Mode> = MutableSharedFlow()
    val refreshFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val listFlow: MutableSharedFlow<List<Any>> = MutableSharedFlow()
    val messageFlow: MutableSharedFlow<String> = MutableSharedFlow()
    var curPage = 1

    private suspend fun onListFailure(albums: AlbumListRequest, isShowMsg: Boolean) {
        // Undoes the increment from requestLoadMoreData, so the next load-more retries the same
        // page; for example, a failed page 3 returns curPage to 2, and page 1 stays at 1.
        if (curPage > 1) curPage--
        if (isShowMsg) messageFlow.emit(albums.detail)
        loadingFlow.emit(false)
    }

    private suspend fun onListSuccess(albums: AlbumListRequest) {
        // On page 1, refreshFlow is emitted before listFlow, so collectors see the refresh signal
        // first.
        if (curPage == 1) refreshFlow.emit(true)
        val list = mutableListOf<Any>()
        // An empty page still emits an empty list; the fixed message is shown only when page 1 is
        // empty.
        if (albums.getAlbums().isEmpty()) {
            listFlow.emit(list)
            modeFlow.emit(PullToRefreshBase.Mode.PULL_FROM_END)
            if (curPage == 1) messageFlow.emit("暂无数据")
            loadingFlow.emit(false)
            return
        }
        list.addAll(albums.getAlbums())
        listFlow.emit(list)
        modeFlow.emit(PullToRefreshBase.Mode.PULL_FROM_END)
        // loadingFlow ends true only after a non-empty page and false on an empty page or failure.
        loadingFlow.emit(true)
    }

    private suspend fun requestAPi(isShowMsg: Boolean) {
        LogUtil2.logDebug(TAG, "requestAPi curPage=$curPage;isShowMsg=$isShowMsg")
        val albums = AlbumListRequest(curPage)
        (withContext(Dispatchers.IO) {
            // Both callbacks resume with the response, so errors reach the isSuccess check instead
            // of throwing.
            suspendCoroutine<BaseRequest?> { cont ->
                albums.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(response: BaseRequest?, json: JSONObject?) {
                        cont.resume(response)
                    }

                    override fun onError(response: BaseRequest?) {
                        cont.resume(response)
                    }
                })
            }
        } as AlbumListRequest).let {
            if (it.isSuccess) onListSuccess(it)
            else onListFailure(it, isShowMsg)
        }
    }

    fun requestLoadMoreData(isShowMsg: Boolean) {
        viewModelScope.launch {
            // Increments before the request; onListFailure reverses it on failure.
            curPage++
            requestAPi(isShowMsg)
        }
    }

    fun requestPullDownData() {
        viewModelScope.launch {
            curPage = 1
            requestAPi(true)
        }
    }
}
