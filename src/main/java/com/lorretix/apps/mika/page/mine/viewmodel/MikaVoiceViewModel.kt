/*
 * Drives a baby voiceprint enrollment screen. It loads the user's own babies with their stored
 * feature ids, shows a record panel and records a voice sample through the shared VoiceRecorder,
 * then registers it with VoiceprintManager. Results reach the UI only through the shared flows.
 * recordStateFlow moves from 0 (idle) to 1 (recording) to 2 (done) or 3 (error). A sample can be
 * registered only after setSelectedVoiceItem picks a baby; a manual second click or a 10-second
 * auto job ends the recording.
 */
package com.lorretix.apps.mika.page.mine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.event.AppContextUtil
import app.event.LogUtil2
import app.photo.data.BabyVoiceItem
import app.settings2.BabyInfoUtil

import com.lorretix.apps.mika.page.mine.VoiceRecorder
import com.lorretix.apps.mikapad.R
import com.lorretix.speech.AIUIManager
import com.lorretix.speech.voiceprint.VoiceprintCallback
import com.lorretix.speech.voiceprint.VoiceprintConfig
import com.lorretix.speech.voiceprint.VoiceprintManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MikaVoiceViewModel : ViewModel() {

    private val tag = "MikaVoiceViewModel"

    /**
     * 宝宝列表
     */
    val babyListFlow = MutableSharedFlow<List<BabyVoiceItem>>(replay = 1)

    val messageFlow = MutableSharedFlow<String>()

    /**
     * 主界面布局
     */
    val stateLayoutFlow = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * 当前录制状态 [0: 初始状态, 1: 录制状态, 2: 完成状态, 3: 录制异常]
     */
    val recordStateFlow = MutableSharedFlow<Int>(replay = 1)
    /**
     * Reads the replayed value, so it is 0 until the first state is emitted.
     */
    val recordState: Int
        get() = if (recordStateFlow.replayCache.isEmpty()) 0 else recordStateFlow.replayCache[0]

    /**
     * While this is null, stopRecord returns at once without stopping the recorder or changing
     * state.
     */
    private var selectedVoice: BabyVoiceItem? = null

    /**
     * Only one auto-stop job is kept, and each start or stop path cancels it first.
     */
    private var autoJob: Job? = null // 记录录制开始之后，10秒自动录制结束所用的job

    //================自定义VoiceprintCallback================//
    var errorMessage: String? = null // 记录录制异常信息
        private set

    /**
     * Passed to ensureFeature. On failure it stores the message before emitting 3, so observers of
     * state 3 can read errorMessage.
     */
    inner class FeatureCallback : VoiceprintCallback {
        override fun onSuccess(result: Any?) {
            LogUtil2.logDebug(tag, "createFeature onSuccess: result=$result")
            setRecordState(2)
        }

        override fun onFailure(message: String?) {
            LogUtil2.logDebug(tag, "createFeature onFailure: message=$message")
            errorMessage = message
            setRecordState(3)
        }
    }

    /**
     * Cancels the auto-stop job, stops TTS and resets the singleton recorder, so no recording
     * survives the screen.
     */
    override fun onCleared() {
        super.onCleared()
        cancelAutoJob()
        stopTemplatePlay()
        VoiceRecorder.INSTANCE.stopAndReset()
    }

    /**
     * Partner babies are dropped, and the loading and feature-id lookup run on IO. Each call
     * replaces the single replayed list.
     */
    fun loadBabyList() {
        viewModelScope.launch {
            val babyList = withContext(Dispatchers.IO) {
                BabyInfoUtil.loadBabyList(AppContextUtil.getAppContext()).filter {
                    !it.isFromPartner
                }.map { babyInfo ->
                    BabyVoiceItem(babyInfo, VoiceprintConfig.getFeatureId(babyInfo.id))
                }.toMutableList()
            }
            babyListFlow.emit(babyList)
        }
    }

    /**
     * Items without a voice id are ignored. Success reloads the whole list so the removed id
     * disappears. The failure callback is not suspending, so it launches a coroutine to emit, with
     * a fallback text.
     */
    fun onDeleteVoiceClick(babyVoiceItem: BabyVoiceItem?) {
        val voiceId = babyVoiceItem?.voiceId
        if (babyVoiceItem == null || voiceId.isNullOrEmpty()) return
        val userId = babyVoiceItem.babyInfo.id
        VoiceprintManager.deleteFeature(userId, voiceId, object : VoiceprintCallback {
            override fun onSuccess(result: Any?) {
                LogUtil2.logDebug(tag, "onDeleteVoiceClick onSuccess: result=$result")
                loadBabyList()
            }

            override fun onFailure(message: String?) {
                LogUtil2.logDebug(tag, "onDeleteVoiceClick onFailure: message=$message")
                viewModelScope.launch {
                    messageFlow.emit(message ?: "删除失败")
                }
            }
        })
    }

    fun hideRecordPanel() {
        cancelAutoJob()
        setStateLayout(false)
    }

    /**
     * Resetting to 0 makes the next start click begin a new recording.
     */
    fun showRecordPanel() {
        setStateLayout(true)
        setRecordState(0)
    }

    /**
     * Cancelling first keeps a manual stop in state 1 from being followed by the auto stop. Clicks
     * in states 2 or 3 do nothing.
     */
    fun onStartRecordClick() {
        cancelAutoJob()
        viewModelScope.launch {
            when (recordState) {
                0 -> {
                    startRecord()
                    startAutoJob()
                }
                1 -> {
                    stopRecord(false)
                }
            }
        }
    }

    /**
     * auto only adds a notice. A sample of 5000 ms or less fails with state 3. For example, 4000
     * ms fails and 5001 ms goes on to ensureFeature.
     */
    private suspend fun stopRecord(auto: Boolean) {
        val babyVoiceItem = selectedVoice ?: return
        VoiceRecorder.INSTANCE.stopRecording()
        if (VoiceRecorder.INSTANCE.getElapsedMillis() <= 5 * 1000) {
            errorMessage = "当前录制时间过短，录制失败"
            setRecordState(3)
            return
        }
        if (auto) {
            messageFlow.emit("已自动结束录制")
        }
        val bytes = VoiceRecorder.INSTANCE.getRecordedBytes()
        VoiceprintManager.ensureFeature(babyVoiceItem.babyInfo.id, bytes, FeatureCallback())
    }

    private fun setStateLayout(showRecord: Boolean) {
        viewModelScope.launch {
            stateLayoutFlow.emit(showRecord)
        }
    }

    /**
     * emit suspends, so it runs in a launched coroutine. Replay 1 gives late collectors the latest
     * state.
     */
    fun setRecordState(state: Int) {
        viewModelScope.launch {
            recordStateFlow.emit(state)
        }
    }

    //================自动结束录制相关策略================//
    private suspend fun startAutoJob() {
        // The delay counts from the click, because startRecord only launches its own coroutine.
        // Errors from the automatic stop are printed, not rethrown.
        autoJob = viewModelScope.launch {
            delay(10 * 1000L)
            try {
                stopRecord(true)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun cancelAutoJob() {
        autoJob?.cancel()
        autoJob = null
    }

    /**
     * Stops TTS and waits 100 ms before opening the recorder. A non-zero result cancels the auto
     * job, reports the permission problem and returns to state 0.
     */
    private fun startRecord() {
        viewModelScope.launch {
            /*
             * 停止 TTS 播报
             */
            AIUIManager.getInstance().cancelTTS()

            delay(100L)
            val recorder = VoiceRecorder.INSTANCE
            if (recorder.startRecording() == 0) {
                setRecordState(1)
            } else {
                cancelAutoJob()
                messageFlow.emit("录音权限异常")
                setRecordState(0)
            }
        }
    }

    /**
     * Cancels any current speech before speaking the template text.
     */
    fun startTemplatePlay() {
        viewModelScope.launch {
            /*
             * 停止 TTS 播报
             */
            AIUIManager.getInstance().cancelTTS()
            AIUIManager.getInstance().speak(AppContextUtil.getAppContext().getString(R.string.mk_voice_setting_voice_template))
        }
    }

    fun stopTemplatePlay() {
        viewModelScope.launch {
            AIUIManager.getInstance().cancelTTS()
        }
    }

    fun getSelectedVoiceItem(): BabyVoiceItem? {
        return selectedVoice
    }

    fun setSelectedVoiceItem(babyVoiceItem: BabyVoiceItem?) {
        this.selectedVoice = babyVoiceItem
    }

    companion object
}
