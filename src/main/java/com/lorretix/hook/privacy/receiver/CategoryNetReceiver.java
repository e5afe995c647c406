/*
 * Registers one broadcast receiver on the application context, the first time the class is
 * initialized, for Wi-Fi state changes and connectivity changes, and forwards each broadcast to
 * every receiver added through addReceiver. Registration happens in the static block, so the first
 * use of INSTANCE or addReceiver triggers it. On API 33 and above the registration passes
 * RECEIVER_EXPORTED. Listeners sit in a copy-on-write list, so adding one while a broadcast is
 * being dispatched does not disturb the loop.
 */
package com.lorretix.hook.privacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.context2.AppGlobals;

import java.util.concurrent.CopyOnWriteArrayList;

import app.event.LogUtil2;

/**
 * Single receiver for connectivity/Wi-Fi events that dispatches them to multiple listeners.
 */
public final class CategoryNetReceiver extends BroadcastReceiver {

    /**
     * Declared above the static block so that INSTANCE is already non-null when the block
     * registers it.
     */
    public static final CategoryNetReceiver INSTANCE = new CategoryNetReceiver();
    /**
     * There is no removal method and no duplicate check, so a receiver added twice is called twice
     * per broadcast.
     */
    private static final CopyOnWriteArrayList receivers = new CopyOnWriteArrayList();

    static {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Context application = AppGlobals.getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(INSTANCE,
                    filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(INSTANCE,
                    filter);
        }
    }

    private CategoryNetReceiver() {
    }

    public final void addReceiver(BroadcastReceiver receiver) {
        receivers.add(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.logDebug("CategoryNetReceiver", "CONNECTIVITY_ACTION: action=" +(intent != null ? intent.getAction() : null));
        CopyOnWriteArrayList list = receivers;
        // Listeners are called in the order they were added, with the same context and intent; an
        // exception from one propagates and skips the rest.
        for (Object listener : list) {
            ((BroadcastReceiver)listener).onReceive(context, intent);
        }
    }
}
