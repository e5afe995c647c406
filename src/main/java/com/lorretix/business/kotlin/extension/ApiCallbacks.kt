package com.lorretix.business.kotlin.extension

import app.http2.BaseRequest
import app.http2.ResponseCallback
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands the finished request back to the coroutine waiting in syncPostWithIO, on success and on
 * failure alike; the caller reads isSuccess and detail from it.
 */
class PostApiCallback(private val continuation: Continuation<Any?>) : ResponseCallback<BaseRequest> {
    override fun onResponse(request: BaseRequest, json: JSONObject?) = continuation.resume(request)

    override fun onError(request: BaseRequest) = continuation.resume(request)
}

/**
 * The same hand-back for syncGetWithIO.
 */
class GetApiCallback(private val continuation: Continuation<Any?>) : ResponseCallback<BaseRequest> {
    override fun onResponse(request: BaseRequest, json: JSONObject?) = continuation.resume(request)

    override fun onError(request: BaseRequest) = continuation.resume(request)
}
