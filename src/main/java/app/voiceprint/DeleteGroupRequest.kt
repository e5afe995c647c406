/*
 * Sends only the group id, with no audio payload. Success and result both follow the answer's msg.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import org.json.JSONObject

/** Removes the whole group on the service; a success hands on true. */
class DeleteGroupRequest(private val groupId: String, callback: VoiceprintCallback?) : VoiceprintRequest(callback) {

    override fun getResultKey(): String = "deleteGroupRes"

    override fun buildRequestBody(appId: String): String =
        body(appId, "deleteGroup", getResultKey(), mapOf("groupId" to groupId), null)

    /**
     * Only msg exactly "success" succeeds; otherwise result is false and the callback gets a
     * failure.
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        result = JSONObject(decryptedPayload).optString("msg") == "success"
        return result == true
    }
}
