/*
 * Runs one-time startup. The first init call records the debug flag and passes the context to
 * ContextUtil. Later calls return at once, even with a different debug value.
 */
package app.startup;

import android.content.Context;

import app.util4.ConfigFlags;
import app.util4.ContextUtil;

public abstract class AppInitializer {

    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        if (initialized) {
            return;
        }
        initialized = true;
        ConfigFlags.setDebugEnabled(debug);
        ContextUtil.init(context);
    }
}
