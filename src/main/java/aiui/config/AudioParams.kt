/*
 * Gson holder for a single pers_param string, null when absent.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class AudioParams(
    /**
     * 算法个性化参数
     */
    @field:SerializedName("pers_param") val persParam: String? = null
)
