/*
 * Holds shared recording constants: a default channel count and a debug switch.
 */
package com.lorretix.apps.mika.page.ai.record;

public abstract class RecordConstants {

    public static final int DEFAULT_CHANNEL_COUNT = 3;
    public static final boolean DEBUG = true;
}
