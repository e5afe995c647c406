package app.callback;

import app.logging.LogHelper;
import network.NetworkCore;

public abstract class ServiceGuard {

    /**
     * Returns -1 without logging unless debug is on. Otherwise it returns the logger's result.
     */
    public static int callIfReady(final String message, String logTag) {
        if (!NetworkCore.Helper.isDebug()) {
            return -1;
        }
        return LogHelper.logTaggedMessage(message, logTag);
    }
}
