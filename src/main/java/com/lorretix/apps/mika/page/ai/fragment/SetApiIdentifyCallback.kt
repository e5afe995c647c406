/*
 * Connects a callback-based request to a coroutine. A response resumes the continuation with the
 * request, and an error resumes it with an ApiThrowable built from the request's detail.
 */
package com.lorretix.apps.mika.page.ai.fragment

import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class SetApiIdentifyCallback(val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
    override fun onResponse(request: BaseRequest, json: JSONObject) {
        continuation.resume(request);
    }

    override fun onError(request: BaseRequest) {
        continuation.resumeWithException(ApiThrowable(request.detail, request))
    }
}
