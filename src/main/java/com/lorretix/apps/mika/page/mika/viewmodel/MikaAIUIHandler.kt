/*
 * Connects the speech engine singleton to MikaViewModel. It watches the engine's LiveData streams
 * and some FlowEventBus topics, then sends each recognized intent either to skill dispatch or to a
 * network session request. It also drives the bubble, the animation style and the audio volume.
 * One main-thread Handler holds two timers: a 20 s idle goodbye posted by checkSayGoodbye, and a 5
 * s bubble close posted after TTS ends; removeCallbacksAndMessages(null) clears both. Requests
 * still in flight are kept in pendingSessions so that wakeups, interrupts and exits can cancel
 * them, and the observers added in init stay attached until release is called.
 */
package com.lorretix.apps.mika.page.mika.viewmodel

import aiui.config.SkillIntent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.audio.player.AudioPlayUtils
import app.chat.SessionCloseRequest
import app.chat.SessionRequest
import app.event.AppContextUtil
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.log.Logger
import app.settings2.AppPrefs
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.speech.AIUIManager
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import ui.attrs.AppFeatures

class MikaAIUIHandler(val viewModel: MikaViewModel) {

    private val tag = "MikaAIUIHandler"
    /**
     * Only read by goodbye, where it decides whether the farewell line is spoken; setEnabled is
     * its only writer.
     */
    private var enabled = true
    /**
     * Set when the idle timer fires. While it is true, session failures and timeouts show no
     * bubble, and TTS state changes neither restart the timer nor call wakeup. checkSayGoodbye
     * sets it back to false.
     */
    private var hasSayGoodbye = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A synchronized list, because coroutines add and remove requests while other callers iterate
     * over it and clear it. While it is not empty, onReceiveNlp passes intents only to
     * handleSpecial.
     */
    private val pendingSessions = Collections.synchronizedList(mutableListOf<BaseRequest>())

    private val serverCommand by lazy { MikaServerCommand() }

    private val intentObserver = Observer<SkillIntent> {
        onIntentWake(it)
    }

    private val keywordObserver = Observer<String> {
        onKeywordWake(it)
    }

    private val sleepObserver = Observer<Boolean> {
        onSleep(it)
    }

    private val exitObserver = Observer<Boolean> {
        onExitReceived(it)
    }

    private val speechErrorObserver = Observer<Pair<Int, String?>> {
        onSpeechServiceError(it)
    }
    private val wakeupDetectErrorObserver = Observer<String> {
        onWakeupDetectError(it)
    }

    private val wakeupServiceErrorObserver = Observer<Pair<Int, String?>> {
        onWakeupServiceError(it)
    }

    /**
     * observeForever ignores lifecycles, so each of the seven observers registered here has a
     * matching removeObserver in release.
     */
    init {
        AIUIManager.getInstance().voiceprintLiveData.observeForever(wakeupDetectErrorObserver)
        AIUIManager.getInstance().wakeupInfoLiveData.observeForever(wakeupServiceErrorObserver)
        AIUIManager.getInstance().errorLiveData.observeForever(speechErrorObserver)
        AIUIManager.getInstance().awakeLiveData.observeForever(sleepObserver)
        AIUIManager.getInstance().ttsLiveData.observeForever(intentObserver)
        AIUIManager.getInstance().wakeupWordLiveData.observeForever(keywordObserver)
        AIUIManager.getInstance().exitLiveData.observeForever(exitObserver)

        // Each topic is collected in its own viewModelScope coroutine, so these collectors end
        // when that scope is cancelled, not in release.
        viewModel.viewModelScope.launch {
            FlowEventBus.asFlow("post_exit").collect {
                exitResetWakeup("好的", 800, true)
            }
        }
        viewModel.viewModelScope.launch {
            FlowEventBus.asFlow("post_interrupt").collect {
                cancelPendingSessions()
                startWakeup("好的")
            }
        }

        // Null events are skipped; for any other event the exit flag is cleared before the
        // payload's string form is spoken.
        viewModel.viewModelScope.launch {
            FlowEventBus.asFlow("tts").collect {
                if (it != null) {
                    AIUIManager.getInstance().setExit(false)
                    viewModel.speakBubble(it.toString())
                }
            }
        }
        viewModel.viewModelScope.launch {
            AIUIManager.getInstance().ttsFlowChannel.collect {
                LogUtil2.logDebug(tag, "TTS播放状态 isBegin=$it")
                onTtsState(it)
            }
        }
    }

