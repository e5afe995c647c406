// Stand-in for Volcengine APMPlus (not served): keeps the config it was started with; no monitoring here.
package com.bytedance.apm.insight;

import android.content.Context;

public final class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();
    private volatile ApmInsightInitConfig config;

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ApmInsightInitConfig config) {
        this.config = config;
    }

    /** The config of the last init, or null. */
    public ApmInsightInitConfig getConfig() {
        return config;
    }
}
