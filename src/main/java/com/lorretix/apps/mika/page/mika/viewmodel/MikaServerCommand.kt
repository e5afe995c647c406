/*
 * Routes assistant session results to shared flows by command name, decoding each command payload
 * with Gson and dropping any payload that fails to decode. check runs each decode on an IO scope.
 * A music-search result that carries a spoken reply is held back until the TTS collector started
 * in init sees playback start and then stop, and only then is it emitted. pendingMusic and flags
 * are read and written only on the main thread, and release stops both scopes.
 */
package com.lorretix.apps.mika.page.mika.viewmodel

import com.lorretix.speech.AIUIManager
import com.google.gson.reflect.TypeToken
import app.json2.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.reminder2.RemindItem
import app.prenatal.response.CreatePrenatalResponse
import app.prenatal.response.FinishPrenatalResponse
import app.prenatal.response.IdiomResponse
import app.prenatal.response.MusicResponse
import app.prenatal.response.SaveResponse
import app.prenatal.response.SessionResultBean

class MikaServerCommand {

    companion object {
        /**
         * These flows live in the companion, so all instances share them. Created with no replay
         * or buffer, they drop a value emitted while no one collects it, and otherwise suspend the
         * sender until collectors take it.
         */
        val remindFlow = MutableSharedFlow<RemindItem>()
        val saveFlow = MutableSharedFlow<SaveResponse>()
        val createPrenatalFlow = MutableSharedFlow<CreatePrenatalResponse>()
        val finishPrenatalFlow = MutableSharedFlow<FinishPrenatalResponse>()
        val idiomFlow = MutableSharedFlow<IdiomResponse>()
        val sessionResultFlow = MutableSharedFlow<SessionResultBean>()
        val musicFlow = MutableSharedFlow<MusicResponse>()
    }

    @Volatile
    private var pendingMusic: MusicResponse? = null
    /**
     * Holds at most one true, meaning a TTS start was seen since the last reset. Touched only by
     * the main-scope collector and the Main-context music branch.
     */
    private val flags = arrayListOf<Boolean>()
    private val scope = MainScope()
    private val checkScope = CoroutineScope(Dispatchers.IO)

    init {
        scope.launch {
            AIUIManager.getInstance().ttsFlowChannel.collect {
                // Example sequence true, false: the first event records the start, the second
                // emits any pending music. A false with no recorded start falls to the clear
                // below, and repeated trues are ignored.
                if (flags.isEmpty() && it) { // 播放开始，记录状态
                    flags.add(true)
                } else if (flags.isNotEmpty() && flags[0]) {
                    if (!it) { // 播放结束事件
                        pendingMusic?.let {
                            musicFlow.emit(it)
                        }
                        pendingMusic = null
                        flags.clear()
                    }
                } else {
                    flags.clear()
                }
            }
        }
    }

    // 解析指令数据，失败时返回 null
    private inline fun <reified T> fromJson(result: SessionResultBean): T? =
        try {
            // A missing commandResponse becomes the text "null", which decodes to null. A
            // non-object response throws from asJsonObject and is caught below.
            GsonProvider.getGson().fromJson<T>(
                result.commandResponse?.asJsonObject.toString(),
                object : TypeToken<T>() {}.type
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    fun check(result: SessionResultBean) {
        checkScope.launch {
            when (result.command) {
                "create_prenatal_check" -> {
                    val data = fromJson<CreatePrenatalResponse>(result)
                    data?.let {
                        createPrenatalFlow.emit(it)
                    }
                }

                "create_behavior_reminder", "create_schedule_reminder" -> {
                    val data = fromJson<RemindItem>(result)
                    data?.let {
                        remindFlow.emit(it)
                    }
                }

                "finish_prenatal_check" -> {
                    val data = fromJson<FinishPrenatalResponse>(result)
                    data?.let {
                        finishPrenatalFlow.emit(it)
                    }
                }

                "save_baby_name", "save_baby_gender",
                "save_baby_birthday", "save_baby_info",
                "save_childbirth_date" -> {
                    val data = fromJson<SaveResponse>(result)
                    if (data != null) {
                        saveFlow.emit(data)
                    }
                }

                "chengyujielong" -> {
                    val data = fromJson<IdiomResponse>(result)
                    // With status 0 and no decodable payload, the raw result is forwarded instead.
                    if (result.commandStatus == 0 && data == null) {
                        sessionResultFlow.emit(result)
                    }
                    data?.let {
                        idiomFlow.emit(it)
                    }
                }

                "mika_music_search" -> {
                    fromJson<MusicResponse>(result)?.let {
                        // Switching to Main keeps pendingMusic and flags on the same thread as the
                        // TTS collector.
                        withContext(Dispatchers.Main) {
                            val content = result.sessionReply
                            // With no spoken reply there is no playback to wait for, so the result
                            // is emitted at once. Otherwise it is stored and flags are reset, so
                            // the next TTS start begins a fresh sequence.
                            if (content.isNullOrEmpty()) {
                                musicFlow.emit(it)
                            } else {
                                pendingMusic = it
                                flags.clear()
                            }
                        }
                    }
                }
            }
        }
    }

    fun release() {
        // After cancellation, TTS events are no longer collected, so any held music is never
        // emitted, and later check calls launch nothing.
        scope.cancel()
        checkScope.cancel()
    }
}
