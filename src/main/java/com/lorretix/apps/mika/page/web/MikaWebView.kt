/*
 * A WebView subclass that sets up its settings, page clients and JavaScript bridges in init, then
 * sends loadUrl calls and in-page navigations to trusted hosts through commonLoadUrl, which writes
 * login cookies and adds app headers before loading. After each page finishes it injects user info
 * for trusted hosts and replays the registered scripts in injectedScripts. A LifecycleOwner given
 * through setLifecycleOwner drives the rest: ON_CREATE starts refresh-on-broadcast and
 * reload-on-reconnect, ON_PAUSE and ON_RESUME call the page's disappear and appear hooks, and
 * ON_DESTROY calls release, after which evaluateJavascript does nothing. Touch handling gives a
 * scroll gesture back to parent views once the content is clamped at an edge.
 */
package com.lorretix.apps.mika.page.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import app.model.CommonJsInterface
import app.model.JsInterface

import app.settings2.BabyInfoUtil
import app.settings2.BabyState
import app.settings2.UserPrefs

import app.config.AppConfig
import app.runtime.AppInfo
import app.event.AppContextUtil
import app.event.LogUtil2
import app.broadcast.LocalBroadcastHelper
import app.text2.Base64Util
import app.util2.EmptyUtil
import urlconfig.UrlReplacer
import ui.viewmodel.ViewModelHelper
import monitor.Logger

import com.lorretix.apps.mika.page.NetworkViewModel
import com.lorretix.apps.mika.util.ConfigUtils
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.baf.util.string.BAFStringAndMD5Util
import com.lorretix.hook.privacy.category.WebSettingsHook

import java.lang.ref.WeakReference
import java.net.URL

import kotlinx.coroutines.launch

import kotlin.text.Charsets
import kotlin.text.Regex

class MikaWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), LifecycleEventObserver {
    private val TAG = "MikaWebView"
    private var webViewListener: WebCallback? = null
    /**
     * Holds the first URL passed to loadUrl or postUrl; later loads never overwrite it, so it is
     * not the same as WebView.getUrl(), which follows the current page.
     */
    private var url: String? = null
    /**
     * The view model lives in the application context's ViewModelStore, so all instances share
     * one; first access throws ClassCastException unless the application implements both
     * ViewModelStoreOwner and HasDefaultViewModelProviderFactory.
     */
    private val networkViewModel: NetworkViewModel by ViewModelHelper.viewModelsFromView(
        this@MikaWebView,
        NetworkViewModel::class,
        { (this@MikaWebView.context.applicationContext as ViewModelStoreOwner).viewModelStore },
        { (this@MikaWebView.context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * The stock user agent captured in initSettings; buildUserAgent always starts from it, so
     * custom suffixes never stack.
     */
    private var defaultUserAgent: String? = null

    // Scripts evaluated after every page load
    private val injectedScripts = mutableListOf<String>()

    /**
     * The blank load goes through the overridden loadUrl, so the listener is still notified, but
     * about:blank has no parsable host and gets no cookies or headers.
     */
    fun clearPage() {
        stopLoading()
        loadUrl("about:blank")
        clearHistory()
        clearCache(false)
    }

    /**
     * Both loadUrl overloads are overridden so every external caller, clearPage included, goes
     * through commonLoadUrl.
     */
    override fun loadUrl(url: String) {
        if (this.url == null) {
            this.url = url
        }
        LogUtil2.logDebug(TAG, "loadUrl: url=$url")
        commonLoadUrl(url)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (this.url == null) {
            this.url = url
        }
        LogUtil2.logDebug(TAG, "loadUrl: url=$url additionalHttpHeaders=$additionalHttpHeaders")
        commonLoadUrl(url, additionalHttpHeaders)
    }

    /**
     * Called on ON_CREATE. The collector is bound to the view tree's lifecycle scope; if the view
     * is not attached yet the owner is null and only the broadcast receiver gets registered. Every
     * true emission reloads the page.
     */
    private fun registerBroadcastReceiver() {
        val lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope
        LogUtil2.logDebug(TAG, "registerBroadcastReceiver lifecycleScope=$lifecycleScope")
        LocalBroadcastHelper.registerAction(AppContextUtil.appContext, broadcastReceiver, BROADCAST_WEBVIEW_REFRESH)
        lifecycleScope?.launch {
            networkViewModel.getNetworkStatus().collect { isConnected ->
                LogUtil2.logDebug(TAG, "registerBroadcastReceiver isConnected=$isConnected")
                if (isConnected) {
                    this@MikaWebView.reload()
                }
            }
        }
    }

    /**
     * Cookies are rewritten for the current page before reloading, so a login change made
     * elsewhere reaches the reloaded request.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil2.logDebug(TAG, "onReceive: action=${intent?.action}")
            if (BROADCAST_WEBVIEW_REFRESH == intent?.action) {
                setCookie(getUrl())
                reload()
            }
        }
    }

    /**
     * ifNative is true when the page did not ask to hide the navigation bar, telling the listener
     * to show its own header.
     */
    private fun notifyListener(url: String, ifNative: Boolean) {
        webViewListener?.onLoadFinished(url, ifNative)
    }

    private fun unregisterBroadcastReceiver() {
        LogUtil2.logDebug(TAG, "unregisterBroadcastReceiver")
        LocalBroadcastHelper.unregisterLocal(AppContextUtil.appContext, broadcastReceiver)
    }

    private fun commonLoadUrl(url: String, headers: Map<String, String> = emptyMap()) {
        LogUtil2.logDebug(TAG, "commonLoadUrl url=$url")
        val isNativeHeader = hasHiddenNavigationBar(url)
        notifyListener(url, isNativeHeader.not())
        if (AppConfig.isDebugMode()) {
            val targetUrl = UrlReplacer.replaceHost(url)
            if (targetUrl.isNullOrEmpty()) {
                commonLoadUrl(url, url.isTrustedHost(), headers)
            } else {
                commonLoadUrl(targetUrl, targetUrl.isTrustedHost(), headers)
            }
        } else {
            commonLoadUrl(url, url.isTrustedHost(), headers)
        }
    }

    /**
     * setCookie runs before the load, so the very first request already carries the login cookies.
     * This overload skips listener notification and debug host replacement, which only the
     * one-argument version does.
     */
    private fun commonLoadUrl(url: String, isAddParams: Boolean, headers: Map<String, String> = emptyMap()) {
        LogUtil2.logDebug(TAG, "commonLoadUrl url=$url isAddParams=$isAddParams")
        Logger.logLoadUrl(this, url)
        setCookie(url)
        if (isAddParams) {
            // With Map plus, entries from the right side win, so caller-supplied headers override
            // generated ones with the same key.
            super.loadUrl(url, url.headerMap(true) + headers)
        } else {
            super.loadUrl(url, headers)
        }
    }

    /**
     * Trusted hosts get the three identity headers; a fixed Referer is added when requested,
     * except for URLs containing the excluded caneat path.
     */
    private fun String.headerMap(isAddReferer: Boolean): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        if (this.isTrustedHost()) {
            headers["lorretix-app-id"] = AppConfig.getAppName()
            headers["lorretix-client-type"] = "android"
            headers["lorretix-app-version"] = AppInfo.getVersionName(context)
        }
        if (isAddReferer && !this.contains("h5_fe_tool/html/caneat/index")) {
            headers["Referer"] = "http://nativeapp.appsite.example"
        }
        return headers
    }

    private fun String?.host(): String {
        if (isNullOrEmpty()) return ""
        return try {
            URL(this).host ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    private fun initChromeClient() {
        webChromeClient = object : WebChromeClient() {
            // Popups from window.open or target=_blank (enabled by setSupportMultipleWindows and
            // JavaScriptCanOpenWindowsAutomatically) get a helper WebView that is not added to any
            // layout; its first navigation is sent back into this view through commonLoadUrl.
            // Returning true claims the window.
            override fun onCreateWindow(
                view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
            ): Boolean {
                val newWebView = WebView(view.context)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?, url: String?
                    ): Boolean {
                        LogUtil2.logDebug(TAG, "initChromeClient shouldOverrideUrlLoading: url=$url")
                        return if (!url.isNullOrEmpty()) {
                            commonLoadUrl(url, url.isTrustedHost())
                            true
                        } else {
                            super.shouldOverrideUrlLoading(view, url)
                        }
                    }
                }
                // Handing the helper over through the transport and sending the message completes
                // window creation; resultMsg is non-null here because obj was read from it. If obj
                // is not a transport, nothing is sent, yet true is still returned.
                val transport = resultMsg?.obj
                if (transport is WebView.WebViewTransport) {
                    transport.webView = newWebView
                    resultMsg!!.sendToTarget()
                }
                return true
            }

            // Alerts are confirmed at once without showing a dialog, so the page script continues
            // as if the user had pressed OK.
            override fun onJsAlert(
                view: WebView, url: String?, message: String?, result: JsResult
            ): Boolean {
                LogUtil2.logDebug(TAG, "initChromeClient onJsAlert: url=$url message=$message")
                result.confirm()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                Logger.logProgress(view, newProgress)
            }

            // The page title goes to the listener through onUrlChanged.
            override fun onReceivedTitle(view: WebView?, title: String) {
                LogUtil2.logDebug(TAG, "initChromeClient onReceivedTitle: title=$title")
                setH5Title(title)
            }
        }
    }

    /**
     * The common interface is added without the video script, which is then appended so it sits
     * last in injectedScripts, e.g. [common scripts..., VIDEO_INJECT_JS].
     */
    private fun initJavascriptInterface() {
        LogUtil2.logDebug(TAG, "initJavascriptInterface")
        listOf(
            CommonJsInterface(WeakReference(this))
        ).forEach {
            addInterface(it, false)
        }
        injectedScripts.add(VIDEO_INJECT_JS)
    }

    private fun initWebViewClient() {
        webViewClient = object : WebViewClient() {
            // Runs on every finished load, about:blank included: user info first (trusted hosts
            // only), then each entry of injectedScripts in list order.
            override fun onPageFinished(view: WebView, url: String) {
                LogUtil2.logDebug(TAG, "initWebClient onPageFinished: url=$url")
                if (url.isTrustedHost()) {
                    injectUserInfo()
                }
                injectedScripts.forEach {
                    evaluateScript(it)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                LogUtil2.logDebug(TAG, "initWebClient onPageStarted: url=$url")
                Logger.logPageStarted(view, url, favicon)
            }

            // Every SSL error cancels the load; the user is never offered to proceed.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                LogUtil2.logDebug(TAG, "initWebClient onReceivedSslError: error=$error")
                handler.cancel()
            }

            // WebView calls this off the UI thread. Only http(s) GET requests whose URL does not
            // contain "monitor" anywhere are passed to WebResourceLoader; by the WebView contract,
            // a null response lets the network load go ahead.
            override fun shouldInterceptRequest(
                view: WebView, request: WebResourceRequest
            ): WebResourceResponse? {
                val url = request.url.toString()
                if ((url.startsWith("http") || url.startsWith("https")).not()) {
                    return super.shouldInterceptRequest(view, request)
                }
                if (request.method.equals("GET", true).not()) {
                    return super.shouldInterceptRequest(view, request)
                }
                if (url.contains("monitor")) {
                    return super.shouldInterceptRequest(view, request)
                }
                return WebResourceLoader.shouldInterceptRequest(this@MikaWebView, request)
            }

            // Trusted navigations are reissued with headers and cookies, and true stops the
            // original load; others load normally. this.url is not updated here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtil2.logDebug(TAG, "initWebClient shouldOverrideUrlLoading: url=$url")
                return if (url.isNotEmpty() && url.isTrustedHost()) {
                    commonLoadUrl(url, true)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }

    /**
     * Third-party cookies are enabled for this view on every call. Nothing is written while
     * getNickname returns null. Hosts checked with a "." prefix also match their bare domain:
     * "appsite-dev.example" becomes ".appsite-dev.example" and matches, while "appsite.example"
     * fails endsWith(".appsite.example") and gets no cookies.
     */
    private fun setCookie(url: String?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(
            this@MikaWebView, true
        )
        val cookieManager2 = CookieManager.getInstance()
        cookieManager2.acceptThirdPartyCookies(this@MikaWebView)
        val host = url.host()
        val nickname = UserSession.UserSessionAccessor.getNickname() ?: return
        LogUtil2.logDebug(TAG, "funSetCookie")
        // Login cookies are only written for the app's own domains
        if (host.length > 0 && (host.endsWith(".appsite.example") || host.endsWith(".appsiteimg.example") || ".$host".endsWith(
                ".appsite-dev.example"
            ) || ".$host".endsWith(".appsite-fpm.example") || ".$host".endsWith(".appsite-test.example") || ".$host".endsWith(
                ".appsite-pre.example"
            ) || host.endsWith(".tvsite.example") || host.endsWith(".carsite.example") || host.endsWith(".shopsite.example") || host.endsWith(
                ".shopsite-test.example"
            ))
        ) {
            LogUtil2.logError(TAG, "*******************setCookieStart******************************")
            // NL holds the nickname; BBT_USER_INFO holds five Base64 fields joined by commas in
            // fixed order: user cookie, version code, nickname, baby timestamp, baby type. The
            // order is the only structure the value carries.
            WebUtil.INSTANCE.setEncodedCookie(context, url, nickname, "NL")
            val bbtCookies =
                Base64Util.encode(UserPrefs.getUserCookie(context).toByteArray(Charsets.UTF_8)) + "," +
                        Base64Util.encode(AppInfo.getVersionCode(context).toString().toByteArray(Charsets.UTF_8)) + "," +
                        Base64Util.encode(UserPrefs.getNickname(context).toByteArray(Charsets.UTF_8)) + "," +
                        Base64Util.encode(BabyInfoUtil.getCurrentBabyTimestamp(context).toString().toByteArray(Charsets.UTF_8)) + "," +
                        Base64Util.encode(BabyInfoUtil.getCurrentBabyType(context).toString().toByteArray(Charsets.UTF_8))
            WebUtil.INSTANCE.setEncodedCookie(context, url, bbtCookies, "BBT_USER_INFO")
            // The cookie is read back only to log whether it is non-empty; its value is not
            // logged.
            val cookie = WebUtil.INSTANCE.loadCookie(context, url)
            LogUtil2.logError(TAG, "cookie loaded=${!cookie.isNullOrEmpty()}")
            LogUtil2.logError(TAG, "*******************getCookieEnd******************************")
        }
    }

    private fun setH5Title(title: String) {
        webViewListener?.onUrlChanged(title)
    }

    /**
     * Debugging turns on only when mika.properties has webview_debug=1 (default "0"); the setting
     * is static and applies to every WebView in the process. Any failure leaves it unchanged.
     */
    private fun setWebDebugging() {
        try {
            val isDebug: Boolean =
                ConfigUtils.getSdcardProperty("mika.properties", "webview_debug", "0") == "1"
            LogUtil2.logDebug(TAG, "setWebDebuggingEnabled: webDebug=$isDebug")
            setWebContentsDebuggingEnabled(isDebug)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Settings come through WebSettingsHook.getSafeSettings. The stock user agent is read before
     * it is replaced, so it must be captured in this order.
     */
    private fun initSettings() {
        WebSettingsHook.getSafeSettings(this).run {
            setCacheMode(WebSettings.LOAD_DEFAULT)
            WebSettingsHook.disableSavePassword(this, false)
            this.setSaveFormData(false)
            this.setJavaScriptEnabled(true)
            this.setSupportZoom(false)
            this.setBuiltInZoomControls(false)
            this.setSupportMultipleWindows(true)
            this.setUseWideViewPort(true)
            this.setJavaScriptCanOpenWindowsAutomatically(true)
            this.setBlockNetworkImage(false)
            loadsImagesAutomatically = true
            this.setLoadWithOverviewMode(true)
            this.defaultTextEncodingName = Charsets.UTF_8.name()
            domStorageEnabled = true
            WebSettingsHook.disableFileAccess(this, true)
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            this.setMediaPlaybackRequiresUserGesture(false)
            defaultUserAgent = userAgentString
            userAgentString = buildUserAgent(false)
        }
    }

    /**
     * Matching is on a dot-prefixed suffix, so "m.appsite.example" passes while the bare
     * "appsite.example" and "xappsite.example" fail. This list differs from the one in setCookie,
     * which also covers carsite.
     */
    private fun String.isTrustedHost(): Boolean {
        val host = host()
        return host.endsWith(".appsite.example") ||
                host.endsWith(".appsite-test.example") ||
                host.endsWith(".appsite-dev.example") ||
                host.endsWith(".appsite-pre.example") ||
                host.endsWith(".appsiteimg.example") ||
                host.endsWith(".shopsite.example") ||
                host.endsWith(".shopsite-test.example") ||
                host.endsWith(".tvsite.example")
    }

    /**
     * True only when the query parameter equals exactly "true"; opaque URIs such as mailto: and
     * parse failures give false.
     */
    private fun hasHiddenNavigationBar(url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            if (uri.isHierarchical) {
                return "true" == uri.getQueryParameter("navigation_bar_hidden")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * With a blank login cookie, window.USER_INFO holds only the baby fields; otherwise account
     * fields come first. euid is the MD5 hex of encId, certification is 1 or 0 from isLoggedIn,
     * and the nickname goes through escapeForJs before being placed in a quoted string.
     */
    private fun injectUserInfo() {
        try {
            val cookie = UserPrefs.getUserCookie(context)
            var js = "javascript:window.USER_INFO = {"
            if (!EmptyUtil.isBlank(cookie)) {
                val encId = UserPrefs.getUserAccount(context)
                var phoneNum = UserSession.UserSessionAccessor.getEncUserId()
                if (EmptyUtil.isBlank(phoneNum)) phoneNum = ""
                js = "javascript:window.USER_INFO = {loginString:'" + cookie +
                        "',encUserId:'" + encId +
                        "',euid:'" + BAFStringAndMD5Util.getMD5Hex(encId) +
                        "',nickname:'" + UserPrefs.getNickname(context).escapeForJs() +
                        "',isCheckToBind:'1'" +
                        ",phoneNum:'" + phoneNum +
                        "',certification:'" + (if (UserSession.UserSessionAccessor.isLoggedIn()) 1 else 0) +
                        "',"
            }
            // The logged-in prefix ends with "'," so the baby fields join it into one object
            // literal, e.g.
            // {loginString:'…',…,certification:'1',birthday:'…',…,appname:'pregnancy'}.
            evaluateScript(
                js +
                        "birthday:'" + BabyState.getDateString() +
                        "',currentBabyId:'" + BabyState.getCurrentBabyId() +
                        "',clientRole:'" + BabyState.getClientRole() +
                        "',appname:'pregnancy'};"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private fun String?.escapeForJs(): String = toString().replace("\\", "\\\\").replace("'", "\\'")

    /**
     * Every script path (evaluateScript, page-finished scripts, appear and disappear hooks) ends
     * here, so nothing runs after release.
     */
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        if (!destroyed) {
            super.evaluateJavascript(script, resultCallback)
        }
    }

    /**
     * Set only by release and never reset.
     */
    private var destroyed = false
    /**
     * Keeps VIDEO_INJECT_JS last: it is taken out, the interface's scripts are removed and
     * appended so repeats do not pile up, then it is put back only if addScript. Example: [A, V]
     * plus interface [B] with true gives [A, B, V]; with false gives [A, B] and the video script
     * is dropped.
     */
    fun addInterface(inter: JsInterface, addScript: Boolean) {
        LogUtil2.logDebug(TAG, "addInterface inter=${inter.name}")
        if (injectedScripts.contains(VIDEO_INJECT_JS)) {
            injectedScripts.remove(VIDEO_INJECT_JS)
        }
        addJavascriptInterface(inter, inter.name)
        val items = inter.injectScripts as List<String>
        injectedScripts.removeAll(items)
        injectedScripts.addAll(items)
        if (addScript) injectedScripts.add(VIDEO_INJECT_JS)
    }

    /**
     * Rebuilt from defaultUserAgent each time, so switching back and forth gives the same strings;
     * it affects only later requests.
     */
    fun updateUserAgent(forceDarkOn: Boolean) {
        WebSettingsHook.getSafeSettings(this).userAgentString = buildUserAgent(forceDarkOn)
    }

    // Appends the app version to the user agent, optionally swapping the platform part for a desktop one
    private fun buildUserAgent(forceDarkOn: Boolean): String {
        // Example: "Mozilla/5.0 (Linux; Android 13) AppleWebKit…" has its first parenthesized part
        // replaced with the Windows platform text, then the app version suffix is appended. A
        // regex failure falls back to the stock agent.
        val userAgent = if (forceDarkOn) {
            try {
                val regex = Regex("\\((.*?)\\)")
                defaultUserAgent?.let { regex.replaceFirst(it, "(Windows; U; Windows NT 5.2;. en-US)") }
            } catch (e: Throwable) {
                defaultUserAgent
            }
        } else {
            defaultUserAgent
        }
        val newUserAgent = userAgent + " mika_in_car/" + AppInfo.getVersionName(context)
        LogUtil2.logDebug(TAG, "bizUA newUA=$newUserAgent")
        return newUserAgent
    }

    companion object {
        /**
         * Local broadcast action that makes every registered view rewrite cookies and reload.
         */
        const val BROADCAST_WEBVIEW_REFRESH = "com.lorretix.broadcast.webview.refresh"
        /**
         * Calls pageLoadFinish if defined, otherwise polls every 100 ms until
         * window.pageLoadFinish exists and then calls it; afterwards it shows the element with id
         * qinzivideo if present.
         */
        const val VIDEO_INJECT_JS =
            "javascript:function pageFinish(){try{pageLoadFinish();} catch(e){var timer = setInterval(function () {if (window.pageLoadFinish) {pageLoadFinish();clearTimeout(timer);}}, 100);}};pageFinish();function showQinziV(){var qzv=document.getElementById('qinzivideo');if(qzv){qzv.style.display='inline';};};showQinziV();"
    }

    /**
     * Runs after the properties declared above it (injectedScripts, destroyed, defaultUserAgent)
     * are initialized, which these calls rely on; settings come first so defaultUserAgent exists
     * before a user agent is built. canTouch and the clamp flags below are initialized after this
     * block.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY)
        initSettings()
        applyForceDark()
        setWebDebugging()
        initWebViewClient()
        initChromeClient()
        initJavascriptInterface()
    }

    /**
     * Does nothing when FORCE_DARK is unsupported; otherwise it lets WebView darken light pages
     * while the system is in dark theme.
     */
    private fun applyForceDark() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK).not()) {
            return
        }
        // webkit 1.4.0 has no ALGORITHMIC_DARKENING feature; API 33 has it on WebSettings itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val webSettings = WebSettingsHook.getSafeSettings(this)
            webSettings.isAlgorithmicDarkeningAllowed = true
        } else {
            val webSettings = WebSettingsHook.getSafeSettings(this)
            WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_AUTO)
        }
    }

    /**
     * Goes straight to WebView, so no cookies, app headers or listener notification, unlike
     * loadUrl.
     */
    override fun postUrl(url: String, postData: ByteArray) {
        super.postUrl(url, postData)
        if (this.url == null) {
            this.url = url
        }
        LogUtil2.logDebug(TAG, "postUrl: url=$url")
    }

    /**
     * With false, onTouchEvent returns false for every event, so the page gets no touches and they
     * stay with the parent.
     */
    fun setCanTouch(canTouch: Boolean) {
        this.canTouch = canTouch
    }

    private var canTouch = true
    private var clampedX = false
    private var clampedY = false
    /**
     * Reaching an edge lets the parent intercept again; the flags are kept so the next ACTION_MOVE
     * keeps releasing the gesture.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (clampedX || clampedY) {
            requestDisallowInterceptTouchEvent(false)
        }
        this.clampedX = clampedX
        this.clampedY = clampedY
    }

    /**
     * Needed for the lifecycle-driven behavior; AndroidX brings a new observer up to the owner's
     * current state, so adding it to a resumed owner delivers ON_CREATE and ON_RESUME at once.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    /**
     * The disappear hook is evaluated before WebView pauses, while the page can still run it.
     */
    override fun onPause() {
        evaluateScript("""javascript:if(window.webviewDisappear){window.webviewDisappear()}""")
        super.onPause()
    }

    /**
     * The appear hook runs after WebView resumes, so the page is active when it handles it.
     */
    override fun onResume() {
        super.onResume()
        evaluateScript("""javascript:if(window.webviewAppear){window.webviewAppear()}""")
    }

    fun setWebViewListener(l: WebCallback?) {
        this.webViewListener = l
    }

    fun evaluateScript(script: String) {
        evaluateJavascript(script, null)
    }

    /**
     * Order matters: the page is cleared while scripts still run, then the receiver is dropped,
     * then destroyed blocks later scripts (such as those from the blank page finishing) before
     * WebUtil destroys the view.
     */
    fun release() {
        clearPage()
        unregisterBroadcastReceiver()
        destroyed = true
        WebUtil.INSTANCE.destroyWebView(this)
    }

    /**
     * ON_DESTROY removes the observer before release so no later event reaches a destroyed view;
     * other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                registerBroadcastReceiver()
            }

            Lifecycle.Event.ON_RESUME -> {
                onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                onPause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                release()
            }

            else -> {}
        }
    }

    /**
     * With one finger, ACTION_DOWN clears the clamp flags and claims the gesture, ACTION_MOVE
     * keeps the claim only while neither axis is clamped, and up or cancel releases it.
     * Multi-touch, such as a pinch, always keeps the gesture. Example: a horizontal swipe hits the
     * right edge, clampedX becomes true, and the next move lets the parent take over.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canTouch.not()) return false
        if (event.pointerCount == 1) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    clampedX = false
                    clampedY = false
                    requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> requestDisallowInterceptTouchEvent(!clampedX && !clampedY)
                else -> requestDisallowInterceptTouchEvent(false)
            }
        } else {
            requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }
}
