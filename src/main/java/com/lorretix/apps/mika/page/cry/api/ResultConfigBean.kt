/*
 * Gson root model whose only field is the nullable result_tips object.
 */
package com.lorretix.apps.mika.page.cry.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResultConfigBean(
    @SerializedName("result_tips")
    val resultTips: ResultTips?
)
