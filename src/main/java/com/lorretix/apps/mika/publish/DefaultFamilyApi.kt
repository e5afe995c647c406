/*
 * Requests the default publish family from the server, parses the returned list into FamilyInfo
 * entries and picks one into family, which stays null when nothing matches.
 */
package com.lorretix.apps.mika.publish

import app.family.model.FamilyInfo
import app.http2.ApiHost
import app.http2.PhpApi
import org.json.JSONObject

class DefaultFamilyApi(private val familyName: String? = "", private val ownerOnly: Boolean = false) :
    PhpApi() {

    public var family: FamilyInfo? = null
        private set

    override fun getUrl(): String =
        ApiHost.baseUrl + "/wetime/family/get_default_publish_family"

    override fun parseResponse(data: JSONObject) {
        val dataObject = data.optJSONObject("data") ?: return

        val families = dataObject.let { o ->
            ArrayList<FamilyInfo>().apply {
                if (o.has("list")) {
                    o.optJSONArray("list")?.also {
                        for (i in 0 until it.length()) {
                            add((FamilyInfo.parse(it.getJSONObject(i))))
                        }
                    }
                }
            }
        }
        // publish_show_family is read as a one-based position; for example 2 becomes index 1, the
        // second list entry, while a missing key or 0 gives -1, which the range check below
        // rejects.
        val showIndex = if (dataObject.has("publish_show_family")) {
            dataObject.optInt("publish_show_family") - 1
        } else {
            -1
        }
        if (showIndex >= 0 && showIndex < families.size) {
            family = families[showIndex]
        }
        // ownerOnly takes precedence over the position pick and can reset family to null when no
        // entry has permissionSort 3.
        if(ownerOnly){
            family = families.find { it.permissionSort == 3 }
            return
        }

        if (!familyName.isNullOrEmpty()) {
            family = families.find { it.encFamilyId == familyName }
        }
    }
}
