// Stand-in for the config-center library's url-replacement logger: writes to logcat.
package qd;

import android.util.Log;

public final class UrlReplaceLogger {
    private UrlReplaceLogger() {
    }

    public static void log(String msg) {
        Log.d("UrlReplace", msg);
    }
}
