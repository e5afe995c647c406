package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import org.json.JSONObject

/**
 * Finds the group's features closest to the audio (MP3); a success hands on the best one as a
 * [SearchFeatureInfo].
 */
class SearchFeatureRequest(
    private val groupId: String,
    private val topK: Int,
    private val audio: ByteArray?,
    callback: VoiceprintCallback?
) : VoiceprintRequest(callback) {

    /** One match: its score (0-1), the feature and whether the score reaches [MATCH_SCORE]. */
    data class SearchFeatureInfo(val score: Double, val featureId: String) {
        val isMatched: Boolean get() = score >= MATCH_SCORE
    }

    override fun getResultKey(): String = "searchFeaRes"

    override fun buildRequestBody(appId: String): String =
        body(appId, "searchFea", getResultKey(), mapOf("groupId" to groupId, "topK" to topK), audio)

    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        val best = JSONObject(decryptedPayload).optJSONArray("scoreList")?.optJSONObject(0) ?: return false
        result = SearchFeatureInfo(best.optDouble("score", 0.0), best.optString("featureId"))
        return true
    }

    companion object {
        const val MATCH_SCORE = 0.6
    }
}
