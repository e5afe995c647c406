/*
 * Gates network-interface reads. Addresses come back empty or null when the argument is null or
 * while the privacy dialog is due, and otherwise the platform call is made. The hardware address
 * is withheld in every case.
 */
package com.lorretix.hook.privacy.category;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import app.context2.AppGlobals;
import app.event.LogUtil2;
import app.settings2.AppPrefs;

/**
 * Hook NetworkInterface/InetAddress: 隐私拒绝状态下返回空值；硬件地址属于设备标识，直接返回空值
 */
public final class CategoryNetworkInterface {
    private static final String TAG = "HookNetworkInterface";

    private CategoryNetworkInterface() {}

    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface) {
        LogUtil2.logDebug(TAG, "getInetAddresses: ");
        if (networkInterface == null || AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication())) {
            // An empty enumeration rather than null lets callers loop over the result without a
            // null check.
            return Collections.emptyEnumeration();
        }
        return networkInterface.getInetAddresses();
    }

    public static String getAddressString(InetAddress address) {
        LogUtil2.logDebug(TAG, "getHostAddress: ");
        if (address == null || AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication())) {
            return null;
        }
        return address.getHostAddress();
    }

    public static byte[] getHardwareAddress(NetworkInterface networkInterface) {
        LogUtil2.logDebug(TAG, "getHardwareAddress: ");
        // The interface argument is never read; the result is null whatever is passed.
        return null;
    }
}
