/*
 * Sends the group, the target feature (as dstFeatureId) and the audio. The answer is read into the
 * same SearchFeatureInfo that SearchFeatureRequest uses.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import org.json.JSONObject

/** Scores the audio (MP3) against one feature; a success hands on a SearchFeatureInfo. */
class SearchScoreFeatureRequest(
    private val groupId: String?,
    private val featureId: String?,
    private val audio: ByteArray?,
    callback: VoiceprintCallback?
) : VoiceprintRequest(callback) {

    override fun getResultKey(): String = "searchScoreFeaRes"

    /**
     * A null groupId or featureId is dropped from the parameters, since JSONObject.put with a null
     * value removes the key.
     */
    override fun buildRequestBody(appId: String): String = body(
        appId, "searchScoreFea", getResultKey(), mapOf("groupId" to groupId, "dstFeatureId" to featureId), audio
    )

    /**
     * Always succeeds once the payload parses; a missing score reads as 0.0, so isMatched is
     * false.
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        val json = JSONObject(decryptedPayload)
        result = SearchFeatureRequest.SearchFeatureInfo(json.optDouble("score", 0.0), json.optString("featureId"))
        return true
    }
}