    private fun onIntentWake(intent: SkillIntent) {
        LogUtil2.logDebug(tag, "语义识别结果 intent=$intent")
        onReceiveNlp(intent)
    }

    private fun onKeywordWake(word: String) {
        LogUtil2.logDebug(tag, "唤醒词唤醒 keyword=$word")
        startWakeup("我在~")
    }

    /**
     * Restarts the idle timer, then picks one of three paths. If a request is in flight, only
     * handleSpecial may act. If TTS is speaking, any skill may handle the intent, but unhandled
     * text is not sent to the server. If the engine is idle, the intent is always posted; a
     * logged-out user hears a login prompt unless a special skill handles it, and for a logged-in
     * user unhandled text becomes requestSessions(intent.text).
     */
    private fun onReceiveNlp(intent: SkillIntent) {
        viewModel.viewModelScope.launch {
            checkSayGoodbye("onReceiveNlp")
            if (pendingSessions.size > 0) {
                LogUtil2.logDebug(tag, "onReceiveNlp 当前还有进行中请求 只能处理特殊技能")
                if (SkillDispatcher.handleSpecial(intent)) {
                    viewModel.mikaLiveData.postValue(intent)
                }
            } else if (AIUIManager.getInstance().isSpeaking()) {
                LogUtil2.logDebug(tag, "onReceiveNlp 当前正在tts 可以处理技能")
                if (SkillDispatcher.handle(intent)) {
                    viewModel.mikaLiveData.postValue(intent)
                }
            } else {
                viewModel.mikaLiveData.postValue(intent)
                if (!AppContextUtil.isLoggedIn()) {
                    if (!SkillDispatcher.handleSpecial(intent)) {
                        viewModel.speakBubble("您好，为了提供更好的服务，请登录！")
                    }
                } else {
                    val handled = SkillDispatcher.handle(intent)
                    LogUtil2.logDebug(tag, "onReceiveNlp: handled=$handled")
                    if (!handled) {
                        requestSessions(intent.text)
                    }
                }
            }
        }
    }

    /**
     * Posted 5 s after TTS ends and removed at every TTS state change, so speech that begins again
     * within 5 s keeps the bubble open.
     */
    private val exitRunnable = Runnable {
        viewModel.closeMikaIfPending()
    }

    /**
     * Lowers media volume to 0.2 while speech plays and restores it to 1.0 afterwards. Lottie
     * style is 2 while speaking and 0 when done. The engine is only woken again at the end of
     * speech if it is not already working and the goodbye has not fired.
     */
    private fun onTtsState(isBegin: Boolean) {
        mainHandler.removeCallbacks(exitRunnable)
        if (isBegin) {
            AudioPlayUtils.setVolume(0.2f, 0.2f)
            viewModel.lottieStyle(2)
            if (!hasSayGoodbye && !AIUIManager.getInstance().isWorking()) {
                checkSayGoodbye("onReceiveTTSState isBegin")
            }
        } else {
            AudioPlayUtils.setVolume(1.0f, 1.0f)
            viewModel.lottieStyle(0)
            if (!hasSayGoodbye && !AIUIManager.getInstance().isWorking()) {
                AIUIManager.getInstance().wakeup("TTS_SPEAK_COMPLETED")
                checkSayGoodbye("onReceiveTTSState isEnd")
            }
            // close the bubble 5 s after TTS ends
            mainHandler.postDelayed(exitRunnable, 5000)
        }
    }

