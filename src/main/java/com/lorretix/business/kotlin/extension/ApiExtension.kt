/*
 * Runs a callback-based request from a coroutine: the call moves to Dispatchers.IO, starts the
 * request there with executeDirect, and stays suspended until the supplied callback resumes the
 * continuation c.
 */
package com.lorretix.business.kotlin.extension

import app.http2.BaseRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

// 在 IO 线程执行请求，挂起直到回调返回结果
suspend fun BaseRequest.syncGetWithIO(): Any? {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { c ->
            executeDirect(GetApiCallback(c))
        }
    }
}

// 在 IO 线程执行请求，挂起直到回调返回结果
suspend fun BaseRequest.syncPostWithIO(): Any? {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { c ->
            executeDirect(PostApiCallback(c))
        }
    }
}
