/*
 * Holds the application context and helpers for screen-based widths and for checking whether a
 * context's Activity is still alive.
 */
package app.util4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import app.context2.AppGlobals;

import app.runtime.AppInfo;

import device.DensityUtil;

public abstract class ContextUtil {

    private static Context appContext;
    private static int overrideWidth;

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found; it returns
     * null once the chain reaches a non-wrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Context getAppContext() {
        // Lazily falls back to AppInfo's application when init was never called.
        if (appContext == null) {
            appContext = AppInfo.getApplication().getApplicationContext();
        }
        return appContext;
    }

    public static int getMinScreenSide(Context context) {
        return Math.min(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
    }

    public static int getContentWidth(Context context) {
        // A positive override wins; otherwise 72% of the shorter screen side is truncated, for
        // example 1080 × 0.72 = 777.6 → 777.
        return overrideWidth > 0 ? overrideWidth : (int) (getMinScreenSide(context) * 0.72);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // AppGlobals is initialized only when the application context really is an Application.
        if (appContext instanceof Application) {
            AppGlobals.init((Application) appContext, null);
        }
    }

    public static boolean isActivityGone(Context context) {
        // A null context, or one with no Activity behind it, is treated as gone.
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static void setOverrideWidth(int overrideWidth) {
        ContextUtil.overrideWidth = overrideWidth;
    }
}
