// Stand-in for Volcengine APMPlus crash SDK (not served): how the app ends after a crash.
package com.apm.insight;

public enum ExitType {
    NONE, EXCEPTION, KILL
}
