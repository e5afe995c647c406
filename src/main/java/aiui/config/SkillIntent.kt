/*
 * Models a skill response read by Gson, nesting an Answer and Semantic results beside identifiers
 * and service fields.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class SkillIntent(
    @SerializedName("answer") val answer: Answer?, @SerializedName("rc") val rc: Int,
    @SerializedName("sid") val sid: String?, @SerializedName("text") val text: String?,
    @SerializedName("uuid") val uuid: String?, @SerializedName("category") val category: String?,
    @SerializedName("intentType") val intentType: String?, @SerializedName("semantic") val semantic: List<Semantic>?,
    @SerializedName("semanticType") val semanticType: Int, @SerializedName("service") val service: String?,
    @SerializedName("vendor") val vendor: String?, @SerializedName("version") val version: String?
)
