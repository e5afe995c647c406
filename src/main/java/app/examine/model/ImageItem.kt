/*
 * Identifies one image by an id and a source string, both read-only.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class ImageItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("src")
    val src: String?,

)
