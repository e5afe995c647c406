/*
 * Holds the on-screen state of the Mika voice assistant for the pages of a navigation host and
 * passes voice work to a MikaAIUIHandler that is built lazily. Lifecycle callbacks registered
 * through observeFragmentLifecycle decide, on each create and resume, whether Mika is open,
 * allowed and pending. Those flags then gate the public show, hide and refresh calls. Changes
 * reach the UI through mikaOpenFlow, bubbleContentFlow, bubbleShownState and lottieStyleFlow, all
 * emitted inside viewModelScope. getChatAIReminder separately fetches a server reminder and sends
 * its text to the "tts" event unless its id matches the one last stored for its type.
 */
package com.lorretix.apps.mika.page.mika.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import aiui.config.SkillIntent
import app.config.AppConfig
import app.event.AppContextUtil
import app.home.request.AiReminderRequest
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.SettingStore
import com.lorretix.apps.mika.page.MainFragment
import com.lorretix.apps.mika.page.ai.activity.AIPlayerFragment
import com.lorretix.apps.mika.page.audio.album.collection.CollectionListFragment
import com.lorretix.apps.mika.page.audio.player.FMAudioPlayerDetailFragment
import com.lorretix.apps.mika.page.cry.CryTranslatorFragment
import com.lorretix.apps.mika.page.emergency.EmergencyHomeFragment
import com.lorretix.apps.mika.page.examine.ExamineHomeFragment
import com.lorretix.apps.mika.page.group.MotherGroupFragment
import com.lorretix.apps.mika.page.home.HomeFragment
import com.lorretix.apps.mika.page.kaka.KakaKnowledgeFragment
import com.lorretix.apps.mika.page.kaka.KakaVideoFragment
import com.lorretix.apps.mika.page.mine.MineFragment
import com.lorretix.apps.mika.page.mine.VoiceSettingFragment
import com.lorretix.apps.mika.page.record.RecordBigImageFragment
import com.lorretix.apps.mika.page.record.RecordHomeFragment
import com.lorretix.apps.mika.page.remind.RemindHomeFragment
import com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment
import com.lorretix.apps.mika.page.why.WhyDetailFragment
import com.lorretix.apps.mika.page.why.WhyHomeFragment
import com.lorretix.apps.mika.page.why.WhyQuestionFragment
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.speech.AIUIManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import ui.attrs.AppFeatures

/**
 * All flags are AtomicBooleans, so the lifecycle callbacks and coroutine code read and change them
 * without locks; each flag is still checked and set in separate steps.
 */
class MikaViewModel : ViewModel() {

    // 是否允许mika
    private val isMikaEnabled = AtomicBoolean(true)

    // 是否待Mika开启
    private val pendingMikaOpen = AtomicBoolean(false)

    // 是否允许进行mika操作
    private val isMikaAllowed = AtomicBoolean(true)

    // mika当前是否开启
    private val isMikaIdle = AtomicBoolean(true)

    /**
     * This flow has no replay. A collector that subscribes later sees only future open and close
     * changes, and emit suspends until the current subscribers take the value.
     */
    val mikaOpenFlow = MutableSharedFlow<Boolean>()
    /**
     * Replays the last bubble, so a bubble view that starts collecting after showBubbleCustom
     * still receives its title and content.
     */
    val bubbleContentFlow = MutableSharedFlow<BubbleContentModel>(replay = 1)
    /**
     * Tracks whether the bubble is visible. As a StateFlow, setting the same value again is not
     * delivered a second time.
     */
    val bubbleShownState = MutableStateFlow(false)
    val lottieStyleFlow = MutableSharedFlow<Int>()
    val mikaLiveData = MutableLiveData<SkillIntent>()

    /**
     * Built on first access, which can be the release call in onCleared.
     */
    private val aiuiHandler: MikaAIUIHandler by lazy {
        createAiuiHandler(this@MikaViewModel)
    }

    /**
     * Pages listed here close Mika in onCreate and leave it alone on resume.
     */
    private fun isBubbleFragment(owner: LifecycleOwner): Boolean = when (owner) {
        is FMAudioPlayerDetailFragment, is KakaVideoFragment -> true
        is RecordBigImageFragment, is WhyDetailFragment, is WhyQuestionFragment -> true
        is AIPlayerFragment, is RecordHomeFragment -> true
        is WhyHomeFragment -> true
        is CollectionListFragment -> true
        is KakaKnowledgeFragment -> true
        else -> false
    }

    /**
     * Tab-capable pages count only when their arguments carry is_home_tab set to true. Missing
     * arguments give false, so the same fragment opened as an ordinary page is handled as a
     * non-home page.
     */
    private fun isHomeTabFragment(owner: LifecycleOwner): Boolean {
        return when (owner) {
            is MainFragment, is HomeFragment, is RemindHomeFragment, is MineFragment -> true
            is ExamineHomeFragment -> owner.arguments?.getBoolean("is_home_tab") == true
            is VaccineHomeFragment -> owner.arguments?.getBoolean("is_home_tab") == true
            is CryTranslatorFragment -> owner.arguments?.getBoolean("is_home_tab") == true
            is MotherGroupFragment -> owner.arguments?.getBoolean("is_home_tab") == true
            is EmergencyHomeFragment -> owner.arguments?.getBoolean("is_home_tab") == true
            else -> false
        }
    }

