/*
 * Carries an ad's be value, description and skip URL, all read from JSON.
 */
package app.baby

import com.google.gson.annotations.SerializedName

data class AdInfo (
    @SerializedName("be") var be: String?,
    @SerializedName("desc") var desc: String?,
    @SerializedName("skip_url") var skipUrl: String?
)
