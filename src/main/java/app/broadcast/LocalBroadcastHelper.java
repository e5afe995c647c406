/*
 * Wraps LocalBroadcastManager so the app can register, send and unregister in-process broadcasts,
 * using the manager instance tied to the given context. Every registration path ends in
 * registerFilter; the action-based variants only build an IntentFilter first. The fixed-event
 * senders build intents with hard-coded action strings scoped to the app's own package, and the
 * login and logout senders also send through the system. Every method returns silently when the
 * context, or the receiver or intent it needs, is null. A receiver added here is removed through
 * unregisterLocal on the same manager.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class LocalBroadcastHelper {

    public static void registerFilter(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null) return;
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void registerAction(Context context, BroadcastReceiver receiver, String action) {
        if (context == null || receiver == null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        registerFilter(context, receiver, filter);
    }

    /**
     * With no actions the filter matches no intent, so the receiver is registered but never
     * called.
     */
    public static void registerActions(Context context, BroadcastReceiver receiver, String... actions) {
        if (context == null || receiver == null) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerFilter(context, receiver, filter);
    }

    public static void sendLocalIntent(Context context, Intent intent) {
        if (context == null || intent == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Only the context is null-checked; the intent carries just the action, with no package set,
     * unlike the fixed-event senders below.
     */
    public static void sendLocalAction(Context context, String action) {
        if (context == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void sendBabyInfoModified(Context context) {
        if (context == null) return;
        LocalBroadcastHelper.sendLocalIntent(context,
                new Intent("com.lorretix.apps.baby_info_modify").setPackage(context.getPackageName()));
    }

    public static void sendLoginBroadcast(Context context) {
        if (context == null) return;
        // Local receivers get the event first through the manager.
        LocalBroadcastHelper.sendLocalIntent(context,
                new Intent("com.lorretix.apps.pregnancy.login").setPackage(context.getPackageName()));
        // 同时发送全局广播
        context.sendBroadcast(new Intent("com.lorretix.apps.pregnancy.login").setPackage(context.getPackageName()));
    }

    public static void sendLogoutBroadcast(Context context) {
        if (context == null) return;
        LocalBroadcastHelper.sendLocalIntent(context,
                new Intent("com.lorretix.apps.pregnancy.logout").setPackage(context.getPackageName()));
        // 同时发送全局广播
        context.sendBroadcast(new Intent("com.lorretix.apps.pregnancy.logout").setPackage(context.getPackageName()));
    }

    public static void sendPregnancyChanged(Context context) {
        if (context == null) return;
        LocalBroadcastHelper.sendLocalIntent(context,
                new Intent("com.lorretix.apps.pregnancy.prenancy.changed").setPackage(context.getPackageName()));
    }

    // 刷新网页
    public static void sendWebViewRefresh(Context context) {
        if (context == null) return;
        LocalBroadcastHelper.sendLocalIntent(context,
                new Intent("com.lorretix.broadcast.webview.refresh").setPackage(context.getPackageName()));
    }

    /**
     * The manager drops every filter this receiver was registered with, not just one.
     */
    public static void unregisterLocal(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) return;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
