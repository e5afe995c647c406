package app.analytics;

import android.content.Context;

import app.util.file.SpUtils;

/**
 * Entry points of the analytics module: its own preferences file ("analytics_sdk") keeps the
 * remote upload settings.
 */
public abstract class AnalyticsSdk {

    public static SpUtils getPreferences(Context context) {
        return SpUtils.getSpUtils("analytics_sdk");
    }
}
