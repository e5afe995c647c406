/*
 * Builds a hospital search call on PhpApi and collects the hospitals from its response. The
 * constructor queues province, city and keyword as parameters. getUrl appends the caller's path to
 * the go host, and parseResponse fills results.
 */
package com.lorretix.apps.mika.location.hospital

import app.http2.ApiHost
import app.http2.PhpApi
import app.json2.GsonProvider
import org.json.JSONObject

class HospitalSearchRequest(private val urlPath: String?, province: String?, city: String?, hospitalName: String?) : PhpApi() {

    val results: MutableList<HospitalInfo> = ArrayList()

    init {
        addParam("province", province)
        addParam("city", city)
        addParam("keyword", hospitalName)
    }

    override fun getUrl(): String {
        return ApiHost.goUrl + urlPath
    }

    /**
     * A missing data object or list leaves results empty. Entries are appended and never cleared,
     * so results grows if this runs again on the same instance.
     */
    override fun parseResponse(jsonObject: JSONObject) {
        val dataObject = jsonObject.optJSONObject("data")
        val listObject = dataObject?.optJSONArray("list")
        if (listObject != null) {
            val length = listObject.length()
            for (i in 0 until length) {
                val hospitalObject = listObject.optJSONObject(i)
                val hospitalInfo: HospitalInfo = GsonProvider.getGson().fromJson(hospitalObject.toString(), HospitalInfo::class.java)
                results.add(hospitalInfo)
            }
        }
    }

    override fun shouldSaveCache(): Boolean {
        return false
    }

    companion object
}
