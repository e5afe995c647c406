/*
 * Bridges calls from page JavaScript to native login, routing, reload, close, logout and
 * parameter-signing work. Each @JavascriptInterface method logs and hands a companion handler to
 * postTask, which runs it through ThreadUtil with this instance as the argument. Handlers reach
 * the page only through the weak reference, so once the web view is collected getWebView and
 * getNavController return null and those steps are skipped. The only reply path into the page is
 * sendApiEncryptionResult, which evaluates a script callback carrying the built query string.
 */
package app.model

import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.broadcast.LocalBroadcastHelper
import app.event.AppContextUtil
import app.event.LogUtil2
import app.http2.HttpHelper
import app.navigation.AppNavigator
import app.params.CommonParams
import app.util2.ThreadUtil
import com.lorretix.apps.mika.page.web.MikaWebView
import com.lorretix.apps.mika.user.UserViewModel
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder
import ui.viewmodel.ViewModelHelper

/**
 * JavaScript bridge exposed to web pages under the name "android".
 */
class CommonJsInterface(private val viewRef: WeakReference<MikaWebView>) : JsInterface {
    override fun getName(): String = "android"

    /**
     * No scripts are injected with this bridge; each call returns a new empty list.
     */
    override fun getInjectScripts(): List<Any> = ArrayList()

    @JavascriptInterface
    fun nativeLogin(action: String?, actionIOS: String?) {
        LogUtil2.logDebug(TAG, "JavaScriptInterface nativeLogin")
        // This overload forwards an empty source, so both overloads end in the same handler, where
        // source is only logged.
        nativeLogin(action, actionIOS, "")
    }

    @JavascriptInterface
    fun nativeLogin(action: String?, actionIOS: String?, source: String?) {
        LogUtil2.logDebug(TAG, "JavaScriptInterface nativeLogin source=$source")
        postTask { activity -> handleNativeLogin(action, actionIOS, activity) }
    }

    @JavascriptInterface
    fun adAction(title: String?, url: String?) {
        LogUtil2.logDebug(TAG, "JavaScriptInterface adAction")
        postTask { activity -> handleAdAction(title, url, activity) }
    }

    @JavascriptInterface
    fun nativeReload(url: String?) {
        LogUtil2.logDebug(TAG, "JavaScriptInterface nativeReload")
        postTask { activity -> handleReload(url, activity) }
    }

    @JavascriptInterface
    fun nativeWebviewClose() {
        LogUtil2.logDebug(TAG, "JavaScriptInterface nativeWebviewClose")
        postTask { activity -> handleWebviewClose(activity) }
    }

    @JavascriptInterface
    fun nativeGetApiEncryption(param: String?) {
        LogUtil2.logDebug(TAG, "JavaScriptInterface nativeGetApiEncryption")
        postTask { activity -> handleGetApiEncryption(param, activity) }
    }

    @JavascriptInterface
    fun forcedLogoutAccount() {
        LogUtil2.logDebug(TAG, "JavaScriptInterface forcedLogoutAccount")
        postTask { activity -> handleForcedLogout(activity) }
    }

    // JavaScript calls arrive on a background thread; the work is handed over via ThreadUtil.
    private fun postTask(task: (CommonJsInterface) -> Unit) {
        // The lambda passes this instance so the companion handlers can call the private helpers,
        // and it holds the instance strongly until the task runs.
        ThreadUtil.postToMain(Runnable { task(this) }, true)
    }

    /**
     * Returns null once the web view has been collected, since the bridge holds it only weakly.
     */
    private fun getWebView(): MikaWebView? = viewRef.get()

    /**
     * The null check covers only a collected web view; the androidx findNavController extension
     * throws if the view has no NavController.
     */
    private fun getNavController(): NavController? = getWebView()?.findNavController()

    /**
     * JSONObject.quote yields a double-quoted escaped literal; U+2028 and U+2029 are also escaped
     * because older JavaScript engines treat them as line breaks inside string literals.
     */
    private fun toJsStringLiteral(value: String): String =
        JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")

