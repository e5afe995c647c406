/*
 * Holds the detection mode enum that JudgmentLogic keeps, by default DETECT_ROBOT.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

public class StaticParameter {
    public enum CRY_DETECT_MODE {
        DETECT_ROBOT, ANALYSIS_TOOL
    }
}
