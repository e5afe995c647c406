/*
 * Holds one explanation row made of a name, a range and info text.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class ExplainItemBean(
    @SerializedName("name")
    var name:String?,
    @SerializedName("range")
    var range:String?,
    @SerializedName("info")
    var info:String?,
    @Transient
    var isTitle:Boolean
)
