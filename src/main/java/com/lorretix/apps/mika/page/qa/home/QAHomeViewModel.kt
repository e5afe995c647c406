/*
 * Drives a paged feed screen. Public calls launch coroutines that adjust the page counter and run
 * a QAFeedListRequest. Results are pushed out through shared flows for loading state, list
 * content, pull-to-refresh mode, a first-page signal, toasts and baby info. The flows have no
 * replay, so anything emitted before a collector subscribes is lost.
 */
package com.lorretix.apps.mika.page.qa.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.BabyInfoUtil
import com.lorretix.business.common.baby.BabyInfo
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode
import feed.FeedEndItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class QAHomeViewModel : ViewModel() {
    val loadingFlow = MutableSharedFlow<Boolean>()
    val modeFlow = MutableSharedFlow<Mode>()
    val firstPageFlow = MutableSharedFlow<Boolean>()
    val listFlow = MutableSharedFlow<List<Any>>()
    val toastFlow = MutableSharedFlow<String>()
    val babyInfoFlow = MutableSharedFlow<BabyInfo>()

    /**
     * A one-based page index shared by the load-more and pull-down paths, both of which mutate it
     * inside viewModelScope coroutines.
     */
    var page = 1

    fun initBabyInfo() {
        viewModelScope.launch {
            val currentBaby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            babyInfoFlow.emit(currentBaby)
        }
    }

    fun requestLoadMoreData(isShowMsg: Boolean) {
        viewModelScope.launch {
            // Incremented before requesting; onListFailure steps it back, so a failed load of page
            // 3 leaves page at 2.
            page = page + 1
            requestAPi(isShowMsg)
        }
    }

    fun requestPullDownData() {
        viewModelScope.launch {
            page = 1
            requestAPi(true)
        }
    }

    private suspend fun requestAPi(isShowMsg: Boolean) {
        LogUtil2.logDebug(
            TAG,
            "requestAPi curPage=$page;isShowMsg=$isShowMsg"
        )
        val request = QAFeedListRequest(page)
        // Runs the request on the IO dispatcher and resumes with the request passed back by the callback
        val httpRequest = withContext(Dispatchers.IO) {
            suspendCoroutine<BaseRequest?> {
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(req: BaseRequest?, json: JSONObject?) {
                        it.resume(req)
                    }
                    override fun onError(request: BaseRequest?) {
                        it.resume(request)
                    }
                })
            }
        } as QAFeedListRequest

        // Both callbacks resume with the request itself, so success and failure are told apart
        // only by isSuccess.
        if (httpRequest.isSuccess()) {
            onListSuccess(httpRequest)
        }else {
            onListFailure(httpRequest, isShowMsg)
        }
    }

    private suspend fun onListFailure(request: QAFeedListRequest, isShowMsg: Boolean) {
        loadingFlow.emit(false)
        // Never goes below 1, so a failed first-page refresh leaves page at 1.
        if (page > 1) {
            page--
        }
        if (isShowMsg) {
            toastFlow.emit(request.getDetail())
        }
    }

    private suspend fun onListSuccess(request: QAFeedListRequest) {
        loadingFlow.emit(false)
        if (page == 1) {
            firstPageFlow.emit(true)
        }
        val list = ArrayList<Any>()
        // An empty page emits a list holding only an end marker and switches the mode to
        // pull-from-start only, which stops further load-more.
        if (request.feeds.isEmpty()) {
            val endItem = FeedEndItem("到底了")
            list.add(endItem)
            listFlow.emit(list)
            modeFlow.emit(Mode.PULL_FROM_START)
        }else {
            list.addAll(request.feeds)
            listFlow.emit(list)
            modeFlow.emit(Mode.BOTH)
            return
        }
        // Reached only after an empty page; on page 1 this toast is shown even when isShowMsg was
        // false.
        if (page == 1) {
            toastFlow.emit("暂无数据")
        }
    }

    companion object {
        private const val TAG = "QAHomeViewModel"
    }
}
