/*
 * Drives a cry-detection screen by building a BriviRioManager, loading its config, and turning the
 * manager's callbacks into integer states pushed through stateFlow. After startCry, listener
 * callbacks are ignored while running is true; the config listener initializes the manager with a
 * fresh listener from createCallback and clears running through stopDetection. A detection then
 * runs as a chain: onDetectResult uploads the audio file, onUploadFileSuccess requests recognition
 * or uploads the record, onRecognitionResult uploads the record, and onUploadRecordSuccess emits
 * the final state. The shared record holds the current DetectRecord, which saveUserReason later
 * edits and syncs.
 */
package com.lorretix.apps.mika.page.cry.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cry.ResultConfigRequest
import app.album.MusicItem
import app.brivirio.config.CryConfig
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.logging.LogHelper
import com.lorretix.apps.mika.page.audio.album.detail.AlbumDetailRequest
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.cry.CryTipProvider
import com.lorretix.apps.mika.page.cry.RecordHistoryStore
import com.lorretix.apps.mika.page.cry.api.ResultTips
import com.lorretix.apps.mika.page.cry.data.DetectRecord
import com.lorretix.apps.mika.page.cry.lib.impl.BriviRioManager
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryReasonObj
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryRecord
import com.lorretix.apps.mika.page.cry.lib.impl.objs.DetectResult
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class CryViewModel : ViewModel() {
    /**
     * Pairs a state code with an optional payload; codes in use: 0 detection started or resumed, 1
     * mic stuck, 2 processing, 3 result without crying, 4 offline or config failure (optionally
     * with a message), 5 crying result carrying the DetectRecord.
     */
    val stateFlow = MutableStateFlow<Pair<Int, Any>>(Pair(0, Any()))

    /**
     * True from startCry until the config has loaded; while set, the listener's upload,
     * recognition and detection callbacks return early.
     */
    private var running = false

    var cryDetector: BriviRioManager? = null
        private set

    var record: DetectRecord? = null
    var resultTips: ResultTips? = null

    /**
     * Emits on viewModelScope so it can be called from callbacks. The default payload is a new Any
     * each call, and Any compares by identity, so calling setState(2) twice gives two distinct
     * pairs and the StateFlow does not drop the second.
     */
    fun setState(state: Int, value: Any = Any()) {
        viewModelScope.launch {
            stateFlow.emit(Pair(state, value))
        }
    }

    /**
     * Called only once the config has loaded; clears running so callbacks are handled, and skips
     * startDetect when the manager reports a stuck microphone.
     */
    private fun stopDetection() {
        running = false
        if (cryDetector?.isMicStuck() == true) {
            setState(1)
        } else {
            cryDetector?.startDetect()
            setState(0)
        }
    }

    /**
     * Sets running before initCry so listener callbacks are ignored until initCry's config load
     * finishes.
     */
    fun startCry(context: Context) {
        running = true
        this.initCry(context)
    }

    /**
     * Shows the processing state first, then asks the manager to force a detection.
     */
    fun stopCry() {
        this.setState(2)
        cryDetector?.forceDetect()
    }

    fun createCallback(c: Context) = object : BriviRioManager.BriviRioListener {
        // Per-listener state: the result that started the current chain, and whether a
        // server-error record was already uploaded for it.
        private var detectResult: DetectResult? = null
        private var serverErrorSent = false

        /**
         * 存储在服务端的记录ID
         */
        override fun onUploadRecordSuccess(recordID: String) {
            LogHelper.logMessage(TAG, "onCreateCryRecordComplete: $recordID")
            // The server ID is saved locally even while running; a result state is emitted only
            // when running is false.
            record?.apply {
                this.recordID = recordID
                RecordHistoryStore.saveRecord(c, record)
                if (running) {
                    return
                }
                // A crying record gets a random tip for its reason, and the result config is
                // fetched before state 5; a failed fetch leaves resultTips null but still emits
                // state 5. Otherwise state 3.
                if (record?.isCrying == true) {
                    record?.apply {
                        reasonTip = CryTipProvider.randomTip(record?.reasonConst ?: "")
                    }
                    viewModelScope.launch {
                        // Bridges the callback API to a coroutine: onError resumes with
                        // ApiThrowable, which the catch turns into null.
                        val config = try { suspendCoroutine<BaseRequest> {
                            ResultConfigRequest().apply {
                                executeNetwork(object :
                                    ResponseCallback<BaseRequest> {
                                    override fun onResponse(baseRequest: BaseRequest, defaultHandled: JSONObject?) {
                                        it.resume(baseRequest)
                                    }

                                    override fun onError(baseRequest: BaseRequest) {
                                        it.resumeWithException(ApiThrowable(baseRequest.detail, baseRequest))
                                    }
                                })
                            }
                        } as ResultConfigRequest } catch (e: ApiThrowable) { null }

                        resultTips = config?.resultConfig?.resultTips
                        setState(5, record!!)
                    }

                } else {
                    setState(3)
                }
            }
        }

        override fun onUploadFileSuccess(recordFileUrl: String) {
            LogHelper.logMessage(TAG, "onFileUploadComplete: $recordFileUrl")
            // The URL is kept on record for onError and later record uploads; crying results go to
            // recognition, others are uploaded directly with no reasons list.
            record?.recordFileUrl = recordFileUrl
            if (running) {
                return
            }
            cryDetector?.apply {
                if (detectResult?.isCrying == true) {
                    this.requestRecognition(recordFileUrl)
                } else {
                    cryDetector?.uploadCryRecord(
                        CryRecord(
                            detectResult,
                            recordFileUrl,
                            cryDetector?.commonParam
                        )
                    )
                }
            }
        }

        override fun onUpdateSuccess() {
            LogHelper.logMessage(TAG, "onFeedbackSuccess")
        }

        override fun onError(message: String) {
            LogHelper.logMessage(TAG, "onError: $message")
            // On the first error of a crying chain whose file is already uploaded, uploads the
            // record with a single _server_error_ reason of weight 1.0 instead of recovering;
            // serverErrorSent makes a second error fall through. Every other case resumes
            // detection and emits state 0.
            if (record != null) {
                if (record?.recordFileUrl != null) {
                    if (record?.isCrying == true && !serverErrorSent) {
                        serverErrorSent = true
                        val list = arrayListOf<CryReasonObj>().apply {
                            add(CryReasonObj("_server_error_", 1.0))
                        }
                        val cryRecord =
                            CryRecord(detectResult, record!!.recordFileUrl, list, cryDetector!!.commonParam)
                        cryDetector!!.uploadCryRecord(cryRecord)
                        return
                    }
                }
            }
            this@CryViewModel.resumeDetection()
            this@CryViewModel.setState(0)
        }

        override fun onUpdateError(message: String) {
            LogHelper.logMessage(TAG, "onFeedbackApiError: $message")
        }

        /**
         * 分析结果回调
         */
        override fun onRecognitionResult(list: ArrayList<CryReasonObj>?) {
            LogHelper.logMessage(TAG, "onCryReasonComplete: $list")
            if (running) {
                return
            }
            record?.setCryReasons(list)
            // When the first reason contains silent at an index above zero, the result is marked
            // not crying and the local reasons are cleared, but the full list is still uploaded;
            // otherwise the list is kept and uploaded as is.
            if (list != null && list.size > 0 && list[0].reason.indexOf("silent") > 0) {
                detectResult?.isCrying = false
                record?.setCryReasons(null)
                val cryRecord =
                    CryRecord(detectResult, record?.recordFileUrl, list, cryDetector?.commonParam)
                cryDetector?.uploadCryRecord(cryRecord)
            } else {
                val cryRecord =
                    CryRecord(detectResult, record!!.recordFileUrl, list, cryDetector?.commonParam)
                cryDetector?.uploadCryRecord(cryRecord)
            }
        }

        /**
         * 检测回调
         */
        override fun onDetectResult(result: DetectResult?) {
            LogHelper.logMessage(TAG, "onDetectResult: $result")
            if (running) {
                return
            }
            // Pauses further detection while this chain runs; onError resumes it.
            pauseDetection()
            // A start time of 0 is replaced with the current time so the record has a usable
            // timestamp.
            if (result?.startTimestamp?.toInt() == 0) {
                result.startTimestamp = System.currentTimeMillis()
            }
            detectResult = result
            // A new detection resets the error flag and replaces the shared record; isCrying
            // defaults to true when the result is null.
            serverErrorSent = false
            record = DetectRecord()
            record?.detectStartTime = detectResult?.startTimestamp ?: 0
            record?.detectContinuedTime = detectResult?.recordLength?.toLong() ?: 0
            record?.isCrying = detectResult?.isCrying ?: true
            // State 2 and the file upload happen only when a manager exists.
            cryDetector?.apply {
                this@CryViewModel.setState(2)
                this.uploadFileToQiniu(result?.recordingFile)
            }
        }

    }

    /**
     * 初始化哭声检测
     * 首先请求配置，然后初始化
     */
    fun initCry(c: Context) {
        LogHelper.logMessage(TAG, "initCry")
        // A second call reuses the manager and resumes it, then still reloads config and re-inits
        // it with a new listener.
        if (cryDetector == null) {
            cryDetector = BriviRioManager()
        } else {
            resumeDetection()
        }
        // Offline gives state 4 without a payload, and running stays true.
        if (!RecordHistoryStore.isNetworkConnected(c)) {
            this.setState(4)
        } else {
            cryDetector?.loadConfig(
                AppContextUtil.getAppContext(),
                object : BriviRioManager.ConfigLoadListener {
                    override fun onConfigLoaded(config: CryConfig) {
                        LogHelper.logMessage(TAG, "onConfigResponse: $config")
                        cryDetector?.init(c, config, createCallback(c))
                        // The raw config JSON, when present, is cached via RecordHistoryStore
                        // after init.
                        config.json?.let { RecordHistoryStore.saveCryConfig(c, it) }
                        stopDetection()
                    }

                    override fun onConfigError() {
                        LogHelper.logMessage(TAG, "onErrorHandler")
                        // Config failure emits state 4 with a message payload; running stays true.
                        this@CryViewModel.setState(4, "没有配置")
                    }
                })
        }
    }

    fun pauseDetection() {
        cryDetector?.pause()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops detection before releasing the manager when the ViewModel is destroyed.
        cryDetector?.stopDetect()
        cryDetector?.release()
    }

    fun resumeDetection() {
        cryDetector?.resume()
    }

    fun playBabySong() {
        viewModelScope.launch {
            // Both callback paths resume with the request, so a failed fetch does not throw and
            // musicList is read either way.
            val list = withContext(Dispatchers.IO) {
                val request = AlbumDetailRequest("547809", 1)
                withContext(Dispatchers.IO) {
                    suspendCoroutine<BaseRequest> {
                        request.executeDirect(object : ResponseCallback<BaseRequest> {
                            override fun onResponse(baseRequest: BaseRequest, defaultHandled: JSONObject?) {
                                it.resume(baseRequest)
                            }

                            override fun onError(baseRequest: BaseRequest) {
                                it.resume(baseRequest)
                            }
                        })
                    }
                }
                request.musicList
            }
            // Each item is cast to MusicItem; playback starts at a random index, for example 0 to
            // 9 for ten tracks.
            if (list.isNotEmpty()) {
                val audioList = list.map { (it as MusicItem).playData }
                FMAudioControl.setPlayList("audio_flag_fm_baby_music", audioList)
                FMAudioControl.startAtPosition(
                    AppContextUtil.getAppContext(),
                    audioList.indices.random()
                )
            }
        }
    }

    fun saveUserReason(context: Context, userReason: String) {
        // The reason is always saved locally; it is sent to the server only when the record has a
        // non-empty recordID, which onUploadRecordSuccess sets.
        record?.apply {
            this.userReason = userReason
            RecordHistoryStore.saveRecord(context, this)

            /**
             * isNullOrEmpty() != false also returns when record is null, since the safe call
             * yields null.
             */
            if (record?.recordID?.isNullOrEmpty() != false) return@apply

            cryDetector?.updateCryRecord(
                record?.recordID,
                userReason
            )
        }
    }

    companion object {
        /**
         * Exposes TAG, which the listener callbacks use for their log lines.
         */
        fun getTag(): String = TAG

        const val TAG = "CryViewModel"

    }
}
