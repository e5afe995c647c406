/*
 * Wraps a speech engine, a wake-word engine and an audio recognizer in one lazily created
 * singleton, turning engine callbacks into LiveData updates and a shared flow of speech start and
 * stop signals. Engine events enter through handleEvent, which dispatches on event type: results
 * pass through ResultEventDelegate, and the first result after a count reset is held until a
 * voiceprint search finishes, while state, error, wake and sleep events update fields and
 * LiveData. Outgoing requests are built by MessageFactory and go through sendMessage. The exit
 * flag gates wake-up and speech. release tears everything down and clears the singleton so the
 * next getInstance builds a new manager.
 */
package com.lorretix.speech

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import audio.AudioRecognizer
import audio.AudioState
import com.lorretix.speech.event.ResultEventDelegate
import com.lorretix.speech.voiceprint.VoiceprintManager
import com.iflytek.aiui.AIUIEvent
import com.iflytek.aiui.AIUIListener
import com.iflytek.aiui.AIUIMessage
import app.speech.AiuiEngine
import engine.AudioFeatureProvider
import app.speech.WakeupEngine
import app.speech.WakeupListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import aiui.config.SkillIntent
import speaker.SpeakerHelper
import app.event.AppContextUtil
import app.event.LogUtil2
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 语音相关方法
 */
class AIUIManager private constructor() {

    /**
     * Set only when AiuiEnvironment.isEnabled() at construction, so all three stay null otherwise
     * and calls through them do nothing; release nulls all three, releaseAll only the wake engine
     * and recognizer.
     */
    private var aiuiAgent: AiuiEngine? = null
    private var wakeupAgent: WakeupEngine? = null
    private var recognizer: AudioRecognizer? = null

    fun getState() {
        LogUtil2.logDebug(TAG, "getState: ")
        val message = MessageFactory.createGetStateMessage()
        sendMessage(message)
    }

    /**
     * Drops the message without error when aiuiAgent is null, that is when the environment was
     * disabled or after release.
     */
    private fun sendMessage(message: AIUIMessage) {
        aiuiAgent?.sendMessage(message)
    }

    /**
     * Text of the last speak request; curTTSFlow compares against it to decide whether speaking
     * signals belong to its caller's text, and cancelTTS clears it.
     */
    private var ttsText: String? = null
    /**
     * Starts at 1 like stateLiveData and afterwards holds the number from the last state event;
     * isWorking compares it with 3.
     */
    private val state = AtomicInteger(1)//当前状态
    private val exit = AtomicBoolean(false)//是否进入了休眠状态
    private val speaking = AtomicBoolean(false)//是否正在说话
    private val released = AtomicBoolean(false)//是否已经释放资源
    private val wakeupCount = AtomicInteger(0)//唤醒次数
    /**
     * Only the first result after resetWakeupCount starts a voiceprint search and is posted from
     * its callback, after the speaker was switched; e.g. after a reset result 1 waits for the
     * search, result 2 is posted at once.
     */
    private val resultDelegate = ResultEventDelegate(object : ResultEventDelegate.NlpResultListener {
        override fun onResult(skillIntent: SkillIntent) {
            if (wakeupCount.incrementAndGet() == 1) {
                wakeupMatchVoiceprint {
                    ttsLiveData.postValue(skillIntent)
                }
            } else {
                ttsLiveData.postValue(skillIntent)
            }
        }
    })

    val stateLiveData = MutableLiveData<Int>(1)
    val wakeupWordLiveData = MutableLiveData<String>()
    val ttsLiveData = MutableLiveData<SkillIntent>()
    val exitLiveData = MutableLiveData<Boolean>()
    val awakeLiveData = MutableLiveData<Boolean>()
    val wakeupInfoLiveData = MutableLiveData<Pair<Int, String>>()
    val voiceprintLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<Pair<Int, String>>()

