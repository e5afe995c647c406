/*
 * Loads the current baby on the IO dispatcher, publishes it, then fetches the check-report list
 * for that baby. On success it emits the typed request; on any failure it emits null, so
 * collectors detect failure by a null value.
 */
package com.lorretix.apps.mika.page.examine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.prenatal.request.CheckReportListRequest
import app.settings2.BabyInfoUtil
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MyExamineListViewModel : ViewModel() {
    val babyInfoFlow = MutableSharedFlow<BabyInfo>()
    /**
     * Nullable because null is the failure signal for the list fetch.
     */
    val listFlow = MutableSharedFlow<CheckReportListRequest?>()

    fun initData() {
        viewModelScope.launch {
            val baby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            babyInfoFlow.emit(baby)
            try {
                // Built inside the try, so an exception from formatDate or the constructor also
                // leads to a null emission.
                val request = CheckReportListRequest(baby.status, baby.id, DateUtils.formatDate(baby.timestamp))
                suspendCoroutine<BaseRequest> {
                    request.executeNetwork(InitDataCallback(it))
                }.let {
                    listFlow.emit(it as CheckReportListRequest)
                }
            } catch (e: Throwable) {
                // The exception itself is dropped; only null reaches collectors.
                listFlow.emit(null)
            }
        }
    }

    private class InitDataCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
        override fun onResponse(baseRequest: BaseRequest, jsonObject: JSONObject?) {
            continuation.resume(baseRequest)
        }

        /**
         * Wraps the request's detail in ApiThrowable so it surfaces as an exception at the
         * suspendCoroutine call.
         */
        override fun onError(request: BaseRequest) {
            continuation.resumeWithException(ApiThrowable(request.getDetail(), request))
        }
    }
}
