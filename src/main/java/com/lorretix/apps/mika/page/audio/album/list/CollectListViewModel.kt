/*
 * Loads one collection's album list page by page and reports to the page through shared flows.
 * requestDetailData sets page to 1, and requestLoadMoreData raises it by one; requestAPi then runs
 * the request on the IO dispatcher and passes the request object to onListSuccess or
 * onListFailure. The page counter is shared state across launched coroutines. On the first page
 * the collection info is emitted before any list data, and if the info is missing the load ends
 * with an error.
 */
package com.lorretix.apps.mika.page.audio.album.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collect.CollectListError
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.recommend.bean.CollectionListBean
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class CollectListViewModel : ViewModel() {
    // 列表区需要刷新的事件
    val loadingFlow = MutableSharedFlow<Boolean>()
    val firstPageLoadingFlow = MutableSharedFlow<Boolean>()

    // 列表区需要刷新的数据
    val listFlow = MutableSharedFlow<List<Any>>()
    val errorFlow = MutableSharedFlow<String>()
    val collectInfoFlow = MutableSharedFlow<CollectionListBean>()

    // 当前刷新模式
    val modeFlow = MutableStateFlow(PullToRefreshBase.Mode.PULL_FROM_END)
    /**
     * Page number is 1-based; it is changed before each request and put back if a later page
     * fails.
     */
    var page = 1
    private suspend fun onListFailure(categoryId: String, request: CollectAlbumListRequest) {
        // Rolls back only above 1, so page never drops below 1: a load-more from 2 to 3 that fails
        // returns page to 2, and the next load-more asks for 3 again.
        if (page > 1) {
            page--
        }
        loadingFlow.emit(false)
        errorFlow.emit(request.detail)
    }

    private suspend fun onListSuccess(categoryId: String, request: CollectAlbumListRequest) {
        if (page == 1) {
            firstPageLoadingFlow.emit(true)
        }
        val list = arrayListOf<Any>()
        if (page == 1) {
            //第一次请求，将合集信息传递给页面汇总
            val info = request.result?.collectInfo
            if (info != null) {
                collectInfoFlow.emit(info)
            } else {
                loadingFlow.emit(false)
                errorFlow.emit("服务器处理错误")
                return
            }
        }
        val playList = request.result?.albumList
        // With no albums, page 1 emits a single "暂无内容" placeholder, while later pages emit an
        // empty list only in PULL_FROM_END mode; loadingFlow then reports false.
        if (playList == null || playList.isEmpty()) {
            if (page == 1) {
                list.add(CollectListError(true, "暂无内容"))
            }
            if (modeFlow.value == PullToRefreshBase.Mode.PULL_FROM_END) {
                listFlow.emit(list)
            }

            loadingFlow.emit(false)

        } else {
            list.addAll(playList)
            listFlow.emit(list)
            modeFlow.emit(PullToRefreshBase.Mode.PULL_FROM_END)
            // True after a non-empty page, false on the empty and error paths.
            loadingFlow.emit(true)
        }
    }

    /**
     * 发起api请求
     */
    private suspend fun requestAPi(categoryId: String) {
        LogUtil2.logDebug(TAG, "requestAPi curPage=$page;")
        val request = CollectAlbumListRequest(categoryId, page)
        val result = withContext(Dispatchers.IO) {
            // Turns the callback into a suspend call; success and error both resume with the
            // request object, so isSuccess below picks the path.
            suspendCoroutine<BaseRequest?> {
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(response: BaseRequest?, response2: JSONObject?) {
                        it.resume(response)
                    }

                    override fun onError(response: BaseRequest?) {
                        it.resume(response)

                    }

                })
            }
        } as CollectAlbumListRequest

        if (result.isSuccess) {
            onListSuccess(categoryId, result)
        } else {
            onListFailure(categoryId, result)
        }
    }

    /**
     * 请求最新
     */
    fun requestDetailData(categoryId: String) {
        viewModelScope.launch {
            page = 1
            requestAPi(categoryId)
        }
    }


    /**
     * 加载下一页
     */
    fun requestLoadMoreData(categoryId: String) {
        viewModelScope.launch {
            page++
            requestAPi(categoryId)
        }
    }

    companion object {
        private const val TAG = "CollectListViewModel"
    }
}
