/*
 * Gson model of a configuration JSON, with one nullable section per top-level key.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor. Gson can
 * therefore build the object, and any missing key leaves its section null. The key audioparams
 * reaches audioParams only through its annotation.
 */
data class AIUIConfig(
    /**
     * 系统整体配置，如appid、key等信息
     */
    @SerializedName("login")
    val login: Login? = null,

    /**
     * 交互属性，交互超时等
     */
    @SerializedName("interact")
    val interact: Interact? = null,

    @SerializedName("global")
    val global: Global? = null,

    @SerializedName("vad")
    val vad: Vad? = null,

    /**
     * 语音识别相关配置
     */
    @SerializedName("iat")
    val iat: Iat? = null,

    /**
     * 音频属性
     */
    @SerializedName("audioparams")
    val audioParams: AudioParams? = null,

    /**
     * 语音唤醒相关配置
     */
    @SerializedName("ivw")
    val ivw: Ivw? = null,

    @SerializedName("speech")
    val speech: Speech? = null,

    /**
     * TTS相关配置
     */
    @SerializedName("tts")
    val tts: Tts? = null,

    /**
     * 日志配置
     */
    @SerializedName("log")
    val log: Log? = null
)
