/*
 * Holds process-wide static settings: the application object and a name set by init, a lazily
 * cached package-name check, and a debug flag. init must run before getContext or isMikaApp,
 * because both read the stored application.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.event.AppContextUtil;

/**
 * 应用配置
 */
public abstract class AppConfig {

    /**
     * app应用的名称
     */
    private static String appName = "pregnancy";

    /**
     * 应用程序的上下文
     */
    public static Application context;

    /**
     * 获取app应用的名称
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * 获取应用程序的上下文
     */
    public static Context getContext() {
        return context;
    }

    public static void init(Application app, String name) {
        context = app;
        appName = name;

        AppContextUtil.setAppContext(app);
    }

    /**
     * Null means not yet computed. After the first isMikaApp call the answer stays fixed for the
     * life of the process.
     */
    private static Boolean mikaAppCache = null;

    public static boolean isMikaApp() {
        if (mikaAppCache == null) {
            // Compares the running package name with one fixed package id. This dereferences
            // context, so it throws if init has not run yet.
            mikaAppCache = TextUtils.equals("com.lorretix.apps.mika", context.getPackageName());
        }
        return mikaAppCache;
    }

    private static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        AppConfig.debugMode = debugMode;
    }
}
