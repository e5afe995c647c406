package aiui.config

import com.google.gson.annotations.SerializedName

/**
 * 系统整体配置，如appid、key等信息
 *
 */
data class Login(
    /**
     * 应用appid
     */
    @field:SerializedName("appid") val appid: String? = null,

    /**
     * 授权key
     */
    @field:SerializedName("key") val key: String? = null
)
