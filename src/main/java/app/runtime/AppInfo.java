/*
 * Static helpers that read facts about the running app: the Application object, manifest
 * meta-data, package name and version. The Application and both version values are kept in static
 * fields after the first successful read. Later calls then skip the lookup and ignore the context
 * they are given.
 */
package app.runtime;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorretix.hook.privacy.category.CategoryMethodInvoker;
import com.lorretix.hook.privacy.category.PackageManagerHook;

import app.context2.AppGlobals;

import java.lang.reflect.Method;

public abstract class AppInfo {

    private static Application application;
    private static String cachedVersionName;
    private static int cachedVersionCode;

    /**
     * Returns null when the reflective lookup fails; since the field stays null, the next call
     * tries again.
     */
    public static Application getApplication() {
        try {
            if (application == null) {
                // Read the current application through the hidden ActivityThread API
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentApplication");
                method.setAccessible(true);
                application = (Application) CategoryMethodInvoker.invoke(method, null);
            }
            return application;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any meta-data value is returned through toString, so an integer 5 comes back as "5". A
     * missing key, an absent meta-data bundle or any lookup error gives an empty string.
     */
    public static String getMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = PackageManagerHook.getApplicationInfo(pm, context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName() {
        return AppGlobals.getApplication().getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 doubles as "not read yet", so a failed read returns 0 and is retried on the next
            // call.
            if (cachedVersionCode == 0) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = PackageManagerHook.getPackageInfo(pm, context.getPackageName(), 0);
                cachedVersionCode = info.versionCode;
            }
            return cachedVersionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // If versionName comes back null, the cache stays empty and the package is queried
            // again next time.
            if (TextUtils.isEmpty(cachedVersionName)) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = PackageManagerHook.getPackageInfo(pm, context.getPackageName(), 0);
                cachedVersionName = info.versionName;
            }
            return cachedVersionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
