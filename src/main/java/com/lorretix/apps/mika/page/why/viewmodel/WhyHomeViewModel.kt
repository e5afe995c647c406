/*
 * Loads a WhyHomeModel through WhyHomeRequest and publishes the outcome on one of two shared
 * flows. getData bridges the callback-based executeDirect into a suspend call inside
 * viewModelScope, then branches on isSuccess. A model goes to dataFlow, while a failure or a
 * missing model sends a message to errorFlow.
 */
package com.lorretix.apps.mika.page.why.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import api.WhyHomeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import why.model.WhyHomeModel

class WhyHomeViewModel : ViewModel() {


    /**
     * With default settings there is no replay or buffer, so emissions made while nothing collects
     * are dropped.
     */
    private val errorFlow = MutableSharedFlow<String>()

    private val dataFlow = MutableSharedFlow<WhyHomeModel>()


    fun getData() {
        viewModelScope.launch {
            val api = WhyHomeRequest()
            // Runs the request on IO and suspends until its callback reports back
            val request = withContext(Dispatchers.IO) {
                suspendCoroutine<WhyHomeRequest> { continuation ->
                    api.executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, jsonObj: JSONObject) {
                            // Both callbacks resume with the request itself; success is decided
                            // afterwards by isSuccess, not by which callback fired.
                            continuation.resume(request as WhyHomeRequest)
                        }

                        override fun onError(request: BaseRequest) {
                            continuation.resume(request as WhyHomeRequest)
                        }
                    })
                }
            }
            if (request.isSuccess()) {
                val model = request.model
                // A successful request without a model is still reported through errorFlow, using
                // a fixed message.
                if (model == null) {
                    errorFlow.emit("暂无数据")
                    return@launch
                }
                dataFlow.emit(model)
            } else {
                // The request's detail text is used when it is non-null, otherwise a fixed
                // fallback message.
                errorFlow.emit(request.detail ?: "亲,您的网络不给力！")
            }
        }
    }

    /**
     * Returns the mutable flow itself, so holders can also emit into it.
     */
    fun getDataFlow(): MutableSharedFlow<WhyHomeModel> = dataFlow

    fun getErrorFlow(): MutableSharedFlow<String> = errorFlow

}
