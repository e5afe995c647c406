package app.voiceprint

import android.os.Handler
import android.os.Looper
import app.http2.ApiHost
import app.http2.ServerSetting
import com.lorretix.speech.AiuiConfig
import com.lorretix.speech.voiceprint.VoiceprintCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * One call of the voiceprint service (service id s782b4996): posts the body a subclass builds,
 * reads `payload.<resultKey>.text` (Base64 JSON) from the answer and lets the subclass parse it.
 * The callback hears success (with [result]) or failure on the main thread.
 */
abstract class VoiceprintRequest(private val callback: VoiceprintCallback?) {

    /** What a successful call hands to the callback; set by [parseResult]. */
    protected var result: Any? = null

    abstract fun getResultKey(): String

    abstract fun buildRequestBody(appId: String): String

    abstract fun parseResult(resultData: JSONObject, decryptedPayload: String): Boolean

    /** Runs the call on the current thread; call it off the main thread. */
    fun send() {
        val outcome: String? = try {
            val appId = AiuiConfig.getConfig()?.login?.appid ?: ""
            val request = Request.Builder().url(url())
                .post(buildRequestBody(appId).toRequestBody("application/json".toMediaType()))
                .build()
            client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body.isNullOrEmpty()) {
                    "亲，您的网络不给力！"
                } else {
                    val json = JSONObject(body)
                    val header = json.optJSONObject("header")
                    val code = header?.optInt("code", -1) ?: -1
                    val resultData = json.optJSONObject("payload")?.optJSONObject(getResultKey())
                    if (code != 0 || resultData == null) {
                        header?.optString("message")?.ifEmpty { null } ?: "声纹服务异常($code)"
                    } else {
                        val text = String(Base64.getDecoder().decode(resultData.optString("text")), Charsets.UTF_8)
                        if (parseResult(resultData, text)) null else "声纹服务处理失败"
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            "亲，您的网络不给力！"
        }
        val cb = callback ?: return
        mainHandler.post {
            if (outcome == null) cb.onSuccess(result) else cb.onFailure(outcome)
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val client = OkHttpClient.Builder().addInterceptor(ServerSetting.INSTANCE).connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).build()

        fun url(): String = ApiHost.getBaseUrl() + "/v1/private/s782b4996"

        /** The common body of one call: func and its fields, with optional audio. */
        fun body(appId: String, func: String, resultKey: String, fields: Map<String, Any?>, audio: ByteArray?): String {
            val params = JSONObject().put("func", func)
            fields.forEach { (k, v) -> params.put(k, v) }
            params.put(resultKey, JSONObject().put("encoding", "utf8").put("compress", "raw").put("format", "json"))
            val root = JSONObject()
                .put("header", JSONObject().put("app_id", appId).put("status", 3))
                .put("parameter", JSONObject().put("s782b4996", params))
            if (audio != null) {
                root.put("payload", JSONObject().put("resource", JSONObject().put("encoding", "lame")
                    .put("sample_rate", 16000).put("channels", 1).put("bit_depth", 16).put("status", 3)
                    .put("audio", Base64.getEncoder().encodeToString(audio))))
            }
            return root.toString()
        }
    }
}
