// Stand-in for the Volcengine APMPlus agent (not served): application trace points (not recorded here).
package com.bytedance.apm.agent.v2.instrumentation;

public final class AppAgent {
    private AppAgent() {
    }

    public static void onTrace(String method, boolean isStart) {
    }
}
