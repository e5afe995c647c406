/*
 * Handles cookies through the shared CookieManager and tears WebViews down, reached through the
 * single INSTANCE. setEncodedCookie URL-encodes a key and a value into one key=value string and
 * stores it for a URL, and loadCookie reads the cookie string for a URL back.
 */
package com.lorretix.apps.mika.page.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.net.URLEncoder;

import app.event.LogUtil2;

public final class WebUtil {
    public static final WebUtil INSTANCE = new WebUtil();

    private WebUtil() {
    }

    /**
     * @return encodeKey=encodeValue
     */
    private String encodeCookie(String key, String value) {
        // The one-argument encode uses the platform default charset and form encoding: key "a b"
        // with value "x=1" gives "a+b=x%3D1".
        String encodeKey = URLEncoder.encode(key);
        String encodeValue = URLEncoder.encode(value);
        LogUtil2.logError(
                "WebUtil",
                "encodeCookieKV encodeValue length[" + encodeValue.length() + "]"
        );

        return encodeKey + "=" + encodeValue;
    }

    private String readCookie(Context context, String url) {
        String cookie = "";
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // getCookie may return null when nothing is stored for the URL. If an exception is
            // thrown, the result stays "".
            cookie = cookieManager.getCookie(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    private void saveCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        // flush persists the cookie now instead of waiting for a later sync.
        cookieManager.flush();
    }

    public String loadCookie(Context context, String url) {
        String cookie = "";
        try {
            cookie = readCookie(context, url);
            LogUtil2.logDebug("WebUtil", "请求地址url = " + url + " \n 对应的Encoder Cookie【NL=Value】 length = "
                    + (cookie == null ? 0 : cookie.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    /**
     * @param value cookie value
     * @param key   cookie key
     */
    public void setEncodedCookie(Context context, String url, String value, String key) {
        // The arguments reach encodeCookie in key, value order, the reverse of this method's
        // parameters. An empty key and value still encode to "=", which passes the empty check and
        // is saved.
        saveCookie(context, url, encodeCookie(key, value));
    }

    public void destroyWebView(WebView sysWebView) {
        if (null == sysWebView) {
            return;
        }
        try {
            // Handler messages are cleared and the view is detached before destroy. Any Throwable,
            // for example from a parent that is not a ViewGroup, is printed and skips the
            // remaining steps.
            if (null != sysWebView.getHandler()) {
                sysWebView.getHandler().removeCallbacksAndMessages(null);
            }
            sysWebView.removeAllViews();
            ViewParent viewParent = sysWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(sysWebView);
            }
            sysWebView.destroy();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
