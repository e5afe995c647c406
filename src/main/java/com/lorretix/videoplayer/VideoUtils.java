/*
 * Gathers static helpers for the player UI: dp conversion, size and time formatting, finding an
 * Activity through a Context's wrapper chain, toggling the action bar and fullscreen, orientation,
 * margins and network checks. init stores the application context, sets VideoLog's switch and
 * initializes AudioPlayUtils. releaseAll and isPlayerActive forward to BaseViewPlayerView and
 * PlayerViewStack.
 */
package com.lorretix.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import app.audio.player.AudioPlayUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

public abstract class VideoUtils {
    /**
     * Set only by init, so it stays null until init runs.
     */
    private static Context appContext;

    /**
     * The int cast truncates toward zero. For example, 3 dp at density 1.5 is 4.5, returned as 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the largest unit whose power-of-1024 threshold the size reaches, with two decimals. For
     * example, 1536 gives 1.50K and 500 gives 500.00B. Zero and negative sizes return the empty
     * string.
     */
    public static String formatFileSize(long size) {
        String str = "";
        if (size > 0) {
            try {
                NumberFormat df = new DecimalFormat("#.00");
                str = size < 1024 ? df.format((double) size) + "B" : size < 1048576 ? df.format(((double) size) / 1024.0d) + "K" : size < 1073741824 ? df.format(((double) size) / 1048576.0d) + "M" : df.format(((double) size) / 1.073741824E9d) + "G";
                if (str.equalsIgnoreCase(".00b")) {
                    str = "0.0KB";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Unwraps only the appcompat ContextThemeWrapper. A Context wrapped any other way yields null
     * here, though getActivity may still find its Activity.
     */
    private static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        return context instanceof ContextThemeWrapper ? getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext()) : null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns false for a null context, a missing service or no active network. If the check
     * throws, it returns true, so a failure counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context == null || context.getApplicationContext() == null) {
                return false;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            }
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            return info.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The two steps are independent. The support action bar is hidden without animation if an
     * AppCompatActivity is found, and fullscreen is set on any Activity found by getActivity.
     */
    public static void hideActionBar(Context context) {
        try {
            AppCompatActivity appCompatActivity = getAppCompatActivity(context);
            if (appCompatActivity != null) {
                ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setShowHideAnimationEnabled(false);
                    supportActionBar.hide();
                }
            }
            Activity activity = getActivity(context);
            if (activity != null) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An Activity is swapped for its application context before being stored, so appContext never
     * holds an Activity. Any other Context is stored as passed. AudioPlayUtils receives the same
     * context.
     */
    public static void init(boolean logEnabled, Context applicationContext) {
        if (applicationContext instanceof Activity) {
            applicationContext = applicationContext.getApplicationContext();
        }
        appContext = applicationContext;
        VideoLog.setDebugEnabled(logEnabled);
        AudioPlayUtils.getInstance(applicationContext).initialize();
    }

    public static boolean isPlayerActive() {
        return PlayerViewStack.getCurrent() != null;
    }

    public static boolean isLocalPath(String path) {
        return path.startsWith("file") || path.startsWith("/");
    }

    /**
     * Returns true only when the active network is of mobile type and connected. A null context or
     * any other exception gives false.
     */
    public static boolean isMobileConnected(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    && networkInfo.isConnected();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void releaseAll() {
        BaseViewPlayerView.releaseAllVideos();
    }

    /**
     * Recurses through ContextWrapper base contexts until an Activity appears. A Context that is
     * not a wrapper returns null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return context instanceof ContextWrapper ? getActivity(((ContextWrapper) context).getBaseContext()) : null;
    }

    /**
     * Expects LinearLayout.LayoutParams, so other params throw ClassCastException and a view with
     * no params throws NullPointerException. Setting the params again makes the view lay itself
     * out anew.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParam.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParam);
    }

    /**
     * The orientation value is passed straight to setRequestedOrientation. Nothing happens if no
     * Activity is found.
     */
    public static void setOrientation(Context context, int orientation) {
        try {
            Activity activity = getActivity(context);
            if (activity != null) {
                activity.setRequestedOrientation(orientation);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors hideActionBar: the action bar is shown without animation, and the fullscreen flag is
     * cleared.
     */
    public static void showActionBar(Context context) {
        try {
            AppCompatActivity appCompatActivity = getAppCompatActivity(context);
            if (appCompatActivity != null) {
                ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setShowHideAnimationEnabled(false);
                    supportActionBar.show();
                }
            }
            Activity activity = getActivity(context);
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-positive times, and times of one day (86400000 ms) or more, return 00:00. Hours appear
     * only when there is at least one. For example, 3725000 ms is 3725 s, which gives 1:02:05,
     * while 65000 ms gives 01:05. Digits follow the default locale.
     */
    public static String formatTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 86400000) {
            return "00:00";
        }
        int secondPart = (timeMs / 1000) % 60;
        int minute = (timeMs / 1000) / 60;
        int minutePart = minute % 60;
        int hour = minute / 60;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        return hour > 0 ? mFormatter.format("%d:%02d:%02d", Integer.valueOf(hour),
                Integer.valueOf(minutePart), Integer.valueOf(secondPart)).toString()
                : mFormatter.format("%02d:%02d", Integer.valueOf(minutePart), Integer.valueOf(secondPart)).toString();
    }
}
