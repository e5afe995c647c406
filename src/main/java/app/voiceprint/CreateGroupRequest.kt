/*
 * Builds the group-creation call with a random group id, a fixed group name and the app version as
 * the group info. The group id the service echoes back is what the callback receives.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import org.json.JSONObject
import java.util.UUID

/**
 * Creates the account's voiceprint group; a success hands on the new group id (String).
 */
class CreateGroupRequest(private val appVersion: String?, callback: VoiceprintCallback?) : VoiceprintRequest(callback) {
    /**
     * "mika" plus all 32 hex digits of a random UUID, made once per request object.
     */
    private val groupId = "mika" + UUID.randomUUID().toString().replace("-", "")

    override fun getResultKey(): String = "createGroupRes"

    override fun buildRequestBody(appId: String): String = body(
        appId, "createGroup", getResultKey(),
        mapOf("groupId" to groupId, "groupName" to "mika", "groupInfo" to (appVersion ?: "")), null
    )

    /**
     * An empty or missing groupId in the answer fails the call.
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        val id = JSONObject(decryptedPayload).optString("groupId")
        if (id.isEmpty()) return false
        result = id
        return true
    }
}
