// Stand-in for Volcengine APMPlus crash SDK (not served): its log buffer (nothing kept here).
package com.apm.insight.log;

import android.content.Context;

public final class VLog {
    private VLog() {
    }

    public static void init(Context context, int maxSizeMb) {
    }
}
