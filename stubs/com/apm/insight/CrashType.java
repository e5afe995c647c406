// Stand-in for Volcengine APMPlus crash SDK (com.apm.insight, not served): the kinds of crash.
package com.apm.insight;

public enum CrashType {
    JAVA, NATIVE, ANR, LAUNCH, CUSTOM_JAVA, ALL
}
