/*
 * Asks for the group's features with no audio payload and turns the answer into a list of ids.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import org.json.JSONArray
import org.json.JSONObject

/** Lists the group's features; a success hands on their ids (List<String>). */
class QueryFeatureListRequest(private val groupId: String, callback: VoiceprintCallback?) : VoiceprintRequest(callback) {

    override fun getResultKey(): String = "queryFeatureListRes"

    override fun buildRequestBody(appId: String): String =
        body(appId, "queryFeatureList", getResultKey(), mapOf("groupId" to groupId), null)

    /**
     * The payload must be a JSON array; anything else throws, and send reports it as the network
     * failure. An empty array succeeds with an empty list, and an entry without featureId gives
     * "".
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        val list = JSONArray(decryptedPayload)
        result = (0 until list.length()).map { list.getJSONObject(it).optString("featureId") }
        return true
    }
}
