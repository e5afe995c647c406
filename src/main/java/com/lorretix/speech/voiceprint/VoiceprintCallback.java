/*
 * Result callback: onFailure receives a String message, onSuccess an untyped result object.
 */
package com.lorretix.speech.voiceprint;

public interface VoiceprintCallback {
    void onFailure(String str);

    void onSuccess(Object obj);
}
