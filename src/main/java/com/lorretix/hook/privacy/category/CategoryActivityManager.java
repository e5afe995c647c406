/*
 * Wraps getRunningAppProcesses so that a null manager and a null result both come back as the
 * shared empty list, which callers can iterate but must not modify.
 */
package com.lorretix.hook.privacy.category;

import android.app.ActivityManager;

import java.util.Collections;
import java.util.List;

/** Running-process lookup through the hooks; never null. */
public final class CategoryActivityManager {

    private CategoryActivityManager() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {
        List<ActivityManager.RunningAppProcessInfo> list = manager != null ? manager.getRunningAppProcesses() : null;
        return list != null ? list : Collections.emptyList();
    }
}
