/*
 * Loads a paged list: requestDetailData restarts at page 1 and requestLoadMoreData moves to the
 * next page, and both launch requestAPi in viewModelScope. requestAPi runs a StudyListRequest for
 * curPage on the IO dispatcher and passes the answer to onListSuccess or onListFailure. Those two
 * publish list, loading, refresh and message events through the flows. curPage is shared state: it
 * changes before each request, and onListFailure moves it back after a failed later page.
 */
package com.lorretix.apps.mika.page.why.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import request.StudyListRequest
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import why.model.WhyError

class WhyAlbumMyViewModel : ViewModel() {
    /**
     * Starts at 1. A failed page 3 drops it back to 2, so the next load-more asks for page 3
     * again; it never goes below 1.
     */
    var curPage: Int = 1

    // 刷新
    val refreshing = MutableSharedFlow<Boolean>()

    // 加载更多
    val mode = MutableStateFlow(PullToRefreshBase.Mode.PULL_FROM_END)

    val firstPageLoading = MutableSharedFlow<Boolean>()
    val items = MutableSharedFlow<List<Any>>()
    val messages = MutableSharedFlow<WhyError>()

    private suspend fun onListFailure(helper: StudyListRequest) {
        if (curPage > 1) {
            curPage--
        }

        refreshing.emit(false)
        messages.emit(WhyError(false, helper.detail))
    }

    private suspend fun onListSuccess(helper: StudyListRequest) {
        if (curPage == 1) {
            // This is emitted on every successful first-page answer, including an empty one.
            firstPageLoading.emit(true)
        }

        var contentList = ArrayList<Any>()

        if (curPage == 1) {
            val firstPage = helper.data?.contentList
            // A missing or empty first page ends here with refreshing false and an empty-state
            // message, and items is never emitted.
            if (firstPage.isNullOrEmpty()) {
                refreshing.emit(false)
                messages.emit(WhyError(true, "暂无数据"))
                return
            }
        }

        // contentList is new on each call, so items carries only this page's entries, not earlier
        // pages.
        val nextPage = helper.data?.contentList
        if (!nextPage.isNullOrEmpty()) {
            contentList.addAll(nextPage)
            items.emit(contentList)

            mode.emit(PullToRefreshBase.Mode.PULL_FROM_END)
            refreshing.emit(true)
        } else {
            // An empty later page emits an empty list only while mode is PULL_FROM_END.
            if (mode.value == PullToRefreshBase.Mode.PULL_FROM_END) {
                items.emit(contentList)
            }

            refreshing.emit(false)
        }
    }

    private suspend fun requestAPi() {
        LogUtil2.logDebug("WhyAlbumMyViewModel",
                "requestAPi curPage=" + curPage + ";")

        val infoRequest = StudyListRequest(curPage)
        // Runs the request on the IO dispatcher and resumes with the request once it answers
        val result = withContext(Dispatchers.IO) {
            // onResponse and onError both resume with the request object, so isSuccess alone picks
            // the success or failure path.
            suspendCoroutine<BaseRequest?> { continuation ->
                infoRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest?, jObj: JSONObject?) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest?) {
                        continuation.resume(request)
                    }
                })
            }
        } as StudyListRequest

        if (result.isSuccess) {
            onListSuccess(result)
        } else {
            onListFailure(result)
        }
    }

    fun requestDetailData() {
        viewModelScope.launch {
            curPage = 1
            requestAPi()
        }
    }

    fun requestLoadMoreData() {
        viewModelScope.launch {
            curPage++
            requestAPi()
        }
    }

    companion object
}
