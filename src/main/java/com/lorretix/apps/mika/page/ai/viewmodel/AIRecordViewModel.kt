/*
 * Drives a recording flow: it loads a list of record items, checks the recording environment,
 * converts each PCM recording to WAV, uploads it for evaluation and publishes the results through
 * shared flows and LiveData. Each callback-based request is bridged into a coroutine by
 * suspendCoroutine and a small callback class that resumes the continuation. The methods share the
 * pages list, currentPage, passCount, basePath and checkResult. The packet id stored by
 * requestCheckNatural is sent with every later evaluation upload, and all file paths are built
 * under basePath, which stays empty until setBasePath is called. registerPlayerListener maps
 * player events onto playingState, and onCleared unregisters that listener.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.synolor.CreatePacketRequest
import app.synolor.EnvCheckRequest
import app.synolor.EvaluateRecordingRequest
import app.synolor.RecordConfigRequest
import com.lorretix.apps.mika.page.ai.record.PcmToWavTask
import com.lorretix.apps.mika.page.ai.widget.AIControlBottomBar
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.logging.LogHelper
import model.AIRecordItem
import app.http2.BaseRequest
import app.http2.ResponseCallback
import org.json.JSONObject
import app.audio.player.AudioPlayerManager
import app.audio.player.AudioStateListener

class AIRecordViewModel : ViewModel() {

    companion object {
        private val logTag = AIRecordViewModel::class.java.name

        fun getLogTag(): String {
            return logTag
        }
    }

    /**
     * Emits the pages list object itself, not a copy, so collectors see later in-place changes
     * such as tip or isChecked.
     */
    val pagesFlow = MutableSharedFlow<List<AIRecordItem>>()

    /**
     * Emits the index of the item whose evaluation detail was just stored.
     */
    val positionFlow = MutableSharedFlow<Int>()

    val playingState = MutableLiveData(false)

    /**
     * Emits the running passCount each time an unchecked item first passes.
     */
    val passCountFlow = MutableSharedFlow<Int>()

    var pages: MutableList<AIRecordItem> = mutableListOf()
        private set

    /**
     * Carries an AIControlBottomBar state constant paired with whether the current page is the
     * last one.
     */
    var bottomStateFlow = MutableSharedFlow<Pair<Int, Boolean>>()
        private set

    /**
     * Carries messages from failed evaluation uploads.
     */
    var errorFlow = MutableSharedFlow<String>()
        private set

    /**
     * Raised only by status 1 on an unchecked item in requestCheckVoice, or overwritten through
     * setPassCount.
     */
    private var passCount = 0

    private var currentPage = 0

    private var basePath = ""

    /**
     * Holds the packet id from CreatePacketRequest; evaluation uploads send "" in its place when
     * it is null.
     */
    private var checkResult: String? = ""

    fun countUncheckedItems(): Int {
        return pages.count { !it.isChecked }
    }

    /**
     * Clearing before swapping also empties the list object already emitted through pagesFlow,
     * since it is the same object.
     */
    fun reset() {
        pages.clear()
        pages = mutableListOf()
        passCount = 0
        checkResult = ""
        currentPage = 0
        basePath = ""
    }

    /**
     * Any throw ends in call(false): a failed packet request (ApiThrowable), a failed cast, or
     * pages[0] on an empty list. The packet is created and its id stored even when the environment
     * check fails.
     */
    fun requestCheckNatural(path: String, call: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                // The millisecond timestamp gives each call its own output file name.
                val wavPath = "$basePath/result${System.currentTimeMillis()}.wav"
                val task = PcmToWavTask(inputPath = path, outputPath = wavPath)
                task.start()
                val checkResult = requestNaturalCheck(wavPath)
                val request = suspendCoroutine<BaseRequest> { continuation ->
                    val request = CreatePacketRequest()
                    request.executeNetwork(CreatePacketCallback(continuation))
                }
                val packetRequest = request as CreatePacketRequest
                // The id is stored before the callback runs, so evaluations started from the
                // callback already send it.
                setCheckResult(packetRequest.packetId)
                // Only a passed check rewrites the first page's tip and re-emits the list.
                if (checkResult) {
                    pages[0].tip = "环境监测通过，请开始录制吧"
                    pagesFlow.emit(pages)
                }
                call.invoke(checkResult)
            } catch (e: Throwable) {
                call.invoke(false)
            }
        }
    }

    /**
     * Does nothing when position is out of range. Otherwise it shows the evaluating state,
     * converts and uploads the file, then moves the bar to recorded or reset.
     */
    fun requestCheckVoice(pcmPath: String, position: Int) {
        viewModelScope.launch {
            pages.getOrNull(position)?.let { item ->
                // Taken once, so every state emitted for this check uses the same value
                val isLast = isLastPage(currentPage)
                bottomStateFlow.emit(AIControlBottomBar.STATE_EVALUATING to isLast)
                val wavPath = buildWavPath(position)
                val task = PcmToWavTask(
                    inputPath = pcmPath,
                    outputPath = wavPath
                )
                task.start()
                // Null means the upload failed; CheckItemApiCallback has already queued an error
                // message.
                val checkResult = checkItemApi(item.recordId, wavPath, position)
                checkResult?.let { detail ->
                    item.apply {
                        this.pcmPath = pcmPath
                        this.wavPath = wavPath
                        this.clarification = detail
                    }
                    positionFlow.emit(position)
                    // An item that was already checked stays recorded and is not counted again, so
                    // each item adds to passCount at most once.
                    if (item.isChecked) {
                        bottomStateFlow.emit(AIControlBottomBar.STATE_RECORDED to isLast)
                    } else {
                        // A status other than 1 or 0 emits nothing further, leaving the bar in
                        // STATE_EVALUATING.
                        when (detail.status) {
                            1 -> {
                                passCount += 1
                                item.isChecked = true
                                passCountFlow.emit(passCount)
                                bottomStateFlow.emit(AIControlBottomBar.STATE_RECORDED to isLast)
                            }

                            0 -> {
                                bottomStateFlow.emit(AIControlBottomBar.STATE_RESET to isLast)
                            }
                        }
                    }
                } ?: let {
                    // After a failed upload, an item that passed earlier keeps its recorded state.
                    if (item.isChecked) {
                        bottomStateFlow.emit(AIControlBottomBar.STATE_RECORDED to isLast)
                    } else {
                        bottomStateFlow.emit(AIControlBottomBar.STATE_RESET to isLast)
                    }
                }
            }
        }
    }

    fun setBasePath(basePath: String) {
        this.basePath = basePath
    }

    fun setBottomState(state: Int) {
        viewModelScope.launch {
            bottomStateFlow.emit(state to isLastPage(currentPage))
        }
    }

    /**
     * currentPage is updated at once, before the launched emission. An out-of-range position
     * updates it but emits nothing.
     */
    fun setCurrentPage(position: Int) {
        currentPage = position
        viewModelScope.launch {
            pages.getOrNull(position)?.let { item ->
                if (item.isChecked) {
                    bottomStateFlow.emit(AIControlBottomBar.STATE_RECORDED to isLastPage(position))
                } else {
                    bottomStateFlow.emit(AIControlBottomBar.STATE_IDLE to isLastPage(position))
                }
            }
        }
    }

    fun setCheckResult(checkResult: String?) {
        this.checkResult = checkResult
    }

    /**
     * Emits nothing, so passCountFlow collectors do not see this value.
     */
    fun setPassCount(passCount: Int) {
        this.passCount = passCount
    }

    /**
     * Suspends until CheckItemApiCallback resumes it. The result is null when the upload errors.
     */
    private suspend fun checkItemApi(
        recordId: String, wavPath: String, index: Int
    ): AIRecordItem.EvaluationDetail? {
        return suspendCoroutine { continuation ->
            EvaluateRecordingRequest(
                recordId, wavPath, checkResult ?: "", index
            ).executeUpload(CheckItemApiCallback(continuation, this))
        }
    }

    private suspend fun requestNaturalCheck(path: String): Boolean {
        return suspendCoroutine { continuation ->
            EnvCheckRequest(path).executeUpload(NaturalCheckCallback(continuation))
        }
    }

    /**
     * The name joins the item's hashCode and the current millis. A missing item uses 0, giving
     * "$basePath/pcm0<millis>.wav".
     */
    private fun buildWavPath(index: Int): String {
        return "$basePath/pcm${pages.getOrNull(index)?.hashCode() ?: 0}${System.currentTimeMillis()}.wav"
    }

    /**
     * Same pattern as buildWavPath but with a .pcm extension. The two names are built at different
     * moments, so their millis can differ.
     */
    fun buildPcmPath(index: Int): String {
        return "$basePath/pcm${pages.getOrNull(index)?.hashCode() ?: 0}${System.currentTimeMillis()}.pcm"
    }

    fun getItemIdAt(position: Int): String? {
        return pages.getOrNull(position)?.recordId
    }

    /**
     * Each callback resumes the continuation once. On error it resumes with null and separately
     * emits the request's detail, or a fixed fallback when the request or its detail is null.
     */
    class CheckItemApiCallback(
        private val continuation: Continuation<AIRecordItem.EvaluationDetail?>,
        private val viewModel: AIRecordViewModel
    ) : ResponseCallback<EvaluateRecordingRequest> {
        override fun onResponse(baseRequest: EvaluateRecordingRequest?, jsonObject: JSONObject) {
            continuation.resume(baseRequest?.evaluation)
        }

        override fun onError(baseRequest: EvaluateRecordingRequest?) {
            continuation.resume(null)
            viewModel.viewModelScope.launch {
                viewModel.errorFlow.emit(baseRequest?.detail ?: "上传失败")
            }
        }
    }

    /**
     * An error becomes an ApiThrowable thrown out of suspendCoroutine, which the catch in
     * requestCheckNatural turns into false.
     */
    class CreatePacketCallback(private val continuation: Continuation<BaseRequest>) :
        ResponseCallback<BaseRequest> {
        override fun onResponse(baseRequest: BaseRequest, jsonObject: JSONObject) {
            continuation.resume(baseRequest)
        }

        override fun onError(baseRequest: BaseRequest) {
            continuation.resumeWithException(
                ApiThrowable(
                    baseRequest.detail, baseRequest
                )
            )
        }
    }

    /**
     * Passes only when passed equals 1. A null request, any other value or an error gives false,
     * so this check never throws.
     */
    class NaturalCheckCallback(private val continuation: Continuation<Boolean>) :
        ResponseCallback<EnvCheckRequest> {
        override fun onResponse(baseRequest: EnvCheckRequest?, jsonObject: JSONObject) {
            continuation.resume(baseRequest?.passed == 1)
        }

        override fun onError(baseRequest: EnvCheckRequest?) {
            continuation.resume(false)
        }
    }

    /**
     * The list is replaced only when the response holds a non-null list, but pagesFlow emits
     * either way. A failure is only logged, and nothing is emitted.
     */
    fun getData() {
        viewModelScope.launch {
            runCatching {
                val baseRequest = suspendCoroutine<BaseRequest> { continuation ->
                    val request = RecordConfigRequest()
                    request.executeNetwork(GetDataCallback(continuation))
                }
                val request = baseRequest as RecordConfigRequest
                request.recordConfig?.list?.let {
                    pages.clear()
                    pages.addAll(it)
                }
                pagesFlow.emit(pages)
            }.onFailure {
                LogHelper.logMessage(getLogTag(), it.toString())
            }
        }
    }

    /**
     * An error becomes an ApiThrowable that runCatching in getData catches and logs.
     */
    class GetDataCallback(private val continuation: Continuation<BaseRequest>) :
        ResponseCallback<BaseRequest> {
        override fun onResponse(baseRequest: BaseRequest, jsonObject: JSONObject) {
            continuation.resume(baseRequest)
        }

        override fun onError(baseRequest: BaseRequest) {
            continuation.resumeWithException(
                ApiThrowable(
                    baseRequest.detail, baseRequest
                )
            )
        }
    }

    fun getCheckResult(): String? {
        return checkResult
    }

    fun getBasePath(): String {
        return basePath
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun getPassCount(): Int {
        return passCount
    }

    /**
     * Keeps the registered listener so it can be removed later.
     */
    private var playerListener: AudioStateListener? = null

    /**
     * Each call replaces the listener added before. postValue may be called from any thread.
     */
    fun registerPlayerListener() {
        playerListener?.let { AudioPlayerManager.getInstance().removeListener(it) }
        // Only onStart posts true. Seek complete, pause, completion and error post false, and the
        // other callbacks leave the value unchanged.
        val listener = object : AudioStateListener {
            override fun onIdle(audioPath: String, audioState: Int) {

            }

            override fun onPreparing(audioPath: String, audioState: Int) {

            }

            override fun onPrepared(audioPath: String, audioState: Int) {

            }

            override fun onSeekComplete(audioPath: String, audioState: Int) {
                playingState.postValue(false)
            }

            override fun onBufferingUpdate(audioPath: String, duration: Int, percent: Int) {

            }

            override fun onPause(audioPath: String, audioState: Int) {
                playingState.postValue(false)
            }

            override fun onStart(audioPath: String, audioState: Int) {
                playingState.postValue(true)
            }

            override fun onStop(audioPath: String, audioState: Int) {

            }

            override fun onCompletion(audioPath: String, audioState: Int) {
                playingState.postValue(false)
            }

            override fun onInfo(
                audioPath: String, audioState: Int, arg1: Int, arg2: Int
            ) {

            }

            override fun onError(
                audioPath: String, audioState: Int, arg1: Int, arg2: Int
            ) {
                playingState.postValue(false)
            }
        }
        playerListener = listener
        AudioPlayerManager.getInstance().addListener(listener)
    }

    /**
     * The singleton manager would otherwise keep a listener that holds this ViewModel's
     * playingState.
     */
    override fun onCleared() {
        playerListener?.let { AudioPlayerManager.getInstance().removeListener(it) }
        playerListener = null
        super.onCleared()
    }

    /**
     * With 5 pages only position 4 is last. With an empty list the target is -1, so no index
     * counts as last.
     */
    fun isLastPage(position: Int): Boolean {
        return position == pages.size - 1
    }
}
