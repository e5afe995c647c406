/*
 * Gson model of scene and clean_dialog_history; the latter is kept as a string, not a boolean.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Global(
    /**
     * 场景标志
     */
    @field:SerializedName("scene") val scene: String? = null,

    /**
     * 是否清除语义历史
     */
    @field:SerializedName("clean_dialog_history") val cleanDialogHistory: String? = null
)
