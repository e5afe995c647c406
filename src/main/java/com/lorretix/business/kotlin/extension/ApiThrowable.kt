/*
 * Throwable that carries an optional message together with the request it concerns.
 */
package com.lorretix.business.kotlin.extension

import app.http2.BaseRequest

data class ApiThrowable(override var message: String? = null, var api: BaseRequest? = null) :
    Throwable(message)
