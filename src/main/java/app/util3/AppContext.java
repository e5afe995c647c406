/*
 * Static holders for the Application and a MIUI flag. Both getters return whatever was last
 * assigned, which is null or false until a value is set.
 */
package app.util3;

import android.app.Application;

public abstract class AppContext {
    public static boolean miui;
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    public static boolean isMiui() {
        return miui;
    }
}
