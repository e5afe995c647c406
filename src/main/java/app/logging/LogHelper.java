package app.logging;

import log.Logger;

public abstract class LogHelper {

    /**
     * Goes through Logger.log, while the other two helpers use Logger.print.
     */
    public static int logMessage(String tag, String message) {
        return Logger.log(tag, message);
    }

    /**
     * Always tags output "BAFLog" and returns Logger.print's result.
     */
    public static int logBafMessage(String message) {
        return Logger.print("BAFLog", message);
    }

    public static int logTaggedMessage(String tag, String message) {
        return Logger.print(tag, message);
    }

}