    /**
     * On these pages the operation flag is cleared on resume, which makes refreshMikaState do
     * nothing there.
     */
    private fun isCryOrVoiceFragment(owner: LifecycleOwner): Boolean = when (owner) {
        is CryTranslatorFragment, is VoiceSettingFragment -> true
        else -> false
    }

    private fun createAiuiHandler(mikaViewModel: MikaViewModel): MikaAIUIHandler {
        return MikaAIUIHandler(mikaViewModel)
    }

    /**
     * Emits only on a real transition. With the flag true, a call with true tries CAS(false,
     * true), fails and emits nothing.
     */
    private fun updateMikaStateChange(isOpen: Boolean) {
        if (isMikaIdle.compareAndSet(!isOpen, isOpen)) {
            viewModelScope.launch {
                mikaOpenFlow.emit(isOpen)
                if (!isOpen) {
                    // Closing also drops the bubble.
                    bubbleShownState.emit(false)
                }
            }
        }
    }

    /**
     * Does nothing if Mika is already closed. Otherwise it clears isMikaEnabled, so later resumes
     * of ordinary pages keep Mika closed until checkMikaUserOpen sets it again.
     */
    private fun closeMika() {
        if (!isMikaIdle()) return
        isMikaEnabled.set(false)
        updateMikaStateChange(false)
    }

    /**
     * Returns at once if Mika is already open. Otherwise it re-enables Mika and opens it, and the
     * bubble is shown only when checkUser is true.
     */
    fun checkMikaUserOpen(checkUser: Boolean) {
        if (isMikaIdle()) return
        isMikaEnabled.set(true)
        updateMikaStateChange(true)

        if (checkUser) {
            viewModelScope.launch {
                // The 320 ms wait lets the open transition go out first. If Mika was closed again
                // in the meantime, the bubble stays hidden.
                delay(320)
                if (isMikaIdle()) {
                    bubbleShownState.update { true }
                }
            }
        }
    }

    /**
     * True means open. The value is whatever updateMikaStateChange last set, and it starts as
     * true.
     */
    fun isMikaIdle(): Boolean {
        return isMikaIdle.get()
    }

    fun hideBubbleCustom() {
        if (!bubbleShownState.value) return
        viewModelScope.launch {
            bubbleShownState.emit(false)
        }
    }

    fun lottieStyle(style: Int) {
        viewModelScope.launch {
            lottieStyleFlow.emit(style)
        }
    }

    fun observeFragmentLifecycle(fragment: Fragment) {
        // Only direct children of a NavHostFragment or MainFragment are observed, so nested child
        // fragments do not change Mika's state.
        if (fragment is NavHostFragment) return
        val parentFragment = fragment.parentFragment
        if ((parentFragment is NavHostFragment) || (parentFragment is MainFragment)) {
            val observer = object : DefaultLifecycleObserver {
                // Bubble pages close Mika as soon as they are created and mark it pending, so
                // closeMikaIfPending or hideMikaIfPending can act later.
                override fun onCreate(owner: LifecycleOwner) {
                    if (isBubbleFragment(owner)) {
                        updateMikaStateChange(false)
                        pendingMikaOpen.set(true)
                    }
                }

                override fun onResume(owner: LifecycleOwner) {
                    // The allowed flag is reset on every resume, so leaving a cry or voice page
                    // turns it back on.
                    if (isCryOrVoiceFragment(owner)) {
                        setMikaAllowed(false)
                    } else {
                        setMikaAllowed(true)
                    }
                    // A home tab always reopens Mika and clears pending, even if the user closed
                    // it earlier.
                    if (isHomeTabFragment(owner)) {
                        updateMikaStateChange(true)
                        pendingMikaOpen.set(false)
                    } else if (isBubbleFragment(owner)) {
                        // 这些页面已在onCreate中处理
                    } else {
                        // Ordinary pages follow the user's last choice: closeMika cleared
                        // isMikaEnabled and checkMikaUserOpen set it again.
                        if (!isMikaEnabled.get()) {
                            updateMikaStateChange(false)
                        } else {
                            updateMikaStateChange(true)
                        }
                        pendingMikaOpen.set(true)
                    }
                }
            }
            // Each call adds a new observer, so observing the same fragment twice runs these
            // callbacks twice.
            fragment.lifecycle.addObserver(observer)
        }
    }

    fun requestSessions(text: String) {
        viewModelScope.launch {
            aiuiHandler.requestSessions(text)
        }
    }

    fun setMikaAllowed(allowed: Boolean) {
        isMikaAllowed.set(allowed)
    }

