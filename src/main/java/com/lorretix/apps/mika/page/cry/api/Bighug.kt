/*
 * Gson model kept from shrinking, holding nullable strings from the JSON keys default, driving and
 * incar.
 */
package com.lorretix.apps.mika.page.cry.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Bighug(
    @SerializedName("default")
    val default: String?,
    @SerializedName("driving")
    val driving: String?,
    @SerializedName("incar")
    val incar: String?
)
