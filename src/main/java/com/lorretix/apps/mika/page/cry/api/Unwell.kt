/*
 * Gson model for the unwell tip, with three nullable strings keyed default, driving and incar.
 */
package com.lorretix.apps.mika.page.cry.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Unwell(
    @SerializedName("default")
    val default: String?,
    @SerializedName("driving")
    val driving: String?,
    @SerializedName("incar")
    val incar: String?
)
