/*
 * Sends the group id and feature id with no audio payload. The answer's msg decides both the
 * result and whether the call succeeds.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import org.json.JSONObject

/** Removes one feature from the group on the service; a success hands on true. */
class DeleteFeatureRequest(
    private val groupId: String,
    private val featureId: String,
    callback: VoiceprintCallback?
) : VoiceprintRequest(callback) {

    override fun getResultKey(): String = "deleteFeatureRes"

    override fun buildRequestBody(appId: String): String = body(
        appId, "deleteFeature", getResultKey(), mapOf("groupId" to groupId, "featureId" to featureId), null
    )

    /**
     * Only msg exactly "success" succeeds; anything else sets result to false and fails the call
     * with the generic processing message.
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        result = JSONObject(decryptedPayload).optString("msg") == "success"
        return result == true
    }
}