    /**
     * Turns the failed request into an error tag for the retry bubble, checking the cases in
     * order. Examples: code 200 with detail "x" gives "2003-x"; code 500 gives "2005-500". A
     * throwable that is not an ApiThrowable leaves req null and gives "2005-null". A request that
     * reports success returns with no bubble.
     */
    private fun sessionFailure(e: Throwable) {
        LogUtil2.logDebug(tag, "sessionFailure: e=$e hasSayGoodbye=$hasSayGoodbye")
        if (hasSayGoodbye) {
            return
        }
        val req = (e as? ApiThrowable)?.api
        val c = when {
            req?.isSuccess == true -> {
                return
            }
            req?.isCached == true -> {
                "2002"
            }
            req?.code == 200 -> {
                "2003-${req.detail}"
            }
            req?.code == 0 -> {
                "[2006]"
            }
            else -> {
                "2005-${req?.code}"
            }
        }
        viewModel.showBubbleCustom(content = "这个问题米卡没想出来，再问一遍", error = c)
    }

    /**
     * A null session, or an empty or null reply, returns early and skips serverCommand.check. A
     * reply with no error code is spoken; otherwise it is shown with the tag "2000-" followed by
     * that code.
     */
    private fun sessionSuccess(req: SessionRequest) {
        val respData = req.session ?: return
        val reply = respData.sessionReply

        val httpCode = respData.errorCode
        LogUtil2.logDebug(tag, "sessionSuccess: reply=$reply errorCode=$httpCode")
        if (reply.isNullOrEmpty()) {
            return
        }
        if (httpCode.isNullOrEmpty()) {
            viewModel.speakBubble(reply!!)
        } else {
            viewModel.showBubbleCustom(content = reply!!, error = "2000-${httpCode}")
        }
        serverCommand.check(respData)
    }

    /**
     * Shows nothing after the goodbye has fired or while the engine reports that it is working.
     */
    private fun sessionTimeout() {
        LogUtil2.logDebug(tag, "sessionTimeout: ")
        if (hasSayGoodbye) {
            return
        }
        if (!AIUIManager.getInstance().isWorking()) {
            viewModel.showBubbleCustom(content = "米卡走神了，再问一遍吧~", error = "2001")
        }
    }

