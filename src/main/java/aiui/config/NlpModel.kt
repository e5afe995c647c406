/*
 * Gson wrapper for a single nullable object under the key intent.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class NlpModel(
    @field:SerializedName("intent") val intent: SkillIntent? = null
)
