/*
 * Holds one process-wide Context and small helpers that use it: a login check, an activity
 * transition that depends on the API level, a "1" flag test and a shortcut to the system
 * app-details screen. The context is kept in a public static field that setAppContext writes and
 * getAppContext and isLoggedIn read.
 */
package app.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.settings2.UserPrefs;

import java.util.regex.Pattern;

public abstract class AppContextUtil  {

    /**
     * Null until setAppContext runs; isLoggedIn reads through it.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Only the exact string "1" counts as true; null, "true" or " 1" all give false.
     */
    public static boolean isTrue(String value) {
        return "1".equals(value);
    }

    /**
     * Logged in means UserPrefs holds a non-empty cookie for the stored context.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserPrefs.getUserCookie(appContext));
    }

    public static void overrideTransition(Context context, int enterAnim, int exitAnim) {
        // Any other Context, such as an application context, is left alone, so the call does
        // nothing there.
        if (context instanceof AppCompatActivity) {
            // From API 34 the per-call transition uses overrideActivityTransition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ((AppCompatActivity) context).overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enterAnim, exitAnim);
            } else {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    static final Pattern hexPattern = Pattern.compile("0x([0-9a-zA-Z]{4,5})");
    static final Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");


    /**
     * Opens the system details screen for targetPackage. Any exception from building or starting
     * the intent is printed and swallowed, so the caller gets no sign that the screen did not
     * open.
     */
    public static void openAppSettings(Context context, String targetPackage) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", targetPackage, null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
