/*
 * A ViewModel that loads one why-question for a content id and sends study finish or cancel
 * requests. Each call wraps a callback-style request in suspendCoroutine on the IO dispatcher,
 * then reads the success flag and message back off the request object itself. Results leave
 * through three shared flows: questions to dataFlow, load messages to toastFlow and study failures
 * to studyResultFlow. getData starts its own coroutine in viewModelScope, while finishStudy and
 * cancelStudy are suspend functions that run in the caller's scope.
 */
package com.lorretix.apps.mika.page.why.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import api.WhyQuestionRequest
import api.StudyRequest
import com.lorretix.apps.mika.page.why.model.WhyQuestion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WhyQuestionViewModel : ViewModel() {

    /**
     * These flows have no replay or buffer, so an emit made while nothing is collecting is
     * dropped, and an emit with collectors waits until they take it.
     */
    val toastFlow = MutableSharedFlow<String>()
    val dataFlow = MutableSharedFlow<WhyQuestion>()
    val studyResultFlow = MutableSharedFlow<String>()

    fun getData(contentId: Int) {
        viewModelScope.launch {
            val request = WhyQuestionRequest(contentId)
            val result = withContext(Dispatchers.IO) {
                // Both onResponse and onError resume with the request, so a failed call also
                // reaches the isSuccess check instead of leaving the coroutine suspended.
                suspendCoroutine { continuation ->
                    request.executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, response: JSONObject?) {
                            continuation.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            continuation.resume(request)
                        }
                    })
                }
            } as WhyQuestionRequest
            // A true isSuccess counts as success. The cast above assumes the callback hands back
            // this same WhyQuestionRequest.
            if (result.isSuccess) {
                // Only the first question is used: a list of three emits index 0, and a null model
                // or empty list emits a toast instead.
                val data = result.model?.questionList
                if (data.isNullOrEmpty()) {
                    toastFlow.emit("暂无数据")
                } else {
                    dataFlow.emit(data[0])
                }
            } else {
                // When the request carries no detail text, a fixed network-failure message is
                // shown instead.
                toastFlow.emit(result.detail ?: "亲,您的网络不给力！")
            }
        }
    }

    /**
     * 练习阶段
     * status
     * 0——取消练习
     * 1——完成练习
     */
    suspend fun finishStudy(id: Int): Boolean {
        val request = StudyRequest(id, 1)
        val response = withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest, response: JSONObject?) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest) {
                        continuation.resume(request)
                    }
                })
            }
        } as StudyRequest
        // Success returns true with no emission, and failure emits the message before returning
        // false, so callers branch on the result and collectors only see errors.
        return if (response.isSuccess) {
            true
        } else {
            studyResultFlow.emit(response.detail ?: "亲,您的网络不给力！")
            false
        }
    }

    /**
     * 练习阶段
     * status
     * 0——取消练习
     * 1——完成练习
     */
    suspend fun cancelStudy(id: Int): Boolean {
        // This follows the same path as finishStudy and differs only in the status value sent.
        val request = StudyRequest(id, 0)
        val response = withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest, response: JSONObject?) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest) {
                        continuation.resume(request)
                    }
                })
            }
        } as StudyRequest
        return if (response.isSuccess) {
            true
        } else {
            studyResultFlow.emit(response.detail ?: "亲,您的网络不给力！")
            false
        }
    }

}
