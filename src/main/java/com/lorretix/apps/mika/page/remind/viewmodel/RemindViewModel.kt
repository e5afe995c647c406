/*
 * Drives a reminder list screen. It loads pages of reminders from the server and deletes single
 * reminders, and it reports every outcome through shared flows that the UI collects.
 * Callback-style requests are turned into coroutines with suspendCoroutine inside viewModelScope.
 * The page counter is the shared state: pull-down resets it to 1, load-more increments it before
 * requesting, and a failed load steps it back so the next attempt asks for the same page. The
 * flows have no replay, so anything emitted while nothing is collecting is dropped.
 */
package com.lorretix.apps.mika.page.remind.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.reminder.DeleteReminderRequest
import app.reminder.ReminderListRequest
import app.reminder2.RemindItem
import com.lorretix.apps.mika.page.remind.RemindManager
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class RemindViewModel : ViewModel() {
    /**
     * Carries one user-facing message per delete attempt: the success text, the server detail, or
     * the delete-fail text.
     */
    val deleteResultFlow = MutableSharedFlow<String>()
    val loadingFlow = MutableSharedFlow<Boolean>()
    val refreshModeFlow = MutableSharedFlow<PullToRefreshBase.Mode>()
    val hasMoreFlow = MutableSharedFlow<Boolean>()
    val dataFlow = MutableSharedFlow<List<RemindItem>>()
    /**
     * Pairs an optional message with a flag that is true only for page 1 with no data and false
     * for a load failure.
     */
    val emptyStateFlow = MutableSharedFlow<Pair<String?, Boolean>>()

    /**
     * The 1-based page last requested; load-more, pull-down and the failure handler all read and
     * write it.
     */
    private var page = 1
    fun clickDelete(
        position: Int,
        item: RemindItem,
        callback: ((position: Int, item: RemindItem) -> Unit)?,
    ) {
        viewModelScope.launch {
            try {
                val deleteReminderRequest = DeleteReminderRequest(item.id)
                // Suspends until a callback fires: onResponse resumes with the request, while
                // onError throws ApiThrowable, which the catch below turns into a message.
                val response = suspendCoroutine<BaseRequest> { continuation ->
                    deleteReminderRequest.executeNetwork(object : ResponseCallback<BaseRequest> {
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
                if (response.isSuccess) {
                    deleteResultFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_delete_success))
                    // The local copy is removed on IO after the success message. The callback runs
                    // only once that finishes, so the caller's list update follows the local
                    // delete.
                    withContext(Dispatchers.IO) {
                        RemindManager.deleteRemind(AppContextUtil.getAppContext(), item.id, true)
                    }
                    callback?.invoke(position, item)
                } else {
                    deleteResultFlow.emit(
                        response.detail ?: AppContextUtil.getAppContext()
                            .getString(R.string.mk_delete_fail)
                    )
                }
            } catch (exception: Throwable) {
                // An exception whose message is null or empty falls back to the generic
                // delete-fail string.
                deleteResultFlow.emit(
                    exception.message.takeUnless { it.isNullOrEmpty() }
                        ?: AppContextUtil.getAppContext().getString(R.string.mk_delete_fail)
                )
            }
        }
    }

    fun requestLoadMoreData(isShowMsg: Boolean) {
        viewModelScope.launch {
            // Incremented before the request, so page 2 becomes 3; if page 3 fails, onListFailure
            // sets it back to 2.
            page = page.plus(1)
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
        val reminderListRequest = ReminderListRequest(page)
        val baseRequest = withContext(Dispatchers.IO) {
            suspendCoroutine<BaseRequest> {
                // Both callbacks resume normally, so a failed load arrives as a non-success
                // request, not an exception. The casts below rely on the callback handing back
                // this ReminderListRequest.
                reminderListRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onError(baseRequest: BaseRequest) {
                        it.resume(baseRequest)
                    }

                    override fun onResponse(
                        baseRequest: BaseRequest,
                        response: JSONObject?
                    ) {
                        it.resume(baseRequest)
                    }

                })
            }
        }
        if (baseRequest.isSuccess) {
            onListSuccess(baseRequest as ReminderListRequest)
        } else {
            onListFailure(baseRequest as ReminderListRequest, isShowMsg)
        }
    }


    private suspend fun onListFailure(request: ReminderListRequest, isShowMsg: Boolean) {
        loadingFlow.emit(false)
        // Undoes the load-more increment; page 1 is never decremented, so the counter stays at
        // least 1.
        if (page > 1) {
            page--
        }
        // Pull-down always passes true, so a silent failure can only come from load-more, and it
        // only ends the loading state.
        if (isShowMsg) {
            emptyStateFlow.emit(Pair(request.detail, false))
        }
    }

    private suspend fun onListSuccess(request: ReminderListRequest) {
        loadingFlow.emit(true)
        // Only a first page resets hasMore; later pages never emit it here.
        if (page == 1) {
            hasMoreFlow.emit(true)
        }
        val data = request.data
        val list = data?.list
        val allList = mutableListOf<RemindItem>()
        // A missing or empty list limits pulling to the start and sends an empty list. Only page 1
        // also shows the placeholder empty state, so an empty later page just stops further
        // loading.
        if (list.isNullOrEmpty()) {
            refreshModeFlow.emit(PullToRefreshBase.Mode.PULL_FROM_START)
            dataFlow.emit(allList)
            if(page==1){
                emptyStateFlow.emit(Pair("暂无数据", true))
            }
        } else {
            // allList holds only this page's items; combining pages is up to the collector of
            // dataFlow.
            allList.addAll(list)
            refreshModeFlow.emit(PullToRefreshBase.Mode.BOTH)
            dataFlow.emit(allList)
        }
    }
}
