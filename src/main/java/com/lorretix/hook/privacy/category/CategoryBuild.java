/*
 * Gives the system http.agent property as the default user agent, or an empty string while
 * AppPrefs reports the privacy dialog as due.
 */
package com.lorretix.hook.privacy.category;

import app.context2.AppGlobals;
import app.event.LogUtil2;
import app.settings2.AppPrefs;

/**
 * Hook 系统默认 User-Agent（http.agent）：隐私拒绝状态下返回空值
 */
public final class CategoryBuild {
    private static final String TAG = "HookBuild";

    private CategoryBuild() {}

    public static String getDefaultValue() {
        LogUtil2.logDebug(TAG, "getDefaultValue: ");
        if (AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication())) {
            return "";
        }
        // The empty default covers a system where the property is unset.
        return System.getProperty("http.agent", "");
    }
}