    fun setHandlerOpen(open: Boolean) {
        aiuiHandler.setEnabled(open)
    }

    fun showBubbleCustom(title: String = "", content: String?, error: String? = null) {
        // When either feature flag is on, nothing is emitted and Mika is not opened.
        if (AppFeatures.isFeatureOne() || AppFeatures.isFeatureTwo()) {
            return
        }

        viewModelScope.launch {
            // For example, content "Hi" with error "timeout" becomes "Hi [timeout]"; with a null
            // or empty error the content is used as it is.
            bubbleContentFlow.emit(
                BubbleContentModel(
                    title, if (error.isNullOrEmpty()) content else "$content [$error]"
                )
            )
            if (isMikaIdle()) {
                bubbleShownState.update { true }
            } else {
                // If Mika is closed it is opened first, and the bubble follows 320 ms later, but
                // only if there is a title or content to show.
                val checkUser = title.isNotEmpty() || !content.isNullOrEmpty()
                checkMikaUserOpen(checkUser)
            }
        }
    }

    fun speakBubble(text: String) {
        bubbleTTS(text, null)
    }

    /**
     * TTS starts first, and the bubble appears 600 ms later with the same text.
     */
    fun bubbleTTS(text: String, error: String?) {
        viewModelScope.launch {
            AIUIManager.getInstance().startTTS(text)
            delay(600)
            showBubbleCustom(content = text, error = error)
        }
    }

    fun cancelAllSession() {
        viewModelScope.launch {
            aiuiHandler.cancelPendingSessions()
        }
    }

    override fun onCleared() {
        super.onCleared()
        aiuiHandler.release()
    }


    /** Stops what Mika is doing: pending sessions are cancelled and the bubble hidden. */
    fun stopMika() {
        cancelAllSession()
        hideBubbleCustom()
    }

    /** Before a page speaks its own text: Mika is stopped and the exit flag cleared so the text is spoken. */
    fun prepareSpeak() {
        stopMika()
        AIUIManager.getInstance().setExit(false)
    }

    /** Back to idle: pending sessions cancelled and the bubble cleared. */
    fun reset() {
        cancelAllSession()
        clearBubbleCustom()
    }

    /** Sets the assistant's wake-up count; at 0 the next wake-up waits for the voiceprint match again. */
    fun setCount(count: Int) {
        // Any count other than 0 is ignored.
        if (count == 0) AIUIManager.getInstance().resetWakeupCount()
    }

    fun clearBubbleCustom() {
        viewModelScope.launch {
            bubbleShownState.update { false }
        }
    }

    fun refreshMikaState() {
        // Does nothing on pages where the allowed flag was cleared, such as cry and voice
        // settings.
        if (!isMikaAllowed.get()) return
        if (!isMikaIdle()) {
            checkMikaUserOpen(false)
        } else {
            // When Mika is already open, a tap goes to the handler's bubble click instead of
            // changing the state.
            aiuiHandler.clickBubble()
        }
    }

    fun closeMikaIfPending() {
        // Acts only after a bubble page or an ordinary page has set pending; home tabs clear it.
        if (!pendingMikaOpen.get()) return
        closeMika()
    }

    fun hideMikaIfPending() {
        if (!pendingMikaOpen.get()) return
        // When pending is set, this opens Mika without showing the bubble.
        checkMikaUserOpen(false)
    }


    /**
     * content may be null, and the bubble view receives it as null.
     */
    data class BubbleContentModel(
        val title: String, val content: String?
    )



    fun getChatAIReminder() {
        /**
         * Without a logged-in user no request is sent.
         */
        if(!AppContextUtil.isLoggedIn()){
            return
        }
        viewModelScope.launch {
            val req = AiReminderRequest()
            val result = withContext(Dispatchers.IO) {
                // Both callbacks resume with the request object, so errors and responses both
                // reach the isSuccess check below.
                suspendCoroutine<BaseRequest?> { cont ->
                    req.executeDirect((object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest?, json: JSONObject?) {
                            cont.resume(request)
                        }

                        override fun onError(request: BaseRequest?) {
                            cont.resume(request)
                        }
                    }))
                }
            } as AiReminderRequest
            // Goes on only when isSuccess is true.
            if (!result.isSuccess) {
                return@launch
            }
            // Both uniqueId and content must be non-empty, or the reminder is dropped without
            // being stored.
            val unique = result.uniqueId
            val content = result.content
            val type = result.type
            if (!unique.isNullOrEmpty() && !content.isNullOrEmpty()) {
                // There is one stored id per type. For type 2 the key is "ChatAIReminder-2", and a
                // repeat of its stored id is skipped.
                val key = "ChatAIReminder-${type}"
                if (unique == SettingStore.getString(AppConfig.getContext(), key)) {
                    return@launch
                }
                SettingStore.putString(AppConfig.getContext(), key, unique)
                // The id is saved before the event is emitted, so a reminder that fails to play is
                // not retried.
                FlowEventBus.emit("tts", content)
            }
        }
    }
}
