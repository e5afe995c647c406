/*
 * Gson model for the sleep tip, with nullable default, driving and incar strings, kept from
 * shrinking.
 */
package com.lorretix.apps.mika.page.cry.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Sleep(
    @SerializedName("default")
    val default: String?,
    @SerializedName("driving")
    val driving: String?,
    @SerializedName("incar")
    val incar: String?
)