    private fun sendApiEncryptionResult(data: String) {
        LogUtil2.logDebug(TAG, "nativeGetApiEncryptionFinishCall")
        try {
            LogUtil2.logError(TAG, "nativeGetApiEncryptionFinishCall data[$data]")
            // The data is embedded as one quoted literal, so quotes or backslashes in it stay
            // inside the single argument; any thrown failure is logged and the page gets no
            // callback.
            getWebView()?.evaluateScript("javascript:nativeGetApiEncryptionFinishCall(${toJsStringLiteral(data)});")
        } catch (th: Throwable) {
            LogUtil2.logInfo(TAG, "nativeGetApiEncryptionFinishCall e[$th]")
        }
    }

    companion object {
        private val TAG = "CommonInterface"

        private fun handleNativeLogin(action: String?, actionIOS: String?, activity: CommonJsInterface) {
            LogUtil2.logDebug(TAG, "nativeLogin android_action=$action ios_action=$actionIOS")
            // When already logged in, the page is refreshed through a local broadcast instead of
            // opening login; action and actionIOS are only logged.
            if (AppContextUtil.isLoggedIn()) {
                LocalBroadcastHelper.sendWebViewRefresh(AppContextUtil.appContext)
            } else {
                val navController = activity.getNavController()
                if (navController != null) {
                    AppNavigator.openLogin(navController)
                }
            }
        }

        private fun handleAdAction(title: String?, url: String?, activity: CommonJsInterface) {
            LogUtil2.logDebug(TAG, "adAction title[$title] url[$url]")
            var nextTitle = title
            // A title that fails to decode, including null, keeps its raw value because the
            // exception is caught.
            try {
                nextTitle = URLDecoder.decode(title, "UTF-8")
            } catch (e: Exception) {
                LogUtil2.logInfo(TAG, "adAction e[$e]")
            }
            val navController = activity.getNavController()
            if (navController != null) {
                AppNavigator.openRoute(navController, url)
            }
        }

        private fun handleReload(url: String?, activity: CommonJsInterface) {
            LogUtil2.logDebug(TAG, "nativeReload url[$url]")
            // Null or empty url reloads the current page, e.g. "" calls reload(); any other value
            // is loaded as given.
            if (url.isNullOrEmpty()) {
                activity.getWebView()?.reload()
            } else {
                activity.getWebView()?.loadUrl(url)
            }
        }

        private fun handleWebviewClose(activity: CommonJsInterface) {
            LogUtil2.logDebug(TAG, "nativeWebviewClose")
            activity.getNavController()?.popBackStack()
        }

        private fun handleGetApiEncryption(param: String?, activity: CommonJsInterface) {
            LogUtil2.logDebug(TAG, "nativeGetApiEncryption json:$param")
            // Null or empty input returns early, so the page gets no finish callback.
            if (TextUtils.isEmpty(param)) {
                return
            }
            val paramMap = HashMap<String, String>()
            try {
                // Every value is flattened with optString, e.g. {"id":5} puts "5" under id;
                // invalid JSON also returns with no callback.
                val json = JSONObject(param!!)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    paramMap[key] = json.optString(key)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            // Common parameters are merged into the page's values before buildQuery turns the map
            // into the string sent back.
            CommonParams.addCommonParams(paramMap, true)
            activity.sendApiEncryptionResult(HttpHelper.buildQuery(paramMap))
        }

        private fun handleForcedLogout(activity: CommonJsInterface) {
            LogUtil2.logDebug(TAG, "forcedLogoutAccount")
            // UserViewModel is resolved from the application context's ViewModelStore, so logout
            // acts on app-wide user state; the casts throw if the application context lacks either
            // interface.
            activity.getWebView()?.let { webView ->
                ViewModelHelper.viewModelsFromView(
                    webView,
                    UserViewModel::class,
                    { (webView.context.applicationContext as ViewModelStoreOwner).viewModelStore },
                    { (webView.context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory },
                )?.value?.loginOut()
            }
            // After logout the web page is closed by popping the back stack.
            activity.getNavController()?.popBackStack()
        }
    }
}
