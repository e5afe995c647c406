package com.lorretix.baf.webrtc

import android.os.Handler
import android.os.Looper
import app.http2.ApiHost
import app.http2.ServerSetting
import com.dds.skywebrtc.SkyEngineKit
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lorretix.baf.webrtc.socket.ISocketConnectCallback
import com.lorretix.baf.webrtc.user.WebRTCUserBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The video-call side of the app: the call engine, and the signalling server where this phone
 * says it is online (connect) and finds the devices online (getUserList). Calls that talk to the
 * server block: run them off the main thread.
 */
object BAFWebRTCManager {
    private val client = OkHttpClient.Builder().addInterceptor(ServerSetting.INSTANCE).connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var socketCallback: ISocketConnectCallback? = null

    /** This connection's id at the signalling server. */
    val uniqueId: String = UUID.randomUUID().toString()

    @Volatile
    var isConnected = false
        private set

    @JvmStatic
    fun getSkyEngine(): SkyEngineKit = SkyEngineKit.Instance()

    fun setSocketConnectReference(callback: ISocketConnectCallback?) {
        socketCallback = callback
    }

    /** Says at the server that this user is online; the socket callback hears the outcome. */
    fun connect(userId: String?, userType: String, mark: Map<String, String?>?): Boolean {
        val body = gson.toJson(WebRTCUserBean(uniqueId, userId, userType, mark))
        val ok = post("/webrtc/online", body)
        if (ok != isConnected) {
            isConnected = ok
            mainHandler.post {
                if (ok) socketCallback?.onSocketConnected() else socketCallback?.onSocketDisConnected()
            }
        }
        return ok
    }

    fun disconnect() {
        post("/webrtc/offline", gson.toJson(mapOf("user_unique_id" to uniqueId)))
        if (isConnected) {
            isConnected = false
            mainHandler.post { socketCallback?.onSocketDisConnected() }
        }
    }

    /** The users of the given kind online now (requester: who asks, or null). */
    fun getUserList(requester: String?, userType: String): Result<List<WebRTCUserBean>> = runCatching {
        val url = ApiHost.getBaseUrl() + "/webrtc/user_list?user_type=" + userType +
            (if (requester != null) "&requester=$requester" else "")
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            val text = response.body?.string()
            check(response.isSuccessful && text != null) { "user_list: HTTP ${response.code}" }
            val data = gson.fromJson(text, JsonObject::class.java).getAsJsonArray("data")
            gson.fromJson<List<WebRTCUserBean>>(data, object : TypeToken<List<WebRTCUserBean>>() {}.type)
        }
    }

    private fun post(path: String, json: String): Boolean = try {
        val request = Request.Builder().url(ApiHost.getBaseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).execute().use { it.isSuccessful }
    } catch (t: Throwable) {
        t.printStackTrace()
        false
    }
}
