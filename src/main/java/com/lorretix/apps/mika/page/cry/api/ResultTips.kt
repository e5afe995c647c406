/*
 * Gson model grouping four nullable tip entries, one per JSON key: bighug, hungry, sleep and
 * unwell.
 */
package com.lorretix.apps.mika.page.cry.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResultTips(
    @SerializedName("bighug")
    val bighug: Bighug?,
    @SerializedName("hungry")
    val hungry: Hungry?,
    @SerializedName("sleep")
    val sleep: Sleep?,
    @SerializedName("unwell")
    val unwell: Unwell?
)
