// Stand-in for the iFlytek AIUI SDK's AIUISetting (vendor SDK, not served): keeps the settings it is given.
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public final class AIUISetting {
    public enum LogLevel { debug, info, warn, error, none }

    private static LogLevel netLogLevel = LogLevel.none;
    private static final Map<String, String> systemInfo = new HashMap<>();

    private AIUISetting() {
    }

    public static void setNetLogLevel(LogLevel level) {
        netLogLevel = level;
    }

    public static LogLevel getNetLogLevel() {
        return netLogLevel;
    }

    public static void setSystemInfo(String key, String value) {
        systemInfo.put(key, value);
    }

    public static String getSystemInfo(String key) {
        return systemInfo.get(key);
    }
}
