/*
 * Wraps one AIUI agent behind a lazily created singleton. The first send call creates the agent.
 * Every later message, wakeup command or audio chunk goes to that agent, and events the agent
 * raises go to whichever listener is registered at that moment. The agent lives in the companion
 * object while the once-only flag lives in each instance, so calling release and then getInstance
 * yields a new instance that builds a fresh agent.
 */
package app.speech

import app.context2.AppGlobals
import app.event.LogUtil2
import com.lorretix.speech.AiuiConfig
import com.lorretix.speech.MessageFactory
import com.iflytek.aiui.AIUIAgent
import com.iflytek.aiui.AIUIListener
import com.iflytek.aiui.AIUIMessage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * AIUI 语音识别与语义引擎的单例封装。
 *
 * 负责维护 [AIUIAgent] 实例、发送各类消息，并将 AIUI 事件转发给外部注册的监听器。
 */
class AiuiEngine private constructor() {
    private var listener: AIUIListener? = null
    private val initialized = AtomicBoolean(false)

    /**
     * 初始化并创建 AIUI Agent，保证每个实例只初始化一次。
     */
    private fun initAgent() {
        if (initialized.compareAndSet(false, true)) {
            // 将 agent 的事件转发给当前注册的监听器
            agent = AIUIAgent.createAgent(AppGlobals.getApplication(), AiuiConfig.getConfigJson()) { event ->
                listener?.onEvent(event)
            }
            LogUtil2.logInfo(TAG, "aiui初始化完成")
        }
    }

    /**
     * 释放 AIUI Agent 相关资源。
     */
    fun release() {
        if (agent != null) {
            agent!!.destroy()
        }
        agent = null
        listener = null
        // Clearing instance makes the next getInstance build a new object whose flag starts false.
        // A reference kept from before release already has its flag set to true, so its sends find
        // agent null and do nothing.
        instance = null
    }

    fun sendMessage(message: AIUIMessage) {
        initAgent()
        if (agent != null) {
            agent!!.sendMessage(message)
        }
    }

    /**
     * 注册或替换 AIUI 事件监听器。
     *
     * @param listener 监听器实例，允许为 `null`
     */
    fun setListener(listener: AIUIListener?) {
        this.listener = listener
    }

    /**
     * 初始化 Agent 后发送命令消息。
     */
    fun sendCommandMessage() {
        initAgent()
        if (agent != null) {
            agent!!.sendMessage(MessageFactory.createWakeupMessage())
        }
    }

    /**
     * 发送原始音频数据给 AIUI。
     *
     * @param audio PCM 音频缓冲区
     */
    fun sendAudio(audio: ByteArray) {
        initAgent()
        if (agent != null) {
            agent!!.sendMessage(MessageFactory.createAudioMessage(audio))
        }
    }

    companion object {
        private const val TAG = "AIUIEngine"

        @Volatile
        private var instance: AiuiEngine? = null

        @Volatile
        private var agent: AIUIAgent? = null

        /**
         * 获取 [AiuiEngine] 的单例实例。
         */
        fun getInstance(): AiuiEngine? {
            if (AiuiEngine.instance == null) {
                synchronized(this) {
                    if (AiuiEngine.instance == null) {
                        AiuiEngine.instance = AiuiEngine()
                    }
                }
            }
            return AiuiEngine.instance
        }
    }
}
