/*
 * Gson-mapped cover image details, with every field, sizes included, held as a nullable string;
 * AudioInfoBean uses only url, as the play data icon.
 */
package com.lorretix.apps.mika.page.home.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoverInfo(
    @SerializedName("file_type")
    val fileType: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("raw_height")
    val rawHeight: String?,
    @SerializedName("raw_width")
    val rawWidth: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("url_origin")
    val urlOrigin: String?
)
