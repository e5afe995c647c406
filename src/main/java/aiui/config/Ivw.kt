package aiui.config

import com.google.gson.annotations.SerializedName

/**
 * 语音唤醒相关配置
 *
 */
data class Ivw(
    /**
     * 麦克类型
     */
    @field:SerializedName("mic_type") val micType: String? = null,

    /**
     * 唤醒资源类型
     */
    @field:SerializedName("res_type") val resType: String? = null,

    /**
     * 唤醒资源的存放路径
     */
    @field:SerializedName("res_path") val resPath: String? = null
)
