/*
 * Publishes pass counts as a shared flow that is fed from two sources. One source is pushes from
 * MikaServerCommand.idiomFlow, relayed for the life of viewModelScope. The other is an on-demand
 * network request made by loadPassTimes. The flow has no replay, so a value emitted before anyone
 * collects is dropped.
 */
package com.lorretix.apps.mika.page.idiom.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import requests.PassTimesRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class IdiomViewModel : ViewModel() {
    val passTimes = MutableSharedFlow<Int>()

    init {
        viewModelScope.launch {
            MikaServerCommand.idiomFlow.collect {
                passTimes.emit(it.passTimes)
            }
        }
    }

    fun loadPassTimes() {
        viewModelScope.launch {
            // Any failure, including the emit, is only logged.
            runCatching {
                // Turns the callback-based request into a suspension, so the success and error
                // callbacks each end the wait by resuming.
                val response = suspendCoroutine<BaseRequest?> {
                    PassTimesRequest().executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest?, json: JSONObject?) {
                            it.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            // The error becomes an exception that runCatching hands to onFailure.
                            it.resumeWithException(ApiThrowable(request.detail, request))
                        }
                    })
                }
                // A null or differently typed response makes this cast throw, which also lands in
                // onFailure.
                val passTimesRequest = response as PassTimesRequest
                if (passTimesRequest.isSuccess) {
                    passTimes.emit(passTimesRequest.passTimes)
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }
}
