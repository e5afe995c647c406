/*
 * Keeps one process-wide DAO session for "analytic.db", which is opened on the first getDatabase
 * call using the context stored earlier.
 */
package app.analytics;

import android.content.Context;

import dao.DaoMaster;
import dao.DaoSession;

import orm.OrmOpenHelper;

public abstract class AnalyticsDbHolder {
    private static DaoSession database;
    private static Context context;

    public static void setContext(Context value) {
        context = value;
    }

    /**
     * setContext must run before the first call, because the helper is built from the stored
     * context. Later calls return the same session.
     */
    public static DaoSession getDatabase() {
        if (database == null) {
            OrmOpenHelper helper = new AnalyticsOpenHelper(context, "analytic.db");
            database = new DaoMaster(helper.openDatabase()).newSession();
        }
        return database;
    }
}
