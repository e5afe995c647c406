/*
 * Writes the card name, module name and message as one debug line under the tag "BAF_UC".
 */
package log.uc;

import logging.Logger;

public abstract class UcLogHelper {

    public static void logUcError(String cardName, String moduleName, String content) {
        String logContent = "cn = " + cardName + "mn = " + moduleName + "msg = " + content;
        Logger.d("BAF_UC", logContent);
    }

}
