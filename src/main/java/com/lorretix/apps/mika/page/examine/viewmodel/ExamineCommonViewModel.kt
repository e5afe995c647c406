/*
 * Deletes a check report or marks one finished or unfinished in viewModelScope, and publishes each
 * outcome on shared flows for the screen to collect. Each operation loads the current baby on the
 * IO dispatcher and builds a request from the baby's status, id and formatted timestamp. It then
 * suspends on the request's callback until that callback resumes it with the response or an
 * ApiThrowable. Server-reported failures and thrown errors both end in an emitted failure result.
 */
package com.lorretix.apps.mika.page.examine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.prenatal.request.DeleteCustomInfoRequest
import app.prenatal.request.FinishCheckRequest
import app.settings2.BabyInfoUtil
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ExamineCommonViewModel : ViewModel() {

    /**
     * Built with no replay, so a result reaches only collectors subscribed at the moment it is
     * emitted.
     */
    val deleteResults = MutableSharedFlow<DeleteResult>()
    /**
     * Emitted with true only after a successful delete, right after the matching deleteResults
     * item.
     */
    val deleteCompleted = MutableSharedFlow<Any>()
    val finishResults = MutableSharedFlow<FinishResult>()
    /** Emitted after a check was saved or its hospital set, so the schedule and the detail reload. */
    val refreshFlow = MutableSharedFlow<Boolean>()

    /**
     * isFinish echoes the value that was sent; msg holds either a tip or error text.
     */
    data class FinishResult(val id: Int?, val isFinish: Int, val isSuccess: Boolean, val msg: String?)
    /**
     * msg stays null on success and carries error text only on failure.
     */
    data class DeleteResult(val id: Int?, val isSuccess: Boolean, val msg: String? = null)

    // 删除检查报告
    fun delete(id: Int, code: String) {
        viewModelScope.launch {
            // This runs outside the try block, so an exception while loading the baby is not
            // turned into a DeleteResult.
            val baby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            try {
                val request = DeleteCustomInfoRequest(
                    id,
                    code,
                    baby.status,
                    baby.id,
                    DateUtils.formatDate(baby.timestamp),
                )
                // Suspend until the request reports success or failure
                val result = suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(response: BaseRequest, json: JSONObject?) {
                            continuation.resume(response)
                        }

                        override fun onError(response: BaseRequest) {
                            // Resuming with an exception makes suspendCoroutine throw, which sends
                            // the error path into the catch block below.
                            continuation.resumeWithException(ApiThrowable(response.detail, response))
                        }
                    })
                }
                // False here means the server answered but reported failure, as opposed to the
                // onError path.
                if (result.isSuccess) {
                    deleteResults.emit(DeleteResult(id, true))
                    // Emitted second because emit suspends until collectors take the value, so
                    // listeners see the per-id result first.
                    deleteCompleted.emit(true)
                } else {
                    // A null or empty detail falls back to the localized generic failure text.
                    val msg = if (result.detail.isNullOrEmpty()) AppContextUtil.getAppContext().getString(R.string.mk_examine_operation_fail) else result.detail
                    deleteResults.emit(DeleteResult(id, false, msg = msg))
                }
            } catch (e: Throwable) {
                // Every thrown error, including an ApiThrowable from onError, gets the same
                // generic text, so the server's detail is not shown here.
                deleteResults.emit(DeleteResult(id, false, msg = AppContextUtil.getAppContext().getString(R.string.mk_examine_operation_fail)))
            }
        }
    }

    // 更新检查报告
    fun finish(id: Int?, date: String?, isFinish: Int) {
        viewModelScope.launch {
            val baby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            try {
                val request = FinishCheckRequest(
                    id,
                    date,
                    isFinish,
                   baby.status,
                    baby.id,
                   DateUtils.formatDate(baby.timestamp),
                )
                // Suspend until the request reports success or failure
                val result = suspendCoroutine<BaseRequest> { continuation ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(response: BaseRequest, json: JSONObject?) {
                            continuation.resume(response)
                        }

                        override fun onError(response: BaseRequest) {
                            continuation.resumeWithException(ApiThrowable(response.detail, response))
                        }
                    })
                }
                if (result.isSuccess) {
                    // A tip is shown only when the check is marked finished; for example, isFinish
                    // 0 emits success with an empty message.
                    val tip = if (isFinish == 1) {
                        AppContextUtil.getAppContext().getString(R.string.mk_examine_finish_tip)
                    } else {
                        ""
                    }
                    finishResults.emit(FinishResult(id, isFinish, true, msg = tip))
                }else{
                    val msg = if (result.detail.isNullOrEmpty()) AppContextUtil.getAppContext().getString(R.string.mk_examine_operation_fail) else result.detail
                    finishResults.emit(FinishResult(id, isFinish, false, msg = msg)) //error
                }
            } catch (e: Throwable) {
                // This differs from delete: it uses the throwable's message if non-empty and falls
                // back to the generic text only when that message is null or empty.
                val msg = e.message.orEmpty().ifEmpty { AppContextUtil.getAppContext().getString(R.string.mk_examine_operation_fail) }
                finishResults.emit(FinishResult(id, isFinish, false, msg)) //error
            }
        }
    }
}
