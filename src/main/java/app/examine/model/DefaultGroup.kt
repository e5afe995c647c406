/*
 * Gson model of a group reference that pairs a numeric id with a nullable name.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class DefaultGroup(
    @SerializedName("group_id")
    var groupId: Int,
    @SerializedName("group_name")
    var groupName: String?
)
