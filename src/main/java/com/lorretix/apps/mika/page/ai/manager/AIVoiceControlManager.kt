/*
 * Keeps a process-wide record of voice-synthesis jobs, each keyed by a music id and a voice id. It
 * submits these jobs to the server, polls each one until it finishes, and reports results to
 * registered listeners. addCompose is the entry point: it handles a shortcut for history items,
 * notifies compose listeners, skips pairs already tracked, checks the server list and queue limit,
 * submits the job, then hands off to startObserveCompose. The poller refreshes the in-progress
 * count and fires task listeners on success. It plays the result only if configure last set the
 * same ids. Failures reach status listeners as numeric codes, and polling waits while the app is
 * in the background.
 */
package com.lorretix.apps.mika.page.ai.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.synolor.AudioSynthesisProgressRequest
import app.synolor.SyntheticAudioRequest
import app.synolor.UserSyntheticInfoRequest
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import app.logging.LogHelper
import model.AIMusicItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.audio.player.AudioDataCallback
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// 全局单例：维护合成任务队列与状态，并通过回调向业务层分发状态事件
class AIVoiceControlManager : LifecycleObserver {
    
    /**
     * Status listeners receive (data, voiceId, code, msg). A failed count request reports null
     * data and an empty voiceId with CODE_NUM_FAILED.
     */
    private val statusListeners = mutableListOf<(BAFAudioPlayData?, String, Int, String?) -> Unit>()
    private val taskListeners = mutableListOf<(BAFAudioPlayData?, String) -> Unit>()

    /**
     * These listeners get the showToast flag from addCompose. They fire on every call that gets
     * past the history shortcut, including calls for pairs that are already being polled.
     */
    private val composeListeners = mutableListOf<(BAFAudioPlayData, String, Boolean) -> Unit>()

    /**
     * Together with voiceId, this is compared at completion time to decide whether a finished job
     * is played through playCallback.
     */
    private var  musicId: String?=null

    private var  voiceId: String?=null

    /**
     * Called as onResult(true, url, data) when a matching job succeeds or when a history item is
     * already synthesized.
     */
    private var  playCallback: AudioDataCallback?=null
    
    // 合成中的（music_id, voice_id）集合，保证不重复请求
    private val composingPairs = mutableListOf<Pair<String, String>>()
    
    // 进度回调，用于更新合成中的数量
    private var progressCallback: ((Int, Boolean) -> Unit)? = null
    
    /** 配置当前播放信息 */
    fun configure(
        musicId: String?,
        voiceId: String?,
        playCallback: AudioDataCallback?,
    ) {
        // Changing these ids redirects auto-play for jobs already being polled, because the
        // comparison happens when a job completes, not when it starts.
        this.musicId = musicId
        this.voiceId = voiceId
        this.playCallback = playCallback
    }
    
    companion object {
        val TAG: String = AIVoiceControlManager::class.java.name

        private val RESERVED_CODE = 110
        
        // 最大队列数量
        val MAX_QUEUE_SIZE = 10
        // 轮询间隔：20s
        val POLL_INTERVAL_MS = 20_000L

        // 队列满
        val CODE_QUEUE_FULL = 100
        // 请求失败
        val CODE_REQUEST_FAILED = 101
        // 合成个数请求失败
        val CODE_NUM_FAILED = 102
        // 合成异常
        val CODE_STATUS_FAILED= 103

        private var INSTANCE: AIVoiceControlManager? = null
        /**
         * Creates the instance on first call. The init block then registers it with
         * ProcessLifecycleOwner, and Lifecycle requires that registration on the main thread.
         */
        fun getInstance(): AIVoiceControlManager {
            if (INSTANCE == null) {
                INSTANCE = AIVoiceControlManager()
            }
            return INSTANCE!!
        }
    }
    
