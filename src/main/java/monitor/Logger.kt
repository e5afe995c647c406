package monitor

import android.graphics.Bitmap
import android.webkit.WebView
import app.event.LogUtil2

/**
 * Page-load trace of the H5 container: each url loaded, the load progress and each page start.
 */
object Logger {
    private const val TAG = "WebMonitor"

    @JvmStatic
    fun logLoadUrl(view: WebView, url: String) {
        LogUtil2.logDebug(TAG, "loadUrl view=${view.hashCode()} url=$url")
    }

    @JvmStatic
    fun logProgress(view: WebView, progress: Int) {
        LogUtil2.logDebug(TAG, "progress view=${view.hashCode()} $progress%")
    }

    @JvmStatic
    fun logPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        LogUtil2.logDebug(TAG, "pageStarted view=${view.hashCode()} url=$url")
    }
}
