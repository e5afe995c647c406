/*
 * Builds and interprets a voiceprint updateFeature call. The audio is Base64-encoded once at
 * construction. buildRequestBody splices the app id, groupId, featureId, fixed featureInfo text
 * and audio into a JSON string. parseResult checks the decrypted payload, and only after a success
 * reply does it record the feature through VoiceprintConfig.updateFeature, returning that call's
 * result.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import com.lorretix.speech.voiceprint.VoiceprintConfig
import java.util.Base64
import org.json.JSONObject

class UpdateFeatureRequest(
    private var featureKind: Int,
    private var groupId: String,
    private var featureId: String,
    rawAudioData: ByteArray,
    callback: VoiceprintCallback?
) : VoiceprintRequest(callback) {

    /**
     * Only this encoded string is kept; the raw array is not stored as a field.
     */
    private val audioBase64 = Base64.getEncoder().encodeToString(rawAudioData)
    private val featureInfo = "音频特征信息"


    override fun getResultKey(): String = "updateFeatureRes"

    /**
     * The resource block declares lame audio at 16000 Hz, one channel and 16 bits, and
     * updateFeatureRes asks for the result as raw utf8 JSON.
     */
    override fun buildRequestBody(appId: String): String {
        return "{" +
            "  \"header\": {" +
            "    \"app_id\": \"$appId\"," +
            "    \"status\": 3" +
            "  }," +
            "  \"parameter\": {" +
            "    \"s782b4996\": {" +
            "      \"func\": \"updateFeature\"," +
            "      \"groupId\": \"$groupId\"," +
            "      \"featureId\": \"$featureId\"," +
            "      \"featureInfo\": \"$featureInfo\"," +
            "      \"updateFeatureRes\": {" +
            "        \"encoding\": \"utf8\"," +
            "        \"compress\": \"raw\"," +
            "        \"format\": \"json\"" +
            "      }" +
            "    }" +
            "  }," +
            "  \"payload\": {" +
            "    \"resource\": {" +
            "      \"encoding\": \"lame\"," +
            "      \"sample_rate\": 16000," +
            "      \"channels\": 1," +
            "      \"bit_depth\": 16," +
            "      \"status\": 3," +
            "      \"audio\": \"$audioBase64\"" +
            "    }" +
            "  }" +
            "}"
    }

    /**
     * A missing msg reads as "", so anything but exactly "success" returns false; a payload that
     * is not JSON makes JSONObject throw.
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        val jsonObject = JSONObject(decryptedPayload)
        return if (jsonObject.optString("msg") == "success") {
            VoiceprintConfig.updateFeature(featureKind, groupId, featureId)
        } else {
            false
        }
    }


}