    /**
     * No replay, so a collector sees only signals emitted after it starts collecting.
     */
    val ttsFlowChannel = MutableSharedFlow<Boolean>()

    init {
        if (AiuiEnvironment.isEnabled()) {
            aiuiAgent = AiuiEngine.getInstance()
            aiuiAgent?.setListener(object : AIUIListener {
                override fun onEvent(event: AIUIEvent) {
                    handleEvent(event)
                }
            })
            wakeupAgent = WakeupEngine.getInstance()
            wakeupAgent?.setListener(object : WakeupListener {
                override fun onKeywordDetected(angle: Int, beam: Int, score: Int, keyWord: String) {
                    LogUtil2.logDebug(
                        TAG,
                        "onWakeup: 唤醒成功,angle:$angle beam:$beam score=$score keyWord=$keyWord"
                    )
                    // Clearing the exit flag lets later wakeup and startTTS calls send their
                    // messages again.
                    setExit(false)
                    wakeupWordLiveData.postValue(keyWord)
                }

                override fun onError(code: Int, message: String) {
                    wakeupInfoLiveData.postValue(Pair(code, message))
                }
            })
            recognizer = AudioRecognizer.getInstance()
        }
    }

    /**
     * The flag is set at once, so isSpeaking reflects it immediately, while the emit runs in a new
     * main-scope coroutine and reaches collectors later.
     */
    private fun setSpeaking(speaking: Boolean) {
        LogUtil2.logDebug(TAG, "setSpeaking: speaking=$speaking")
        this.speaking.set(speaking)
        MainScope().launch {
            ttsFlowChannel.emit(speaking)
        }
    }

    /**
     * The feature bytes are passed as a lambda, so VoiceprintManager reads
     * AudioFeatureProvider.featureBytes when it needs them; VoiceprintMatchCallback runs callback
     * on success and failure alike.
     */
    private fun wakeupMatchVoiceprint(callback: () -> Unit) {
        LogUtil2.logDebug(TAG, "wakeupMatchVoiceprint mAIUIState=${AudioState.getState()}")
        val voiceprintCallback = VoiceprintMatchCallback(callback)
        VoiceprintManager.searchFeatureBuilt(
            { AudioFeatureProvider.featureBytes },
            voiceprintCallback
        )
    }

