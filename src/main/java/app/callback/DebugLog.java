package app.callback;

import app.logging.LogHelper;
import app.network.BafNetwork;

public abstract class DebugLog {

    /**
     * Returns -1 without logging unless debug is on. Otherwise it returns the logger's result.
     */
    public static int callIfReady(final String message, String logTag) {
        if (!BafNetwork.Helper.isDebug()) {
            return -1;
        }
        return LogHelper.logTaggedMessage(message, logTag);
    }
}
