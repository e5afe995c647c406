/*
 * Keeps a process-wide cached NetworkInfo snapshot and derives connection state, type and local IP
 * address either from it or from live system services. The static initializer fills the cache the
 * first time the class is used. It then refreshes the cache synchronously on each
 * CONNECTIVITY_ACTION broadcast and, once the foreground observer is registered, through
 * ThreadUtil.execute each time the process lifecycle reaches ON_START. getNetworkInfo is the read
 * path shared by isNetworkConnected, getConnectionType, isNetworkAvailable and getNetworkType, so
 * they all answer from the same snapshot. getIpAddress skips the cache and queries
 * ConnectivityManager, WifiManager and the network interfaces directly.
 */
package com.lorretix.baf.util.net;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.context2.AppGlobals;
import app.util2.ThreadUtil;

import com.lorretix.hook.privacy.category.CategoryNetworkInterface;
import com.lorretix.hook.privacy.category.CategoryWifiInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedList;

public abstract class BAFNetStateUtil {

    static {
        final Application application = AppGlobals.getApplication();
        updateNetworkInfo(application);
        // 监听网络变化的广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // No reference to this receiver is kept, so it stays registered for the life of the
        // application; each broadcast refetches the active network synchronously on the receiver's
        // thread rather than posting the work.
        AppGlobals.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent1) {
                BAFNetStateUtil.refreshNetworkInfo(application);
            }
        }, filter);

        // Observers may be added to ProcessLifecycleOwner's lifecycle only on the main thread, and
        // this initializer runs on whichever thread first touches the class, so registration is
        // handed to ThreadUtil.runOnMainThread.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                registerForegroundObserver(application);
            }
        });
    }

    /**
     * Shared refresh path for the broadcast receiver and the background task; it simply overwrites
     * the cache, so whichever fetch finishes last wins.
     */
    static void refreshNetworkInfo(Context application) {
        updateNetworkInfo(application);
    }

    /**
     * 前台切换时刷新网络类型
     */
    static void refreshOnForeground(Context application) {
        // Unlike the broadcast path, the fetch is posted through postNetworkRefresh, so the
        // ON_START callback returns without waiting for ConnectivityManager.
        postNetworkRefresh(application);
    }

    /**
     * 网络是否可用，是否已经连接或者连接中
     */
    public static boolean isNetworkConnected(final Context context) {
        NetworkInfo networkInfo = BAFNetStateUtil.getNetworkInfo(context);
        // isConnectedOrConnecting makes this looser than isNetworkAvailable: a network that is
        // still connecting counts here, while getConnectionType requires isConnected. A null
        // snapshot, meaning no active network, yields false.
        return null != networkInfo && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Result of getActiveNetworkInfo, made volatile so a write from the receiver or the background
     * refresh is seen by readers on other threads. Null means no active network was found or the
     * last fetch failed, and getNetworkInfo then fetches again.
     */
    private static volatile NetworkInfo currentNetworkInfo;

    private static void updateNetworkInfo(Context application) {
        currentNetworkInfo = BAFNetStateUtil.fetchActiveNetworkInfo(application);
    }

    /**
     * 获取联网类型
     */
    public static ConnectionType getConnectionType(Context context) {
        try {
            NetworkInfo networkInfo = BAFNetStateUtil.getNetworkInfo(context);
            // Only a fully connected snapshot is mapped; a connecting or null snapshot, or any
            // exception, ends at UNKNOWN.
            if (networkInfo != null && networkInfo.isConnected()) {
                return toConnectionType(networkInfo.getType());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ConnectionType.UNKNOWN;
    }

    public static NetworkInfo fetchActiveNetworkInfo(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        // The lazy fill runs only while the cache is null, so with no active network every call
        // queries ConnectivityManager again. A non-null snapshot is returned unchanged until a
        // refresh replaces it, even after the network it describes has gone.
        if (null == currentNetworkInfo) {
            currentNetworkInfo = BAFNetStateUtil.fetchActiveNetworkInfo(context);
        }
        return currentNetworkInfo;
    }

    private static ConnectionType toConnectionType(int connectivityManagerType) {
        // TYPE_MOBILE_DUN is folded into MOBILE; any other constant, for example TYPE_BLUETOOTH,
        // falls through to UNKNOWN, which also makes isNetworkAvailable report false for it.
        switch (connectivityManagerType) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return ConnectionType.MOBILE;
            case ConnectivityManager.TYPE_VPN:
                return ConnectionType.VPN;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                return ConnectionType.WIMAX;

        }
        return ConnectionType.UNKNOWN;
    }

    public static String getIpAddress(final Context context) {
        // The Wi-Fi path tries three sources in order: WifiInfo, then DHCP info, then interface
        // enumeration. It moves to the next one only while the result is empty or 127.0.0.1. The
        // mobile path goes straight to interface enumeration, and with neither network connected
        // the empty string is returned.
        String ipAddress = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ipAddress = getWifiIpAddress(wifiMgr);
                if (TextUtils.isEmpty(ipAddress) || "127.0.0.1".equals(ipAddress)) {
                    String ipFromWifiDhcp = getWifiDhcpIp(wifiMgr);
                    if (!TextUtils.isEmpty(ipFromWifiDhcp) && !"127.0.0.1".equals(ipFromWifiDhcp)) {
                        ipAddress = ipFromWifiDhcp;
                    }
                }
                if (TextUtils.isEmpty(ipAddress) || "127.0.0.1".equals(ipAddress)) {
                    String localIp = getLocalIpAddress();
                    if (!TextUtils.isEmpty(localIp) && !"127.0.0.1".equals(localIp)) {
                        ipAddress = localIp;
                    }
                }
            } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
                return getLocalIpAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    private static String getLocalIpAddress() {
        String ipv4 = "";
        try {
            // 收集所有已启用且非回环网卡的地址，后加入的排在前面
            LinkedList<InetAddress> inetAddresses = new LinkedList<>();
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                if (nif.isUp() && !nif.isLoopback()) {
                    for (Enumeration enAddress = CategoryNetworkInterface.getInetAddresses(nif); enAddress.hasMoreElements(); ) {
                        inetAddresses.addFirst((InetAddress) enAddress.nextElement());
                    }
                }
            }
            // Because of addFirst, interface A with addresses a1, a2 followed by interface B with
            // b1 are scanned as b1, a2, a1, and the first one that is not a loopback address is
            // formatted and returned.
            for (InetAddress inetAddress : inetAddresses) {
                if (!inetAddress.isLoopbackAddress()) {
                    return CategoryNetworkInterface.getAddressString(inetAddress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipv4;
    }

    private static String getWifiDhcpIp(WifiManager wifiMgr) {
        String ipv4 = "";
        try {
            // The DHCP int address is unpacked through intToIpBytes exactly like the WifiInfo
            // address, so both fallbacks format the same way.
            ipv4 = CategoryNetworkInterface.getAddressString(InetAddress.getByAddress(intToIpBytes(wifiMgr.getDhcpInfo().ipAddress)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipv4;
    }

    private static String getWifiIpAddress(WifiManager wifiMgr) {
        String ipv4 = "";
        try {
            // A null WifiInfo leaves the empty string, which sends getIpAddress on to its DHCP
            // fallback.
            WifiInfo wifiInfo = CategoryWifiInfo.getConnectionInfo(wifiMgr);
            if (wifiInfo != null) {
                ipv4 = CategoryNetworkInterface.getAddressString(InetAddress.getByAddress(intToIpBytes(CategoryWifiInfo.getIpAddress(wifiInfo))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipv4;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo networkInfo = BAFNetStateUtil.getNetworkInfo(context);
        if (networkInfo == null) {
            return "unknown";
        }
        // Only WIFI and plain TYPE_MOBILE are named here; TYPE_MOBILE_DUN, which getConnectionType
        // counts as MOBILE, and ethernet or VPN all return unknown.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();
            // Mobile subtypes are grouped by generation; a subtype that is not listed, including
            // NETWORK_TYPE_UNKNOWN, returns unknown.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "unknown";
            }
        }
        return "unknown";
    }

    public static byte[] intToIpBytes(int ip) {
        // Unpacks the int low byte first, so the lowest 8 bits become the first octet; e.g.
        // 0x0100A8C0 gives bytes C0 A8 00 01, which InetAddress formats as 192.168.0.1.
        return new byte[]{
                (byte) (ip & 0xFF),
                (byte) ((ip >> 8) & 0xFF),
                (byte) ((ip >> 16) & 0xFF),
                (byte) ((ip >> 24) & 0xFF)
        };
    }

    /**
     * 网络是否可用，已连接且网络类型不为{@link ConnectionType#UNKNOWN}
     */
    public static boolean isNetworkAvailable(final Context context) {
        return BAFNetStateUtil.getConnectionType(context) != ConnectionType.UNKNOWN;
    }

    public enum ConnectionType {
        /**
         * 以太网
         **/
        ETHERNET,

        /**
         * 移动网络
         **/
        MOBILE,

        /**
         * WIFI
         **/
        WIFI,

        /**
         * wimax连接
         **/
        WIMAX,

        /**
         * vpn连接
         **/
        VPN,

        /**
         * 未知网络连接类型
         **/
        UNKNOWN,
    }

    /**
     * 监听应用生命周期，前台切换时进行网络类型刷新
     */
    private static void registerForegroundObserver(final Application application) {
        try {
            // If the process is already started when the observer is added, Lifecycle replays
            // ON_START to it at once, so registering also triggers an immediate refresh. Any
            // exception is only printed, leaving refreshes to the broadcast receiver.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                void onForeground() {
                    BAFNetStateUtil.refreshOnForeground(application);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过线程中获取网络类型
     */
    private static void postNetworkRefresh(final Context application) {
        // The result lands in the volatile cache whenever the task completes, so readers may see
        // the previous snapshot until then.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                BAFNetStateUtil.refreshNetworkInfo(application);
            }
        });
    }

}