    /**
     * Lets onPause/onResume follow the whole app going to the background and foreground, which
     * gates the polling loops.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    
    /**
     * A one-shot refresh of the in-progress count on the main dispatcher, with no result returned
     * to the caller.
     */
    fun getNum() {
        CoroutineScope(Dispatchers.Main).launch {
            requestComposingCount()
        }
    }

    private suspend fun requestComposingCount() {
        try {
            // The "0" form is read only for musicCount, while addCompose uses the no-argument form
            // and reads musicList.
            val numRequest = awaitRequest(UserSyntheticInfoRequest("0"))
            LogHelper.logMessage(TAG, "请求总共合成中的数字：" + numRequest.musicCount)
            progressCallback?.invoke(numRequest.musicCount, true)
        } catch (e: Throwable) {
            dispatchStatus(null, "", CODE_NUM_FAILED)
        }
    }
    
    // 启动监听任务：轮询合成状态与数量，并通过进度回调向 UI 通知排队变化
    private fun startObserveCompose(
        data: BAFAudioPlayData,
        voiceId: String,
    ) {
        // The pair is recorded before the first poll, so a later addCompose for the same pair
        // returns early instead of submitting again.
        composingPairs.add(Pair(data.mId, voiceId))
        CoroutineScope(Dispatchers.Main).launch {
            // 延迟 1 秒后首次请求
            delay(1000)
            requestComposingCount()
            
            // Together with the delay above, this waits 6 seconds in total before the first status
            // poll.
            delay(5000)
            var isComplete = false
            while (!isComplete) {
                // While paused, the loop checks every second and makes no network call; the 20s
                // interval is skipped.
                if (paused) {
                    // 后台挂起时暂停轮询
                    delay(1000)
                    continue
                }
                // If a status request throws, isComplete stays false. The catch reports
                // CODE_REQUEST_FAILED and the loop retries after the interval, so each failure is
                // reported again.
                try {
                    val request = awaitRequest(AudioSynthesisProgressRequest(data.mId, voiceId))
                    LogHelper.logMessage(TAG, "请求合成状态为：" + request.musicInfo?.composeStatus)

                    // Per the status codes, 2 means success and 3 means failure. Any other value,
                    // including a null musicInfo, keeps polling.
                    isComplete = when (request.musicInfo?.composeStatus) {
                        2, 3 -> true
                        else -> false
                    }
                    if (isComplete) {
                        if (request.musicInfo?.composeStatus == 2) {
                            // Dropping the pair lets a later addCompose for the same music and
                            // voice go back to the server.
                            composingPairs.removeAll { it.first == data.mId && it.second == voiceId }

                            // Task listeners get their own converted object, or null if musicInfo
                            // is missing.
                            dispatchTaskStart(request.musicInfo?.toPlayData(voiceId), voiceId)

                            val voice = request.musicInfo?.toPlayData(voiceId)

                            // Example: after configure("m1","v1"), a finished m1/v2 job only
                            // notifies task listeners and is not played.
                            if (data.mId == this@AIVoiceControlManager.musicId && voiceId == this@AIVoiceControlManager.voiceId && voice != null) {
                                LogHelper.logMessage(TAG, "合成成功播放 ${if (playCallback==null) "回调为空" else "回调不为空"}播放名称：${voice.musicName} 播放的地址：${voice.musicUrl}")

                                // The caller's original data object is updated in place and passed
                                // to onResult along with the new URL.
                                data.status = voice.status
                                data.tip = voice.tip ?:""

                                playCallback?.onResult(true, voice.musicUrl, data)
                            }

                            // If this count request throws, the catch reports CODE_REQUEST_FAILED
                            // even though the job succeeded. The loop still ends because
                            // isComplete is already true.
                            val countRequest = awaitRequest(UserSyntheticInfoRequest("0"))
                            LogHelper.logMessage(TAG, "请求总共合成中的数字：" + countRequest.musicCount)
                            progressCallback?.invoke(countRequest.musicCount, true)
                        } else {
                            composingPairs.removeAll { it.first == data.mId && it.second == voiceId }
                            // A composeStatus of 3 ends polling and is reported as
                            // CODE_STATUS_FAILED.
                            dispatchStatus(data, voiceId, CODE_STATUS_FAILED)
                        }
                    }
                } catch (e: Throwable) {
                    // 状态请求失败
                    dispatchStatus(data, voiceId, CODE_REQUEST_FAILED)

                }
                // The delay runs after every pass, including the last one, so a finished coroutine
                // stays alive one more interval before exiting.
                delay(POLL_INTERVAL_MS)
                
            }
        }
    }
    
