/*
 * Turns the default-voice request's outcome into a resume of the continuation in selectVoice. Only
 * one of the two methods may run per request, since a continuation resumes once.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class SelectVoiceCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
    override fun onResponse(request: BaseRequest, data: JSONObject?) {
        continuation.resume(request)
    }

    /**
     * Each such failure makes selectVoice wait 500 ms and retry.
     */
    override fun onError(request: BaseRequest) {
        continuation.resumeWithException(ApiThrowable(request.detail, request))
    }
}