    /**
     * The parameter only labels the log line; it shadows the field, which is why the field is read
     * as this.tag. Clearing every handler callback restarts the 20 s countdown from zero and also
     * drops any pending exitRunnable.
     */
    private fun checkSayGoodbye(tag: String) {
        hasSayGoodbye = false
        LogUtil2.logDebug(this.tag, "checkSayGoodbye: tag=$tag")
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ goodbye() }, 20000)
    }

    /**
     * If TTS is still speaking, the timer is re-armed instead, so the exit only happens after a 20
     * s stretch with no speech. When post_status is false, exitResetWakeup skips the farewell
     * speech and its delay.
     */
    private fun goodbye() {
        if (AIUIManager.getInstance().isSpeaking()) {
            checkSayGoodbye("goodbye")
            return
        }
        hasSayGoodbye = true
        mainHandler.removeCallbacksAndMessages(null)
        viewModel.viewModelScope.launch {
            val post_status = enabled && !(AppFeatures.isSilentMode() || AppFeatures.isRestrictedMode())
            exitResetWakeup("很久没有听到你的声音，米卡先退下啦~", 3000, false, post_status)
        }
    }

    /**
     * A sleep signal ends the session only if it arrives while nothing is being spoken. The
     * server-side close is sent only when the goodbye timer has already fired.
     */
    private fun onSleep(isSleep: Boolean) {
        LogUtil2.logDebug(tag, "接收到休眠 isSleep=$isSleep")
        if (isSleep && !AIUIManager.getInstance().isSpeaking()) {
            exitSession()
            if (hasSayGoodbye) {
                viewModel.viewModelScope.launch {
                    closeSession()
                }
            }
        }
    }

    /**
     * Error tags use the prefix 3001 here, 4001 for the wakeup service and 4002 for wakeup
     * detection. The first two append the engine's code.
     */
    private fun onSpeechServiceError(pair: Pair<Int, String?>) {
        val code = pair.first
        viewModel.lottieStyle(0)
        viewModel.showBubbleCustom(content = "语音识别服务异常", error = "3001-$code")
    }

    private fun onWakeupServiceError(pair: Pair<Int, String?>) {
        val code = pair.first
        viewModel.lottieStyle(0)
        viewModel.showBubbleCustom(content = "唤醒服务异常", error = "4001-$code")
    }

    private fun onWakeupDetectError(msg: String) {
        viewModel.lottieStyle(0)
        viewModel.showBubbleCustom(content = "唤醒检测异常", error = "4002")
    }

    private fun onExitReceived(isExit: Boolean) {
        LogUtil2.logDebug(tag, "接收到退出消息 isExit=$isExit")
        handleExit(isExit)
    }

    private fun handleExit(isExit: Boolean) {
        if (isExit) {
            exitSession()
        }
    }

    /**
     * Any error from the close request is printed and swallowed, so the caller carries on even if
     * the network close fails.
     */
    private suspend fun closeSession() {
        try {
            val req = SessionCloseRequest()
            suspendCoroutine<BaseRequest> { cont ->
                req.executeNetwork(SessionCloseCallback(cont))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels requests and handler timers and asks the view model to close the bubble; it sends no
     * SessionCloseRequest.
     */
    private fun exitSession() {
        cancelPendingSessions()
        mainHandler.removeCallbacksAndMessages(null)
        Logger.debug("AIUIManager", "exit: ")
        viewModel.closeMikaIfPending()
    }

    /**
     * Null or empty text does nothing. Otherwise it stops the current TTS, waits 100 ms, switches
     * to style 1 and clears the bubble. The request stays in pendingSessions for its whole
     * lifetime and is removed in finally whatever the outcome. The timeout catch must come before
     * the Throwable catch, or the Throwable catch would take the timeout too. Only a request that
     * did not succeed restarts the idle timer.
     */
    suspend fun requestSessions(text: String?) {
        LogUtil2.logDebug(tag, "requestSessions: text=$text")
        if (text.isNullOrEmpty()) {
            return
        }
        AIUIManager.getInstance().cancelTTS()
        delay(100)
        viewModel.lottieStyle(1)
        viewModel.clearBubbleCustom()
        viewModel.hideBubbleCustom()
        val req = SessionRequest(text)
        try {
            pendingSessions.add(req)
            // After 15000 ms, withTimeout cancels the wait and throws
            // TimeoutCancellationException, which sends control to sessionTimeout.
            withTimeout(15000) {
                suspendCancellableCoroutine<BaseRequest> { cont ->
                    req.executeNetwork(SessionRequestCallback(cont))
                }
            }
            // Reached only when onResponse resumed the continuation; after that, req.isSuccess
            // chooses between the success and failure paths.
            AIUIManager.getInstance().wakeup("SESSION_REQUEST")
            if (req.isSuccess) {
                sessionSuccess(req)
            } else {
                sessionFailure(ApiThrowable(req.detail, req))
            }
        } catch (e: TimeoutCancellationException) {
            sessionTimeout()
        } catch (e: Throwable) {
            sessionFailure(e)
        } finally {
            pendingSessions.remove(req)
            if (!req.isSuccess) {
                checkSayGoodbye("requestSessions end")
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Speaks the text, drops any in-flight requests and restarts the 20 s idle timer.
     */
    fun startWakeup(text: String) {
        viewModel.speakBubble(text)
        cancelPendingSessions()
        checkSayGoodbye("startWakeup_$text")
    }

    /**
     * Cancels each request, then empties the list. The later remove in requestSessions' finally
     * then finds nothing to remove.
     */
    fun cancelPendingSessions() {
        pendingSessions.forEach { req ->
            req.cancel()
        }
        pendingSessions.clear()
    }

    /**
     * A tap toggles the assistant. If the engine is idle, it wakes the engine and speaks the long
     * introduction on the first tap ever, after which the pref is set false, and the short reply
     * on later taps. If the engine is working, it says a farewell and exits after 2000 ms.
     */
    fun clickBubble() {
        viewModel.viewModelScope.launch {
            if (!AIUIManager.getInstance().isWorking()) {
                AIUIManager.getInstance().wakeup("clickBubbleStateChange")
                val text = if (AppPrefs.isFirstClickMika(AppContextUtil.getAppContext())) {
                    AppPrefs.setFirstClickMika(AppContextUtil.getAppContext(), false)
                    "嗨，我是米卡，只要喊出\"米卡米卡\"，我马上来与你聊聊天哦~"
                } else {
                    "我在~"
                }
                AIUIManager.getInstance().setExit(false)
                startWakeup(text)
            } else {
                exitResetWakeup("我退下了", 2000)
            }
        }
    }

    /**
     * Detaches all seven observers registered in init, after ending the session and releasing
     * serverCommand.
     */
    fun release() {
        exitSession()
        serverCommand.release()
        val aiuiManager = AIUIManager.getInstance()
        aiuiManager.voiceprintLiveData.removeObserver(wakeupDetectErrorObserver)
        aiuiManager.wakeupInfoLiveData.removeObserver(wakeupServiceErrorObserver)
        aiuiManager.errorLiveData.removeObserver(speechErrorObserver)
        aiuiManager.ttsLiveData.removeObserver(intentObserver)
        aiuiManager.exitLiveData.removeObserver(exitObserver)
        aiuiManager.awakeLiveData.removeObserver(sleepObserver)
        aiuiManager.wakeupWordLiveData.removeObserver(keywordObserver)
    }

    /**
     * When post_status is true, it clears the exit flag, speaks text and waits delay ms. It then
     * always sets the exit flag, cancels requests and closes the server session, and plays the
     * next audio only if next_audio is true. The parameter delay hides the delay function, hence
     * the fully qualified call. Example: "post_exit" speaks, waits 800 ms, exits, then plays the
     * next audio.
     */
    suspend fun exitResetWakeup(text: String, delay: Long = 500, next_audio: Boolean = false, post_status: Boolean = true) {
        if (post_status) {
            AIUIManager.getInstance().setExit(false)
            viewModel.speakBubble(text)
            kotlinx.coroutines.delay(delay)
        }
        AIUIManager.getInstance().setExit(true)
        cancelPendingSessions()
        closeSession()
        if (next_audio) {
            FMAudioControl.playNextAudio()
        }
    }

    /**
     * Turns the callback into a continuation: a response resumes with the request, and an error
     * resumes with an ApiThrowable holding the request so that sessionFailure can read its code
     * and detail.
     */
    private class SessionRequestCallback(private val cont: Continuation<BaseRequest>) :
        ResponseCallback<BaseRequest> {
        override fun onResponse(request: BaseRequest, responseJSON: JSONObject?) {
            cont.resume(request)
        }

        override fun onError(request: BaseRequest) {
            cont.resumeWithException(ApiThrowable(request.detail, request))
        }
    }

    /**
     * Same bridge for the close request; closeSession catches the resumed exception.
     */
    private class SessionCloseCallback(private val cont: Continuation<BaseRequest>) :
        ResponseCallback<BaseRequest> {
        override fun onResponse(request: BaseRequest, responseJSON: JSONObject?) {
            cont.resume(request)
        }

        override fun onError(request: BaseRequest) {
            cont.resumeWithException(ApiThrowable(request.detail, request))
        }
    }
}
