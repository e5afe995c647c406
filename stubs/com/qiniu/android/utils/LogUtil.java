// Stand-in for the Qiniu Android SDK (not served): its log switch.
package com.qiniu.android.utils;

public final class LogUtil {
    static volatile boolean enabled;

    private LogUtil() {
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }
}
