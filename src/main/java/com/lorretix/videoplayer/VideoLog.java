/*
 * Wraps android.util.Log's debug, error and info calls behind one static switch. Every call is
 * dropped unless debugEnabled is true, and any Throwable from Log itself is printed rather than
 * thrown.
 */
package com.lorretix.videoplayer;

import android.util.Log;

public abstract class VideoLog {
    /**
     * This static field starts false, so nothing is logged until setDebugEnabled(true) is called.
     */
    private static boolean debugEnabled;

    public static void logDebug(String key, String msg) {
        if (debugEnabled) {
            try {
                Log.d(key, msg);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public static void logError(String key, String msg) {
        if (debugEnabled) {
            try {
                Log.e(key, msg);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public static void logInfo(String key, String msg) {
        if (debugEnabled) {
            try {
                Log.i(key, msg);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
