/*
 * Gson-mapped speech settings keyed data_source, wakeup_mode and interact_mode, all kept as
 * nullable strings.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Speech(
    @SerializedName("data_source") val dataSource: String?, @SerializedName("wakeup_mode") val wakeupMode: String?,
        @SerializedName("interact_mode") val interactMode: String?
)
