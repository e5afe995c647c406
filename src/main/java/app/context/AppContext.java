/*
 * Holds a process-wide debug flag and caches the application context, taken from the running
 * application the first time it is requested.
 */
package app.context;

import android.content.Context;

import app.runtime.AppInfo;

public abstract class AppContext {
    private static boolean debugFlag;
    private static Context appContext;

    public static boolean isDebug() {
        return debugFlag;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            appContext = AppInfo.getApplication().getApplicationContext();
        }
        return appContext;
    }
}
