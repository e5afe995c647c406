/*
 * Gson model of an answer: text and type strings, null when the JSON omits them.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Answer(
    /**
     * 答案内容
     */
    @field:SerializedName("text") val text: String? = null,

    /**
     * 答案类型
     */
    @field:SerializedName("type") val type: String? = null
)
