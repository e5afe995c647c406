/*
 * Describes one semantic result that Gson fills from JSON: an intent, its score, a template and
 * optional Slots.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Semantic(
    @SerializedName("entrypoint") val entrypoint: String?,
    @SerializedName("hazard") val hazard: Boolean,
    @SerializedName("intent") val intent: String?,
        @SerializedName("score") val score: Float,
    @SerializedName("slots") val slots: List<Slots>?,
    @SerializedName("template") val template: String?
)