    private fun handleEvent(event: AIUIEvent) {
        when (event.eventType) {
            2 -> {//报错事件
                LogUtil2.logDebug(TAG, "发生错误 ${event.arg1} ${event.info}")
                errorLiveData.postValue(Pair(event.arg1, event.info))
            }

            1 -> {//结果事件
                resultDelegate.onEvent(event)
            }

            3 -> {//状态事件
                // The same value goes to AudioState, the local atomic and LiveData, so isWorking
                // and observers agree.
                val newState = event.arg1
                AudioState.setState(newState)
                state.set(newState)
                stateLiveData.postValue(newState)
                LogUtil2.logDebug(TAG, "当前状态:${stateName(newState)}")
            }

            4 -> {//唤醒事件
                LogUtil2.logDebug(TAG, "已唤醒")
                awakeLiveData.postValue(false)
            }

            5 -> {//休眠事件
                LogUtil2.logDebug(TAG, "已休眠")
                // A sleep while speech plays and exit is clear re-sends a wake-up message instead
                // of going idle; otherwise the speaker is disabled and awakeLiveData gets true.
                if (!isSpeaking() || isExit()) {
                    SpeakerHelper.disable()
                    awakeLiveData.postValue(true)
                } else {
                    wakeup("EVENT_SLEEP")
                }
            }

            8 -> {
                LogUtil2.logDebug(
                    TAG,
                    "EVENT_CMD_RETURN arg1=${event.arg1} arg2=${event.arg2} info=${event.info}"
                )
                if (event.arg1 == 13) {//数据同步结果
                val sub = event.data.getInt("sync_dtype")
                // Judged by the log texts, arg2 0 means the upload succeeded and any other value
                // is its error code; only sync type 3 is logged either way.
                if (event.arg2 == 0) {
                    if (3 == sub) {
                        val sid = event.data.getString("sid")
                        LogUtil2.logInfo(TAG, "schema数据上传成功，sid=$sid")
                    }
                } else {
                    if (3 == sub) {
                        val sid = event.data.getString("sid")
                        LogUtil2.logInfo(TAG, "schema数据上传出错：" + event.arg2 + "，sid=" + sid)
                    }
                }
                }
            }

            14 -> {//与服务器断连
                LogUtil2.logDebug(TAG, "与服务器断连")
            }

            15 -> {//tts播报事件
                // Per these calls 1 marks the start and 5 the end of speech; every other arg1 is
                // ignored.
                when (event.arg1) {
                    1 -> setSpeaking(true)
                    5 -> setSpeaking(false)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Forwards at most one true and one false, and only while ttsText still equals ttsStr. For
     * example, cancelTTS() of a speech going sets ttsText to null and then emits false, so this
     * flow ends without emitting that false.
     */
    fun curTTSFlow(ttsStr: String): Flow<Boolean> = flow {
        // Tells the deliberate stop below apart from a real failure, so only a real failure is
        // rethrown.
        var ended = false
        try {
            // The counters live in this anonymous collector, so each collection of the flow gets
            // its own pair.
            ttsFlowChannel.collect(object : FlowCollector<Boolean> {

                /**
                 * true 表示开始播报
                 * false 表示结束播报
                 */
                private var falseCount = 0
                private var trueCount = 0
                override suspend fun emit(value: Boolean) {
                    if (ttsStr == ttsText) {
                        if (!value) {
                            if (falseCount < 1) {
                                falseCount += 1
                                this@flow.emit(false)
                            }
                        } else {
                            if (trueCount < 1) {
                                trueCount += 1
                                this@flow.emit(true)
                            }
                        }
                    } else {
                        ended = true
                        // Collecting a shared flow never returns by itself, so throwing is how
                        // this flow stops once ttsText no longer matches.
                        throw Exception()
                    }
                }

            })
        } catch (e: Throwable) {
            // Any other Throwable, including cancellation of the collecting coroutine, propagates.
            if (!ended) throw e
            e.printStackTrace()
        }
    }

    /**
     * Built on first use and reused for every speak request.
     */
    private val ttsParams: String by lazy {
        val params = StringBuffer()
        params.append("vcn=x4_lingxiaowan_boy")
        params.append(",speed=38")
        params.append(",pitch=50")
        params.append(",volume=60")
        params.toString()
    }

    /**
     * Yields the text "null" when ttsText is null, since toString is called on a nullable String.
     */
    val ttsTextValue: String
        get() = ttsText.toString()

    /**
     * 播放合成语音
     */
    fun speak(text: String) {
        // Set before sending, so a curTTSFlow for this text already matches when the engine
        // reports the start.
        ttsText = text
        val message = MessageFactory.createStartTtsMessage(ttsParams, text)
        sendMessage(message)
    }

    fun wakeup(tag: String) {
        LogUtil2.logDebug(TAG, "wakeup: tag=$tag isExit=${isExit()} isSpeaking=${isSpeaking()}")

        // While exit is set nothing is sent; a wake-word detection clears it.
        if (!isExit()) {
            LogUtil2.logDebug(TAG, "sendMessage wakeupMsg")
            sendMessage(MessageFactory.createWakeupMessage())
        }
    }

    /**
     * 取消当前播报
     */
    fun cancelTTS() {
        LogUtil2.logDebug(TAG, "cancelTTS: isSpeaking=$speaking")
        ttsText = null
        sendMessage(MessageFactory.createCancelTtsMessage())
        // The engine reports no end for a cancel: the end of a speech cut off is reported here,
        // and none when nothing was speaking.
        if (speaking.get()) setSpeaking(false)
    }

    /**
     * 重置唤醒
     */
    fun resetWakeup() {
        LogUtil2.logDebug(TAG, "resetWakeup: ")
        sendMessage(MessageFactory.createResetWakeupMessage())
    }

    /**
     * Makes the next NLP result go through voiceprint matching again.
     */
    fun resetWakeupCount() {
        wakeupCount.set(0)
    }

    fun sendConfig(sid: String, content: String) {
        sendMessage(MessageFactory.createDynamicMessage(sid, content))
    }

    fun sendSemanticRequest(userId: String, scene: String, text: String, params: List<String>) {
        sendMessage(MessageFactory.createSpeakableMessage(userId, scene, text, params))
    }

    fun startTTS(ttsStr: String) {
        LogUtil2.logDebug(TAG, "startTTS: ttsStr=$ttsStr isExit=$exit")
        // Unlike speak, which always sends, this drops the request while exit is set.
        if (!isExit()) {
            speak(ttsStr)
        }
    }

    /**
     * 获取是否已经进入了休眠状态
     */
    fun isExit(): Boolean {
        return exit.get()
    }

    /**
     * 是否正在说话
     */
    fun isSpeaking() = speaking.get()


    /**
     * 3 is the number stateName prints as STATE_WORKING.
     */
    fun isWorking() = state.get() == 3

    fun setExit(value: Boolean) {
        // compareAndSet(!value, value) succeeds only on a real change, so exitLiveData gets one
        // update per transition, set directly on the main thread and posted from others; every
        // setExit(true) still resets wake-up.
        if (exit.compareAndSet(!value, value)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                exitLiveData.value = value
            } else {
                exitLiveData.postValue(value)
            }
        }
        if (value) {
            resetWakeup()
        }
    }

    /**
     * Keeps the AIUI engine and the singleton; with released true, audioVolume returns -1 and
     * startRecording and stopRecording return early.
     */
    fun releaseAll(released: Boolean) {
        this.released.set(released)
        recognizer?.stopRecording()
        recognizer?.release()
        recognizer = null
        wakeupAgent?.release()
        wakeupAgent = null
    }

    /**
     * -1 stands for every case without a reading: released, no record-audio permission, no
     * recognizer, or an exception.
     */
    val audioVolume: Int get() = try {
        if (released.get()) {
            -1
        } else {
            if (ContextCompat.checkSelfPermission(
                    AppContextUtil.getAppContext(),
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                -1
            } else {
                recognizer?.volume ?: -1
            }
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        -1
    }

    fun startRecording() {
        if (released.get()) return
        recognizer?.startRecording()
    }

    fun stopRecording() {
        try {
            if (released.get()) {
                return
            }
            recognizer?.stopRecording()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Cancelling first, while aiuiAgent still exists, lets the cancel message go out; the finally
     * block clears all references and instance even if a release throws.
     */
    fun release() {
        try {
            cancelTTS()
            aiuiAgent?.release()
            wakeupAgent?.release()
            recognizer?.release()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            aiuiAgent = null
            wakeupAgent = null
            recognizer = null
            instance = null
        }
    }

    companion object {
        internal const val TAG = "AIUIManager"

        @Volatile
        private var instance: AIUIManager? = null

        /**
         * The second null check inside the lock keeps two threads that both saw null from creating
         * two managers; instance is volatile so the published reference is visible to other
         * threads.
         */
        fun getInstance(): AIUIManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AIUIManager()
                    }
                }
            }
            return instance!!
        }

        /**
         * Used only for logging; any number outside 1 to 3 prints UNKNOWN.
         */
        fun stateName(newState: Int) = when (newState) {
            1 -> "STATE_IDLE"
            2 -> "STATE_READY"
            3 -> "STATE_WORKING"
            else -> "UNKNOWN"
        }
    }
}
