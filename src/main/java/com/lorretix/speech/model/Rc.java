/*
 * Result codes with integer values from 0 to 4; getEntries returns the constants in declaration
 * order. Because setValue changes a shared enum constant, the new value is seen by all code in the
 * process.
 */
package com.lorretix.speech.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Rc {
    SUCCESS(0),
    INPUT_ERROR(1),
    SYSTEM_ERROR(2),
    BUSINESS_FAILURE(3),
    NORMAL(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private int value;

    Rc(int init) {
        this.value = init;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int i) {
        this.value = i;
    }

    /**
     * The same EnumEntries list, built once from values(), is returned on every call.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
