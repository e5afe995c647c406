/*
 * Feeds microphone audio into the CAE wakeup engine, which calls back with processed audio and
 * wakeup results. Processed audio goes to AiuiEngine only while AudioState.state is 3, and it may
 * first be saved with a gain or dumped to a file. Wakeup JSON is parsed for beam, score, angle and
 * keyword, then passed through a two-step score threshold before the AIUI wakeup command, the
 * listener and the wakeup counter reset are triggered. The engine starts on the first writeAudio,
 * so a listener must be set before then to receive an init error.
 */
package app.speech

import app.context2.AppGlobals
import app.event.LogUtil2
import app.text.CaeErrors
import app.util.file.FileUtils
import audio.AudioSaver
import audio.AudioState
import com.lorretix.speech.AIUIManager
import com.lorretix.speech.AiuiConfig
import com.lorretix.speech.AiuiEnvironment
import com.iflytek.iflyos.cae.CAE
import com.iflytek.iflyos.cae.ICAEListener
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 唤醒引擎的单例封装。
 *
 * 负责初始化底层 CAE 服务、处理唤醒音频与回调，并将唤醒事件转发给上层监听器。
 */
class WakeupEngine private constructor() : ICAEListener {
    private var listener: WakeupListener? = null
    @Volatile
    private var lowThreshold = false
    private val started = AtomicBoolean(false)
    private val resourceDir = lazy { FileUtils.getExternalFilesPath(AppGlobals.getApplication()) }

    /**
     * 获取音频转储文件所在目录（首次使用时计算）。
     *
     * @return 目录路径
     */
    private fun getResourceDir(): String {
        return resourceDir.value
    }

    /**
     * 初始化 CAE 唤醒引擎，仅在首次调用时执行。
     */
    private fun initEngine() {
        // The flag is set even when CAENew fails, so this instance never retries a failed init,
        // and later writes still reach CAEAudioWrite.
        if (started.compareAndSet(false, true)) {
            CAE.loadLib()
            val res = AiuiConfig.getConfig().ivw?.resPath
            val errCode = CAE.CAENew(AiuiEnvironment.getDeviceId(), res, this)
            if (errCode == 0) {
                LogUtil2.logError(TAG, "wakeupEngine初始化成功")
            } else {
                LogUtil2.logInfo(TAG, "wakeupEngine初始化失败,错误码：$errCode")
                LogUtil2.logInfo(
                    TAG,
                    "解决方案：" + CaeErrors.describe(errCode) + " \n 错误解决详情参考：https://www.yuque.com/iflyaiui/zzoolv/igbuol"
                )
                if (listener != null) {
                    listener!!.onError(errCode, CaeErrors.describe(errCode))
                }
            }
            CAE.CAESetShowLog(4)
        }
    }

    /**
     * 释放唤醒引擎占用的资源，并重置单例。
     */
    fun release() {
        if (started.get()) {
            // CAEDestory runs only if this instance started the engine. Clearing instance means
            // the next getInstance creates an object that will call CAENew again.
            CAE.CAEDestory()
        }
        listener = null
        instance = null
    }

    /**
     * 注册或替换唤醒回调监听器。
     *
     * @param listener 监听器实例，允许为空以取消注册
     */
    fun setListener(listener: WakeupListener?) {
        this.listener = listener
    }

    /**
     * 将原始音频写入 CAE 引擎。
     */
    fun writeAudio(audio: ByteArray?) {
        initEngine()
        if (audio != null) {
            CAE.CAEAudioWrite(audio, audio.size)
        }
    }

    override fun onAudioCallback(audio: ByteArray?, len: Int) {
        // 根据状态控制送往 AIUI 的音频数据流
        if (3 == AudioState.state && audio != null) {
            // Any gain other than 1f also hands the chunk to AudioSaver; the chunk is still sent
            // to AIUI afterwards.
            if (AudioState.gain != 1f) {
                AudioSaver.save(audio, AudioState.gain)
            }
            if (AudioState.dumpEnabled) {
                AiuiEnvironment.appendToFile(
                    audio,
                    getResourceDir() + "/recorderType" + 0 + "_asr.pcm"
                )
            }
            AiuiEngine.getInstance()!!.sendAudio(audio)
        }
    }

