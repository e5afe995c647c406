/*
 * WebView client that cancels any load hitting an SSL error and, by returning false, keeps every
 * clicked link inside the current WebView.
 */
package com.lorretix.apps.mika.page.privacy

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

class PrivacyWebViewClient : WebViewClient() {
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }
}
