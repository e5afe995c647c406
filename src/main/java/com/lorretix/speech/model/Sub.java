/*
 * Names the sub-services with lowercase text labels; getEntries returns the constants in
 * declaration order. setText changes a shared enum constant, so the new label is seen by all code
 * in the process.
 */
package com.lorretix.speech.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Sub {
    IAT("iat"),
    NLP("nlp"),
    TPP("tpp"),
    TTS("tts"),
    ITRANS("itrans");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private String text;

    Sub(String init) {
        this.text = init;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String string) {
        this.text = string;
    }

    /**
     * The same EnumEntries list, built once from values(), is returned on every call.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
