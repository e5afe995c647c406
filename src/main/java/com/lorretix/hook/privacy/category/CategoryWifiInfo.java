/*
 * Gates Wi-Fi reads. The connection info and the IP address pass through only when the argument is
 * non-null and the privacy dialog is not due; otherwise they come back as null or 0. The MAC
 * address is the empty string on every call.
 */
package com.lorretix.hook.privacy.category;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.context2.AppGlobals;
import app.event.LogUtil2;
import app.settings2.AppPrefs;

/**
 * Hook WifiManager/WifiInfo: 隐私拒绝状态下返回空值；MAC 地址属于设备标识，直接返回空值
 */
public final class CategoryWifiInfo {
    private static final String TAG = "HookWifiInfo";

    private CategoryWifiInfo() {}

    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        LogUtil2.logDebug(TAG, "getConnectionInfo: ");
        if (wifiManager == null || AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication())) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    public static int getIpAddress(WifiInfo wifiInfo) {
        LogUtil2.logDebug(TAG, "getIpAddress: ");
        if (wifiInfo == null || AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication())) {
            // The address is packed into an int, so the fallback is 0 rather than null.
            return 0;
        }
        return wifiInfo.getIpAddress();
    }

    public static String getMacAddress(WifiInfo wifiInfo) {
        LogUtil2.logDebug(TAG, "getMacAddress: ");
        // The WifiInfo argument is never read.
        return "";
    }
}