    // 前后台状态：后台暂停轮询，前台恢复
    private var paused = false
    
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        paused = true
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        paused = false
    }
    
    // 进入合成逻辑
    fun addCompose(data: BAFAudioPlayData, voiceId: String, showToast: Boolean = false) {
        // Each call starts its own main-thread coroutine, and no handle is kept for cancelling it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // 如果是历史则请求状态接口
                if (data.mAlbumId == AIMusicViewModel.historyAlbumId) {
                    LogHelper.logMessage(TAG, "如果是历史则请求状态接口")
                    // For history items, a status of 2 plays the result immediately. This path
                    // does not check the configured ids, does not fire listeners, and does not
                    // queue a job. Any other status falls through to the normal path.
                    val request = awaitRequest(AudioSynthesisProgressRequest(data.mId, voiceId))
                    //单首音乐合成状态 (2-合成成功 3-合成异常)
                    if (request.musicInfo?.composeStatus == 2) {
                        // 换音色成功的直接替换
                        LogHelper.logMessage(TAG, "换音成功直接替换")
                        val voice = request.musicInfo?.toPlayData(voiceId)

                        // Falls back to status 0 and an empty tip when musicInfo is null.
                        data.status = voice?.status ?: 0
                        data.tip = voice?.tip ?:""

                        playCallback?.onResult(true, voice?.musicUrl, data)

                        return@launch
                    }
                }

                LogHelper.logMessage(TAG, "开始进行合成任务：音乐名称 ： ${data.musicName} music_id：${data.mId} voice_id: $voiceId")

                // 通知合成任务开始
                dispatchCompose(data,voiceId,showToast)
                
                // 已在 composing 集合中
                if (composingPairs.any { it.first == data.mId && it.second == voiceId }) {
                    // Compose listeners have already been notified by this point, so duplicates
                    // still produce that event.
                    LogHelper.logMessage(TAG, "已经在队列中")
                    return@launch
                }
                
                // 合成中的列表
                val listRequest = awaitRequest(UserSyntheticInfoRequest())
                
                LogHelper.logMessage(TAG, "请求合成中的列表")

                val list = listRequest.musicList
                // The match uses the voice id from BabySongPlayUtils.loadVoiceId(), not the
                // voiceId parameter. Polling then uses the parameter.
                val exists = findMatchingTask(list, data) != null
                if (exists) {
                    startObserveCompose(data, voiceId)
                    return@launch
                }
                LogHelper.logMessage(TAG, "不在列表中增加请求服务端增加task")

                // Example: 10 server-side items gives CODE_QUEUE_FULL, while 9 items lets the
                // submission go ahead. The submit request carries only mId.
                if (list.size >= MAX_QUEUE_SIZE) {
                    // 队列已满，提示并退出
                    LogHelper.logMessage(TAG, "队列以满弹toast")
                    dispatchStatus(data, voiceId, CODE_QUEUE_FULL)
                    return@launch
                } else {
                    try {
                        // 提交合成请求，随后开始轮询
                        val addTaskRequest = SyntheticAudioRequest(data.mId)
                        awaitRequest(addTaskRequest)
                        startObserveCompose(data, voiceId)
                    } catch (e: Throwable) {
                        LogHelper.logMessage(TAG, "请求进行合成失败：" + e.message)
                        // Only this path passes the error message as msg; the other reports send
                        // an empty string.
                        dispatchStatus(data, voiceId, CODE_REQUEST_FAILED, e.message ?: "")
                    }
                }
            } catch (e: Throwable) {
                // The outer catch covers the history status request and the list request.
                dispatchStatus(data, voiceId, CODE_REQUEST_FAILED)
            }
        }
    }
    
    fun addStatusListener(l: (BAFAudioPlayData?, String, Int, String?) -> Unit) {
        statusListeners.add(l)
    }
    
    /**
     * Removal uses list equality, so the same lambda instance passed to add must be passed here.
     */
    fun removeStatusListener(l: (BAFAudioPlayData?, String, Int, String?) -> Unit) {
        statusListeners.remove(l)
    }

    fun addComposeListener(l: (BAFAudioPlayData, String, Boolean) -> Unit) {
        composeListeners.add(l)
    }

    fun removeComposeListener(l: (BAFAudioPlayData, String, Boolean) -> Unit) {
        composeListeners.remove(l)
    }

    /** 监听合成完成事件 */
    fun addTaskListener(l: (BAFAudioPlayData?, String) -> Unit) {
        taskListeners.add(l)
    }

    fun removeTaskListener(l: (BAFAudioPlayData?, String) -> Unit) {
        taskListeners.remove(l)
    }

    // 设置进度回调
    fun setProgressCallback(callback: ((Int, Boolean) -> Unit)?) {
        // Only one callback is kept, and setting a new one replaces the old. This class always
        // passes true as its second argument.
        this.progressCallback = callback
    }
    
    fun getProgressCallback(): ((Int, Boolean) -> Unit)? {
        return progressCallback
    }
    
    // 派发合成开始事件
    private fun dispatchCompose(data: BAFAudioPlayData, voiceId: String, showToast: Boolean) {
        // Listeners are iterated directly, so a listener must not add or remove listeners from
        // inside its own call.
        composeListeners.forEach {
            it.invoke(data, voiceId, showToast)
        }
    }
    
    // 派发合成完成事件，展示对象可能为 null
    private fun dispatchTaskStart(music: BAFAudioPlayData?, voiceId: String) {
        taskListeners.forEach {
            it.invoke(music, voiceId)
        }
    }
    
    // 在给定任务列表中匹配 (voiceId, musicId)
    private fun findMatchingTask(
        list: List<AIMusicItem>,
        music: BAFAudioPlayData,
    ): AIMusicItem? {
        // The voice id comes from stored state, not from the caller.
        val voiceId = BabySongPlayUtils.loadVoiceId()
        return list.firstOrNull { task ->
            task.voiceId == voiceId && task.musicId == music.mId
        }
    }
    
    // 统一状态分发
    private fun dispatchStatus(music: BAFAudioPlayData?, voiceId: String, code: Int, msg: String = "") {
        // msg defaults to an empty string when the caller gives none.
        statusListeners.forEach { it.invoke(music, voiceId, code, msg) }
    }
    
    // 将基于回调的网络请求封装为挂起函数（结合 suspendCoroutine）
    private suspend fun <T : BaseRequest> awaitRequest(request: T): T {
        // Suspends until the callback fires. On success it resumes with the request object itself
        // cast to T, and callers read response fields from it. On error it throws ApiThrowable,
        // which carries the request's detail.
        return suspendCoroutine { cont ->
            request.executeNetwork(object : ResponseCallback<BaseRequest> {
                override fun onResponse(
                    baseRequest: BaseRequest,
                    jsonObject: JSONObject,
                ) {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(baseRequest as T)
                }
                
                override fun onError(baseRequest: BaseRequest) {
                    cont.resumeWithException(ApiThrowable(baseRequest.getDetail(), baseRequest))
                }
            })
        }
    }
}
