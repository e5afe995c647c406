/*
 * Builds the same request for the set_video_relation endpoint, with the same four parameters. The
 * reply's data object is parsed whole into a single VideoBean, which getVideoBean returns.
 */
package com.lorretix.upload.platform.api

import app.http2.ApiHost
import app.http2.PhpApi
import app.util.GsonHolder
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.base.upload.VideoBean
import org.json.JSONObject

/** Tells the app server about a video the storage service holds; answers its video record. */
class VideoRelationApi(config: ConfigBean, resource: String?) : PhpApi() {
    private var videoBean: VideoBean? = null

    init {
        addParam("scene", config.scene.orEmpty())
        addIntParam("provider", config.provider)
        addParam("uid", config.uid.orEmpty())
        // orEmpty keeps each parameter present even when the config or the caller gives null.
        addParam("resource", resource.orEmpty())
    }

    fun getVideoBean(): VideoBean? = videoBean

    override fun getUrl(): String = ApiHost.baseUrl + "/api/upload_platform/set_video_relation"

    override fun parseResponse(json: JSONObject) {
        // Without a data object, videoBean stays null and getVideoBean returns null.
        val data = json.optJSONObject("data") ?: return
        videoBean = GsonHolder.gson.fromJson(data.toString(), VideoBean::class.java)
    }
}
