/*
 * Holds a response as a typed payload plus return code, message and extension strings; the shared
 * Gson leaves HTML characters unescaped.
 */
package com.lorretix.apps.mika.page.login.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder

@Keep
class BaseResult<T> {
    var data: T? = null
    var rtn_code: String? = null
    var rtn_msg: String? = null
    var rtn_ext: String? = null

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    }
}
