package aiui.config

import com.google.gson.annotations.SerializedName

/**
 * 日志配置
 *
 */
data class Log(
    /**
     * debug日志
     */
    @field:SerializedName("debug_log") val debugLog: String? = null,

    /**
     * 是否保存交互数据
     */
    @field:SerializedName("save_datalog") val saveDatalog: String? = null,

    /**
     * 交互数据本地存储路径
     */
    @field:SerializedName("datalog_path") val datalogPath: String? = null,

    /**
     * 存储数据目录大小
     */
    @field:SerializedName("datalog_size") val datalogSize: Int? = null,

    /**
     * 原始录音的保存路径
     */
    @field:SerializedName("raw_audio_path") val rawAudioPath: String? = null
)
