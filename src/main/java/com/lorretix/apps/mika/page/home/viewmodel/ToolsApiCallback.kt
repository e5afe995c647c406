/*
 * Resumes the coroutine suspended in getToolsData once the tool list request finishes. Success
 * resumes it with the request. Failure throws an ApiThrowable with request.detail, which
 * getToolsData catches and prints before it falls back to the bundled asset.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.business.kotlin.extension.ApiThrowable
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ToolsApiCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
    override fun onResponse(request: BaseRequest, json: JSONObject?) {
        continuation.resume(request)
    }

    override fun onError(request: BaseRequest) {
        continuation.resumeWithException(ApiThrowable(request.detail, request))
    }
}
