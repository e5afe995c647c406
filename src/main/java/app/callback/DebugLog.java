/*
 * Logs a tagged message through LogHelper only when BafNetwork reports debug mode, and otherwise
 * returns -1 without logging.
 */
package app.callback;

import app.logging.LogHelper;
import app.network.BafNetwork;

public abstract class DebugLog {

    public static int logIfDebug(final String tag, String message) {
        if (!BafNetwork.Helper.isDebug()) {
            return -1;
        }
        return LogHelper.logTaggedMessage(tag, message);
    }
}
