/*
 * Collects device and network details through static getters, most of which memoize into static
 * fields. Identifier getters return the cached value when it is non-empty and query the platform,
 * often through the hook category wrappers, only while it is empty. Exceptions are swallowed, so
 * getAndroidId, getImei and getPhoneNumber can return null while the other getters fall back to
 * "". The MAC address comes from the first of three sources that yields a non-empty string, and
 * getMac exposes it only when the enabled flag is set.
 */
package device;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.util2.ShellUtil;

import com.lorretix.hook.privacy.category.CategoryBuild;
import com.lorretix.hook.privacy.category.CategoryNetworkInterface;
import com.lorretix.hook.privacy.category.CategoryWifiInfo;
import com.lorretix.hook.privacy.category.SettingsProviderHook;
import com.lorretix.hook.privacy.category.TelephonyHook;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public abstract class DeviceInfo {
    private static String phoneCache;
    private static String imeiCache;
    private static String androidIdCache;
    private static boolean enabled;
    /**
     * Initial marker value; getMacAddress treats it, like an empty string, as not yet resolved.
     */
    private static String wifiMacCache = "-1#$$#bbt";
    private static String uaCache;
    /**
     * Shared Point filled by the first getScreenSize call.
     */
    private static Point screenSize;

    /**
     * Delegates to DeviceIdUtil, so the id is persisted and stays the same across calls and runs.
     */
    public static String getUdid(final Context c) {
        return DeviceIdUtil.getDeviceId(c);
    }

    public static String getAndroidId(final Context context) {
        // A failed lookup leaves the cache null, so the next call queries again.
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        try {

            // Reads the secure setting named android_id through SettingsProviderHook.
            androidIdCache = SettingsProviderHook.getSecureString(
                    context.getContentResolver(),
                    "android_id"
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return androidIdCache;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imeiCache)) {
            return imeiCache;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Caches whatever TelephonyHook.getDeviceId returns for this TelephonyManager; a
                // throwable leaves the cache as it was.
                imeiCache = TelephonyHook.getDeviceId(tm);
            }
        } catch (Throwable t) {
            // ignore
        }
        return imeiCache;
    }

    /**
     * Returns "" when there is no active connected network. On Wi-Fi the address comes from the
     * connection's packed int; on other networks it comes from the first usable interface address.
     */
    public static String getNetworkAddress(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                // WifiInfo packs the IPv4 address as an int with the first octet in the lowest
                // byte, and intToIp unpacks it.
                int ip = CategoryWifiInfo.getIpAddress(CategoryWifiInfo.getConnectionInfo(wm));
                return intToIp(ip);
            }
            return "";
        } else {
            return getLocalIp();
        }
    }

    /**
     * Walks every interface and returns the first address that is neither loopback nor link-local,
     * IPv4 or IPv6 alike, as formatted by CategoryNetworkInterface; returns "" if none is found or
     * on error.
     */
    private static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = CategoryNetworkInterface.getInetAddresses(intf); enumIpAddr.hasMoreElements();){
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()){
                        return CategoryNetworkInterface.getAddressString(inetAddress);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the system property wifi.interface for the Wi-Fi interface name, then reads that
     * interface's address file under /sys/class/net; a non-zero exit code from either command
     * yields "".
     */
    private static String getWifiMacFromShell() {
        String wifi = "";
        ShellUtil.CommandResult result = ShellUtil.exec("getprop wifi.interface", false);
        if (result.exitCode == 0) {
            wifi = result.successMsg;
            if (wifi != null) {
                result = ShellUtil.exec("cat /sys/class/net/" + wifi + "/address", false);
                if (result.exitCode == 0) {
                    String mac = result.successMsg;
                    if (mac != null) {
                        return mac;
                    }
                }
            }
        }
        return "";
    }
    /**
     * Only the interface named wlan0, compared case-insensitively, is used; if it has no hardware
     * address it is skipped.
     */
    private static String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if(!intf.getName().equalsIgnoreCase("wlan0")){
                    continue;
                }

                byte[] mac = CategoryNetworkInterface.getHardwareAddress(intf);
                if (mac == null || mac.length <= 0) {
                    continue;
                }

                StringBuilder builder = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte prints as two lowercase hex digits and a colon, with negative
                    // bytes shown unsigned, so bytes 0x02 and 0xAB give "02:ab:" and the trailing
                    // colon is removed below to leave "02:ab".
                    builder.append(String.format("%02x:", aMac));
                }

                return builder.deleteCharAt(builder.length() - 1).toString();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return "";
    }

    private static String getWifiMacFromManager(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wi = CategoryWifiInfo.getConnectionInfo(wm);
                if (wi != null) {
                    return CategoryWifiInfo.getMacAddress(wi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Re-resolves while the cache holds the initial marker or is empty, so a device with no
     * readable MAC is queried on every call.
     */
    public static String getMacAddress(Context context) {
        if ("-1#$$#bbt".equals(DeviceInfo.wifiMacCache) || TextUtils.isEmpty(DeviceInfo.wifiMacCache)) {
            DeviceInfo.wifiMacCache = DeviceInfo.resolveMacAddress(context);
        }
        return DeviceInfo.wifiMacCache;
    }

    /**
     * note: never return null
     */
    private static String resolveMacAddress(Context context) {
        // The first non-empty result of the three lookups below wins; if all are empty, or
        // anything is thrown, the result is "", which getMacAddress treats as unresolved.
        String mac;
        try {
            // get wlan address by wifi manager
            mac = getWifiMacFromManager(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }

            // get wlan address by network interface
            mac = getWifiMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }

            // get mlan address by shell command
            mac = getWifiMacFromShell();
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }

            return "";
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public static String getMac(Context context) {
        return DeviceInfo.getMacIfEnabled(context);
    }

    /**
     * 未启用时直接返回空字符串
     */
    public static String getMacIfEnabled(Context context) {
        // Returns "" without touching any MAC source unless enabled is true.
        if (enabled)
            return getMacAddress(context);
        else
            return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 若显示上默认为竖屏，则x:width  y:height,要横屏，则正好翻转
     */
    public static Point getScreenSize(Context context) {
        // Every caller gets the same Point object. The size measured on the first call stays
        // fixed, and changing the returned object changes what later calls see.
        Point tmp = DeviceInfo.screenSize;
        if (tmp != null) {
            return tmp;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        tmp = new Point();
        DeviceInfo.screenSize = tmp;
        tmp.x = metrics.widthPixels;
        tmp.y = metrics.heightPixels;
        return tmp;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getUserAgent() {
        if(!TextUtils.isEmpty(uaCache)) {
            return uaCache;
        }
        try {
            // An exception leaves the cache empty and returns "", so the next call tries again.
            uaCache = CategoryBuild.getDefaultValue();
            return uaCache;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        if (!TextUtils.isEmpty(phoneCache)) {
            return phoneCache;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Caches the value of TelephonyHook.getSimOperator for this TelephonyManager.
                phoneCache = TelephonyHook.getSimOperator(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneCache;
    }

    private static String intToIp(int i) {
        return (i & 0xFF ) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }
}
