/*
 * Adapts the callback-style network API to a suspended coroutine. A response resumes it with the
 * request object, and an error makes the suspended call throw an ApiThrowable built from
 * request.detail and the request.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.business.kotlin.extension.ApiThrowable
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PhotoApiCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
    override fun onResponse(request: BaseRequest, json: JSONObject?) {
        continuation.resume(request)
    }

    override fun onError(request: BaseRequest) {
        continuation.resumeWithException(ApiThrowable(request.detail, request))
    }
}
