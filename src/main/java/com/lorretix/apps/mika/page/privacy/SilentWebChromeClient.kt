/*
 * Chrome client that confirms each JavaScript alert at once without showing a dialog, so page
 * scripts continue immediately.
 */
package com.lorretix.apps.mika.page.privacy

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class SilentWebChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult,
    ): Boolean {
        result.confirm()
        return true
    }
}
