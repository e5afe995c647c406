/*
 * Gives the last known location for a provider, or null while AppPrefs reports the privacy dialog
 * as due; in that case the LocationManager is never asked.
 */
package com.lorretix.hook.privacy.category;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;

import app.context2.AppGlobals;
import app.event.LogUtil2;
import app.settings2.AppPrefs;

/**
 * Hook LocationManager: 隐私拒绝状态下返回空值，否则读取系统值
 */
public final class CategoryLocationManager {
    private static final String TAG = "HookLocationManager";

    private CategoryLocationManager() {}

    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        LogUtil2.logDebug(TAG, "getLastKnownLocation: " + provider);
        if (AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication())) {
            return null;
        }
        // The lint suppression only silences the check; without location permission the platform
        // throws SecurityException here.
        return locationManager.getLastKnownLocation(provider);
    }
}
