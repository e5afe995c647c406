package logging;

import android.util.Log;

/**
 * Tagged debug log lines of the thread, device-id and upload helpers, written to logcat.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
