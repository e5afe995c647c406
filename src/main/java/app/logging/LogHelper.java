/*
 * Static wrappers over android.util.Log: logMessage logs at debug level and the others at info
 * level, with logBafMessage fixing the tag to "BAFLog".
 */
package app.logging;

import android.util.Log;

public abstract class LogHelper {

    public static int logMessage(String tag, String message) {
        return Log.d(tag, message);
    }

    public static int logBafMessage(String message) {
        return Log.i("BAFLog", message);
    }

    public static int logTaggedMessage(String tag, String message) {
        return Log.i(tag, message);
    }

}
