/*
 * Keeps the Application passed to init in a static field, next to a static debug flag, for other
 * code to read.
 */
package app.init2;

import android.app.Application;

public abstract class AppContext {

    public static Application application;
    public static boolean debug;

    public static void init(Application application, InitCallback callback) {

        AppContext.application = application;

    }

    public interface InitCallback {
    }

    public static void logError(Object src, Throwable throwable) {
    }

}
