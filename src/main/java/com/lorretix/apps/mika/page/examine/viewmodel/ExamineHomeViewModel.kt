/*
 * Loads the current baby profile on the IO dispatcher, publishes it, then runs a user-list network
 * request for that baby and publishes the request object. The callback-based request is bridged
 * into the coroutine through a continuation, so the baby is always emitted before the request.
 */
package com.lorretix.apps.mika.page.examine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.prenatal.request.UserListRequest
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

class ExamineHomeViewModel : ViewModel() {
    /**
     * With no replay or buffer, an emit that has no active collector is dropped, so observers must
     * subscribe before initData runs.
     */
    val babyInfoFlow = MutableSharedFlow<BabyInfo>()
    val resultFlow = MutableSharedFlow<BaseRequest>()

    fun initData() {
        viewModelScope.launch {
            val baby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            babyInfoFlow.emit(baby)
            val request = UserListRequest(baby.status, baby.id, DateUtils.formatDate(baby.timestamp))
            try {
                // Suspends until the callback resumes it; an onError resumes with ApiThrowable,
                // which the catch below logs.
                suspendCoroutine<BaseRequest> {
                    request.executeNetwork(InitDataCallback(it))
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {
                // Emitted in finally, so collectors get the request on both success and failure
                // and must check its state themselves.
                resultFlow.emit(request)
            }
        }
    }

    /**
     * Each callback may resume the continuation only once; a second resume would throw
     * IllegalStateException.
     */
    private class InitDataCallback(
        private val continuation: Continuation<BaseRequest>
    ) : ResponseCallback<BaseRequest> {
        override fun onResponse(request: BaseRequest, jsonObject: JSONObject?) {
            continuation.resume(request)
        }

        override fun onError(baseRequest: BaseRequest) {
            continuation.resumeWithException(ApiThrowable(baseRequest.detail, baseRequest))
        }
    }
}
