// Stand-in for the Volcengine APMPlus agent (not served): the page-load tracing switch.
package com.bytedance.apm.agent.v2;

public final class InstructOperationSwitch {
    public static boolean sPageLoadSwitch;

    private InstructOperationSwitch() {
    }
}
