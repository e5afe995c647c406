// Stand-in for the config-center library's logger: writes to logcat.
package config.log;

import android.util.Log;

public final class ConfigLog {
    private ConfigLog() {
    }

    public static void print(String msg) {
        Log.d("ConfigCenter", msg);
    }
}
