/*
 * Turns the outcome of a voiceprint search into a speaker switch, enabling the speaker on a match
 * and disabling it on a non-match or failure. It then runs the given callback in both cases, so
 * the caller's held result is posted whatever the outcome.
 */
package com.lorretix.speech

import com.lorretix.speech.AIUIManager.Companion.TAG
import com.lorretix.speech.voiceprint.VoiceprintCallback
import speaker.SpeakerHelper
import app.event.LogUtil2
import app.voiceprint.SearchFeatureRequest

class VoiceprintMatchCallback internal constructor(private val callback: () -> Unit) :
    VoiceprintCallback {

    override fun onFailure(message: String) {
        LogUtil2.logDebug(TAG, "wakeupMatchVoiceprint onFailure message=$message")
        SpeakerHelper.disable()
        callback.invoke()
    }

    override fun onSuccess(o: Any?) {
        val info = o as SearchFeatureRequest.SearchFeatureInfo
        LogUtil2.logDebug(
            TAG,
            "wakeupMatchVoiceprint onSuccess score=${info.score};featureId=${info.featureId}"
        )
        if (info.isMatched) {
            SpeakerHelper.enable()
        } else {
            SpeakerHelper.disable()
        }
        callback.invoke()
    }
}
