/*
 * Holds process-wide API settings that init sets once, and builds ordered parameter maps for
 * requests. init stores the Application, the app id, the version name read through AppInfo and the
 * debug flag. Until init runs, appId is 0 and version is null, so the builders put "0" and a null
 * version. Each builder uses a LinkedHashMap, so the entries come back in the order they were put.
 * Each call also adds a fresh ts from System.currentTimeMillis.
 */
package app.api;

import android.app.Application;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import app.runtime.AppInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ApiConfig {

    private static Application application;

    private static int appId;

    private static String version;

    public static boolean debugMode;

    public static String apiHost = "api.service.example";

    public static Map buildPagedParams(int pageNo) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("appid", String.valueOf(appId));
        params.put("page_no", String.valueOf(pageNo));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("version", version);
        return params;
    }

    /**
     * Falls back to AppInfo's application when init has not been called, then caches it here so
     * later calls skip that lookup.
     */
    public static Application getApplication() {
        if (application == null) {
            application = AppInfo.getApplication();
        }
        return application;
    }

    public static Map buildConfigParams(int id) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("config_id", String.valueOf(id));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static Map buildCommonParams() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("appid", String.valueOf(appId));
        params.put("phone_type", "android");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("version", version);
        return params;
    }

    public static Map buildEnvParams(int id) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("env", String.valueOf(id));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static void init(Application application, int appId, boolean debugMode) {
        ApiConfig.application = application;
        ApiConfig.appId = appId;
        ApiConfig.version = AppInfo.getVersionName(application);
        ApiConfig.debugMode = debugMode;
    }

    /**
     * Failures from the MD5 helper are printed and swallowed, so the caller gets an empty result
     * instead of an exception.
     */
    public static String md5Of(String data) {
        String result = "";
        try {
            result = BAFStringAndMD5Util.getMD5Str(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
