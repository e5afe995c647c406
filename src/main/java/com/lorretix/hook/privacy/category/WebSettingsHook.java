package com.lorretix.hook.privacy.category;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Hook WebSettings API，关闭文件访问和密码保存。
 *
 * Hook WebSettings API to disable file access and password saving.
 */
public abstract class WebSettingsHook {

    /**
     * 获取 WebSettings，并关闭密码保存。
     *
     * Get the WebSettings with password saving disabled.
     */
    public static WebSettings getSafeSettings(WebView webView) {
        // This is the settings object the WebView itself uses, so the change applies to that
        // WebView.
        WebSettings settings = webView.getSettings();
        disableSavePassword(settings, false);
        return settings;
    }

    /**
     * 关闭 WebView 文件访问。
     *
     * Disable WebView file access.
     */
    public static void disableFileAccess(WebSettings settings, boolean isPrivacyPassed) {
        //禁止加载 file:// schema 来访问文件系统上的任意本地文件
        settings.setAllowFileAccess(false);
    }

    /**
     * 关闭 WebView 内置的通用密码保存。
     *
     * Disable WebView's built-in generic password saving.
     */
    public static void disableSavePassword(WebSettings settings, boolean isPrivacyPassed) {
        // Set to false whatever isPrivacyPassed is, and getSafeSettings passes false.
        settings.setSavePassword(false);
    }
}
