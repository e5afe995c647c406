/*
 * Logs a key/value pair using toString on both, and silently skips the pair when either is null.
 */
package util.log;

import logging.Logger;

public abstract class ParamLogUtils {
    public static void logPair(Object key, Object value) {
        if (value != null && key != null) {
            Logger.log(key.toString(), value.toString());
        }
    }
}