    override fun onIvwAudioCallback(audio: ByteArray?, len: Int) {
        // 接口要求的回调，目前不做处理
    }

    override fun onWakeup(message: String?) {
        if (message.isNullOrEmpty()) return
        // A malformed message makes this constructor throw outside the try block in parseWakeup. A
        // message without an ivw object is ignored.
        val param = JSONObject(message)
        val ivw = param.optJSONObject("ivw") ?: return
        val start_ms = ivw.optInt("start_ms")
        val end_ms = ivw.optInt("end_ms")
        LogUtil2.logDebug(TAG, "onWakeup wakeDuration=" + (end_ms - start_ms))
        parseWakeup(ivw)
    }

    /**
     * 解析唤醒响应并通知外部监听器。
     *
     * @param ivw 底层返回的 IVW 节点
     */
    private fun parseWakeup(ivw: JSONObject) {
        try {
            // optInt returns 0 and optString returns an empty string for missing keys, so a result
            // without a score is treated as score 0 and takes the low-threshold path.
            val beam = ivw.optInt("physical")
            val score = ivw.optInt("score")
            val angle = ivw.optInt("angle")
            val keyword = ivw.optString("keyword")
            LogUtil2.logError(TAG, "唤醒回调onWakeup(),angle:" + angle + " beam:" + beam + " score=" + score + " 唤醒词" + keyword)
            onKeywordDetected(beam, score, angle, keyword, 950, 8000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据唤醒得分与阈值决定是否通知唤醒；得分低于阈值时，
     * 首次只切换为低唤醒阈值状态，在该状态下再次唤醒才会通知。
     */
    private fun onKeywordDetected(
        beam: Int,
        score: Int,
        angle: Int,
        keyword: String?,
        MID_WAKEUP_THRESHOLD: Int,
        lowThresholdDuration: Int
    ) {
        LogUtil2.logError(TAG, "唤醒成功,angle:" + angle + " beam:" + beam + " score=" + score + " 唤醒词" + keyword)
        // With a threshold of 950, a score of 1000 notifies at once. A first score of 900 only
        // sets lowThreshold, and another 900 within the next 8000 ms notifies. Notifying in low
        // mode does not clear the flag, and a low score while the flag is set starts no new timer,
        // so the window ends 8000 ms after the first low score.
        if (score < MID_WAKEUP_THRESHOLD) {
            if (lowThreshold) {
                notifyWakeup(beam, score, angle, keyword)
            } else {
                //设置为低唤醒阈值
                //启动计时器，超过 lowThresholdDuration 毫秒后重新切换到高唤醒阈值
                lowThreshold = true
                LogUtil2.logDebug(TAG, "切换为低唤醒阈值")
                Thread {
                    try {
                        Thread.sleep(lowThresholdDuration.toLong())
                        lowThreshold = false
                        LogUtil2.logDebug(TAG, "切换为高唤醒阈值")
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }.start()
            }
        } else {
            //唤醒成功
            notifyWakeup(beam, score, angle, keyword)
        }
    }

    /**
     * 通知监听器唤醒事件并触发后续动作。
     *
     * @param beam    波束编号
     * @param score   唤醒得分
     * @param angle   声源角度
     * @param keyword 唤醒关键字
     */
    private fun notifyWakeup(beam: Int, score: Int, angle: Int, keyword: String?) {
        // The wakeup command goes to AIUI first, creating its agent if needed. The listener is
        // then called with angle first and a null keyword passed as an empty string. The wakeup
        // count is reset last.
        AiuiEngine.getInstance()!!.sendCommandMessage()
        if (listener != null) {
            listener!!.onKeywordDetected(angle, beam, score, keyword ?: "")
        }
        AIUIManager.getInstance().resetWakeupCount()
    }

    companion object {
        private const val TAG = "WakeupEngine"

        @Volatile
        private var instance: WakeupEngine? = null

        /**
         * 获取 [WakeupEngine] 单例实例。
         */
        fun getInstance(): WakeupEngine? {
            if (WakeupEngine.instance == null) {
                synchronized(this) {
                    if (WakeupEngine.instance == null) {
                        WakeupEngine.instance = WakeupEngine()
                    }
                }
            }
            return WakeupEngine.instance
        }
    }
}
