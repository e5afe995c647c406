/*
 * Pairs a vaccine's ContentJson blocks with its VaccineInfo; either is null when its key is
 * missing.
 */
package app.vaccine.data

import com.google.gson.annotations.SerializedName

data class VaccineDetailBean(
    @SerializedName("content_json")
    val contentJson: List<ContentJson>?,
    @SerializedName("vaccine_info")
    val vaccineInfo: VaccineInfo?,
)
