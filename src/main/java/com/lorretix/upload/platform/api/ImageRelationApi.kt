/*
 * Builds a request to the app server's set_image_relation endpoint for one upload, with its scene,
 * provider, uid and resource. On reply, parseResponse turns data.list into MediaBean records,
 * which getResourceList then returns.
 */
package com.lorretix.upload.platform.api

import app.http2.ApiHost
import app.http2.PhpApi
import app.util.GsonHolder
import com.google.gson.reflect.TypeToken
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.base.upload.MediaBean
import org.json.JSONObject

/** Tells the app server about an image the storage service holds; answers its photo records. */
class ImageRelationApi(config: ConfigBean, resource: String?) : PhpApi() {
    private var resourceList: List<MediaBean>? = null

    init {
        addParam("scene", config.scene.orEmpty())
        addIntParam("provider", config.provider)
        addParam("uid", config.uid.orEmpty())
        // A null scene, uid or resource is sent as an empty string, so all four parameters are
        // always present.
        addParam("resource", resource.orEmpty())
    }

    fun getResourceList(): List<MediaBean>? = resourceList

    override fun getUrl(): String = ApiHost.baseUrl + "/api/upload_platform/set_image_relation"

    override fun parseResponse(json: JSONObject) {
        // A reply without data or without list leaves resourceList null, so null means no list
        // came back.
        val list = json.optJSONObject("data")?.optJSONArray("list") ?: return
        resourceList = GsonHolder.gson.fromJson(list.toString(), object : TypeToken<List<MediaBean>>() {}.type)
    }
}
