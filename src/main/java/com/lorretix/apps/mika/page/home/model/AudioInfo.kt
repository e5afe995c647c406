/*
 * Gson-mapped audio file details; AudioInfoBean rounds duration, multiplies it by 1000 for its
 * play data, and passes url through unchanged.
 */
package com.lorretix.apps.mika.page.home.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AudioInfo(
    @SerializedName("duration")
    val duration: Float,
    @SerializedName("expiration_ts")
    val expirationTs: String?,
    @SerializedName("file_size")
    val fileSize: String?,
    @SerializedName("file_type")
    val fileType: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("url")
    val url: String?
)
