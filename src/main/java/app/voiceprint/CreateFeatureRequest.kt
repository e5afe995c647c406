/*
 * Builds one enrolment call: a feature id made when the request object is created, the group and
 * the audio go into the shared body. The id the service returns becomes the result only after
 * VoiceprintConfig.addFeature has recorded it.
 */
package app.voiceprint

import com.lorretix.speech.voiceprint.VoiceprintCallback
import com.lorretix.speech.voiceprint.VoiceprintConfig
import org.json.JSONObject
import java.util.UUID

/**
 * Enrols a baby's voice (MP3) in the group; a success stores the feature and hands on its id.
 */
class CreateFeatureRequest(
    private val babyId: Int,
    private val groupId: String,
    private val audio: ByteArray?,
    callback: VoiceprintCallback?
) : VoiceprintRequest(callback) {
    /**
     * The id is "baby", the baby id, "_" and the first 8 hex digits of a random UUID (baby 7 gives
     * e.g. "baby7_3f9a0c12"), fixed for this request object.
     */
    private val featureId = "baby" + babyId + "_" + UUID.randomUUID().toString().replace("-", "").take(8)

    override fun getResultKey(): String = "createFeatureRes"

    override fun buildRequestBody(appId: String): String = body(
        appId, "createFeature", getResultKey(),
        mapOf("groupId" to groupId, "featureId" to featureId, "featureInfo" to "音频特征信息"), audio
    )

    /**
     * An empty or missing featureId fails the call; a false from addFeature also fails it, even
     * though result is already set.
     */
    override fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean {
        val id = JSONObject(decryptedPayload).optString("featureId")
        if (id.isEmpty()) return false
        result = id
        return VoiceprintConfig.addFeature(babyId, groupId, id)
    }
}
