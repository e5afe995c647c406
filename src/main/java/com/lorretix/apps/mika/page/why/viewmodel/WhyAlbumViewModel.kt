/*
 * Loads an album's content page by page and publishes each outcome to the UI through coroutine
 * flows. requestDetailData sets curPage to 1 and requestLoadMoreData increments it, then both call
 * requestApi, which waits on the request's callback from inside the IO dispatcher. A successful
 * response goes to onListSuccess, which emits album info on the first page and then the list
 * items; a failure goes to onListFailure, which steps the page back and emits the error text.
 * curPage is mutable state shared by every step.
 */
package com.lorretix.apps.mika.page.why.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.AlbumContentRequest
import com.handmark.pulltorefresh.library.PullToRefreshBase
import why.model.WhyAlbumModel
import why.model.WhyError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.event.LogUtil2
import org.json.JSONObject
import app.http2.BaseRequest
import app.http2.ResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WhyAlbumViewModel : ViewModel() {
    /**
     * One-based page number sent with each request and checked afterwards to tell a first load
     * from a load-more.
     */
    var curPage = 1;

    /**
     * With no replay, an emission made while nothing collects the flow is lost.
     */
    private val loadingState = MutableSharedFlow<Boolean>() // 列表是否显示加载
    val loadingFlow
        get() = loadingState

    // 能够上拉
    private val loadMode =
        MutableStateFlow<PullToRefreshBase.Mode>(PullToRefreshBase.Mode.PULL_FROM_END)
    val loadModeFlow
        get() = loadMode

    private val refreshingState = MutableSharedFlow<Boolean>()
    val refreshingFlow
        get() = refreshingState

    private val listData = MutableSharedFlow<List<Any>>()
    val listDataFlow
        get() = listData

    private val errorMessage = MutableSharedFlow<String>()
    val errorMessageFlow
        get() = errorMessage

    private val pageInfo = MutableSharedFlow<WhyAlbumModel>()
    val pageInfoFlow
        get() = pageInfo

    private suspend fun onListFailure(albumId: Int, response: AlbumContentRequest) {
        // Undoing the increment makes the next load-more ask for the same page again, e.g. a
        // failure on page 3 leaves curPage at 2; page 1 stays 1.
        if (curPage > 1) {
            curPage--
        }
        loadingState.emit(false)
        errorMessage.emit(response.detail)
    }

    private suspend fun onListSuccess(albumId: Int, response: AlbumContentRequest) {
        if (curPage == 1) {
            refreshingState.emit(true)
        }
        val listData = mutableListOf<Any>()


        // A first page without albumInfo counts as an error, so no list is emitted for it.
        if (curPage == 1) {
            val data = response.data
            if (data?.albumInfo != null) {
                pageInfo.emit(data)
            } else {
                loadingState.emit(false)
                errorMessage.emit("服务器处理错误")
                return
            }
        }

        val contentList = response.data?.contentList
        // An empty first page shows a single WhyError placeholder, while an empty later page emits
        // an empty list; loading false tells the UI nothing more follows.
        if (contentList.isNullOrEmpty()) {
            if (curPage == 1) {
                listData.add(WhyError(true, "暂无内容"))
            }
            if (loadMode.value == PullToRefreshBase.Mode.PULL_FROM_END) {
                this.listData.emit(listData)
            }
            this.loadingState.emit(false)
            return
        }
        listData.addAll(contentList)
        this.listData.emit(listData)
        this.loadMode.emit(PullToRefreshBase.Mode.PULL_FROM_END)
        this.loadingState.emit(true)
    }

    private suspend fun requestApi(albumId: Int) {
        LogUtil2.logDebug("WhyAlbumViewModel", "requestAPi curPage=${curPage};")

        val albumRequest = AlbumContentRequest(albumId = albumId, page = curPage)
        // The request is executed on the IO dispatcher; its callback hands back the finished request
        val result = withContext(Dispatchers.IO) {
            // Both callbacks resume with the request, so the outcome is read from isSuccess below
            // rather than from an exception.
            suspendCoroutine<BaseRequest?> { continuation ->
                albumRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest?, json: JSONObject?) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest?) {
                        continuation.resume(request)
                    }
                })
            }
        } as AlbumContentRequest

        if (result.isSuccess()) {
            onListSuccess(albumId, result)
        } else {
            onListFailure(albumId, result)
        }
    }

    /**
     * 请求第一页数据
     */
    fun requestDetailData(categoryId: Int) {
        viewModelScope.launch {
            curPage = 1
            requestApi(categoryId)
        }
    }

    /**
     * 请求更多数据
     */
    fun requestLoadMoreData(categoryId: Int) {
        viewModelScope.launch {
            // Incremented before the request; onListFailure reverts it if the page fails.
            curPage += 1
            requestApi(categoryId)
        }
    }

    companion object

}
