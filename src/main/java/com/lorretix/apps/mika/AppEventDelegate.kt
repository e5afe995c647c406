package com.lorretix.apps.mika

import android.app.Application
import app.event.LogUtil2

/**
 * The app's life-cycle events (application created, splash shown, main page released), written to
 * the app log.
 */
object AppEventDelegate {

    private const val TAG = "AppEventDelegate"

    @JvmStatic
    fun onApplicationCreate(application: Application) {
        LogUtil2.logDebug(TAG, "onApplicationCreate: ${application.packageName}")
    }

    @JvmStatic
    fun logSplash() {
        LogUtil2.logDebug(TAG, "logSplash")
    }

    @JvmStatic
    fun onMainReleased() {
        LogUtil2.logDebug(TAG, "onMainReleased")
    }
}
