/*
 * A named slot in a Semantic result; every field may be null.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Slots(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?,
        @SerializedName("normValue") val normValue: String?
)
