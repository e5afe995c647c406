/*
 * Hosts a full-screen WebView that shows one page whose title and address arrive as intent extras.
 * start packs both extras, and onCreate puts the title in the action bar. configureWebView then
 * sets up settings and clients before loadUrl runs, so the clients are in place for the first
 * request. In debug builds UrlReplacer may rewrite the host, and the original address is kept when
 * the rewrite is null or empty. The WebView is handed to WebUtil for teardown in onDestroy.
 */
package com.lorretix.apps.mika.page.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.lorretix.apps.mika.base.MikaBaseActivity
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.hook.privacy.category.WebSettingsHook
import app.context.AppContext
import urlconfig.UrlReplacer
import com.lorretix.apps.mika.page.web.WebUtil

class PrivacyGuideWebActivity : MikaBaseActivity() {

    private lateinit var mActionBar: MikaActionBar
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mk_activity_privacy_web)
        mActionBar = findViewById<MikaActionBar>(R.id.mk_web_action_layout)
        mWebView = findViewById(R.id.mk_web_container_webview)
        // A missing title shows as empty text, and a missing address becomes an empty string
        // passed to loadUrl.
        val title = intent.getStringExtra("extra_title")
        mActionBar.setTitle(title ?: "")
        configureWebView()
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        WebUtil.INSTANCE.destroyWebView(mWebView)
    }

    private fun loadUrl() {
        val url = intent.getStringExtra("extra_url") ?: ""
        val finalUrl = if (AppContext.isDebug()) {
            val replacedUrl = UrlReplacer.replaceHost(url)
            if (!replacedUrl.isNullOrEmpty()) {
                replacedUrl
            } else {
                url
            }
        } else {
            url
        }
        mWebView.loadUrl(finalUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // Settings are obtained through WebSettingsHook rather than from the WebView directly, and
        // password saving and file access are set through the same helper.
        val settings: WebSettings = WebSettingsHook.getSafeSettings(mWebView)
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        WebSettingsHook.disableSavePassword(settings, false)
        settings.saveFormData = false
        // The JavaScript and media-autoplay setters are wrapped, so a Throwable from the WebView
        // is only logged and configuration continues.
        try {
            settings.javaScriptEnabled = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        // Multiple windows are off, so new-window links and JS-opened windows load in this WebView,
        // since SilentWebChromeClient does not override onCreateWindow.
        settings.setSupportMultipleWindows(false)
        settings.useWideViewPort = true
        settings.javaScriptCanOpenWindowsAutomatically = true//允许JS打开新窗口
        settings.blockNetworkImage = false//是否阻止加载网络图片  协议http或者https
        settings.loadsImagesAutomatically = true//是否自动加载图片
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = Charsets.UTF_8.name()//设置默认编码

        settings.domStorageEnabled = true

        WebSettingsHook.disableFileAccess(settings, true)

        //设置为MIXED_CONTENT_ALWAYS_ALLOW模式使webview 支持http https互相加载
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        try {
            settings.mediaPlaybackRequiresUserGesture = false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // PrivacyWebViewClient cancels pages with certificate errors and keeps links inside this
        // WebView; SilentWebChromeClient confirms JS alerts without showing a dialog.
        mWebView.webViewClient = PrivacyWebViewClient()
        mWebView.webChromeClient = SilentWebChromeClient()
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, PrivacyGuideWebActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_url", url)
            context.startActivity(intent)
        }
    }

}
