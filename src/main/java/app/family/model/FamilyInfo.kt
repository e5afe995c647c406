/*
 * Builds a family record from JSON: parse reads the "enc_family_id" and "permission_sort" keys
 * into a new instance.
 */
package app.family.model

import org.json.JSONObject

class FamilyInfo {
    var encFamilyId: String? = null
    var permissionSort: Int = 0

    companion object {
        fun parse(obj: JSONObject): FamilyInfo {
            val model = FamilyInfo()
            // Missing keys give "" from optString and 0 from optInt, not null.
            model.encFamilyId = obj.optString("enc_family_id")
            model.permissionSort = obj.optInt("permission_sort")
            return model
        }
    }
}
