/*
 * Gson model of two timeouts, both kept as raw strings with no unit or parsing here.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Interact(
    /**
     * 交互超时
     */
    @field:SerializedName("interact_timeout") val interactTimeout: String? = null,

    /**
     * 收取服务端结果超时
     */
    @field:SerializedName("result_timeout") val resultTimeout: String? = null
)
