package app.http2;

import apiresult.CodeResponseParser;
import apiresult.LegacyResponseParser;
import apiresult.ResponseParser;
import apiresult.StatusResponseParser;

/**
 * The response parser of each server type: "php" answers with status/message, "mini" with
 * code/msg, any other type with rtn_code/rtn_msg.
 */
public final class ServerFactory {

    private static final ResponseParser PHP = new StatusResponseParser();
    private static final ResponseParser MINI = new CodeResponseParser();
    private static final ResponseParser LEGACY = new LegacyResponseParser();

    private ServerFactory() {
    }

    public static ResponseParser createServerByType(String type) {
        if ("php".equals(type)) {
            return PHP;
        }
        if ("mini".equals(type)) {
            return MINI;
        }
        return LEGACY;
    }
}
