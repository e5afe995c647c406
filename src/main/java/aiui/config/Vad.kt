/*
 * Gson-mapped Vad settings, one field per JSON key such as vad_enable.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Vad(
    @SerializedName("vad_enable") val vadEnable: String?, @SerializedName("engine_type") val engineType: String?,
    @SerializedName("res_type") val resType: String?, @SerializedName("res_path") val resPath: String?,
    @SerializedName("vad_bos") val vadBos: String?, @SerializedName("vad_eos") val vadEos: String?,
        @SerializedName("threshold") val threshold: String?
)
