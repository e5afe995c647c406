/*
 * Gson-mapped record of a user moment: product type, record id, summary and url as nullable
 * strings, plus a non-null Long timestamp ts.
 */
package com.lorretix.apps.mika.page.home.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserMomentBean(
    @SerializedName("product_type")
    val productType: String?,
    @SerializedName("record_id")
    val recordId: String?,
    @SerializedName("summary")
    val summary: String?,
    @SerializedName("ts")
    val ts: Long,
    @SerializedName("url")
    val url: String?
)
