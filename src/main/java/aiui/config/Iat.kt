package aiui.config

import com.google.gson.annotations.SerializedName

/**
 * 语音识别相关配置
 *
 */
data class Iat(
    /**
     * 音频采样率
     */
    @field:SerializedName("sample_rate") val sampleRate: String? = null
)
