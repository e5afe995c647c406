// Stand-in for the Volcengine APMPlus agent (not served): activity trace points (not recorded here).
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String method, boolean isStart) {
    }
}
