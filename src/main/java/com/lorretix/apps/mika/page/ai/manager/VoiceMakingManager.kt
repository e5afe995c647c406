/*
 * Runs per-task countdowns on the main thread. addTask stores a duration and a start timestamp per
 * voice id and posts an immediate tick. Each tick recomputes the remaining time from elapsed real
 * time and reports it to that id's callback. While time remains, the tick reposts itself one
 * second later. Once time runs out, the callback gets 0 and both maps drop the id.
 */
package com.lorretix.apps.mika.page.ai.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import app.logging.LogHelper

class VoiceMakingManager private constructor() {
    companion object {
        val TAG: String = VoiceMakingManager::class.java.name
        private val MSG_TICK: Int = 110
        private var instance: VoiceMakingManager? = null

        fun getInstance(): VoiceMakingManager {
            return (instance ?: VoiceMakingManager().also {
                instance = it
            })
        }

    }

    // 键值为任务id的map
    private val tasks = HashMap<String, Triple<Long, Long, Boolean>>()
    /**
     * Values may be null. removeCallback drops only this entry, so ticks for that id keep running
     * with no one notified.
     */
    private val callbacks = HashMap<String, ((Long) -> Unit)?>()
    private val handler = Handler(Looper.getMainLooper()) {
        val voiceId = it.obj as? String

        voiceId?.let {
            LogHelper.logMessage(TAG, "开始")
            val triple = tasks[it]
            val callback = callbacks[voiceId]
            triple?.let { currentTriple ->

                if (currentTriple.third) {
                    val nowtime = SystemClock.elapsedRealtime()
                    // Remaining time is recomputed from the stored start rather than decremented,
                    // so late ticks don't drift. For example, making 3000 ms with 1200 ms elapsed
                    // reports 1800.
                    val temp = nowtime - currentTriple.second
                    LogHelper.logMessage(
                        TAG,
                        "nowtime: ${nowtime} temp: ${temp} making：${currentTriple.first}"
                    )
                    // A remaining time of exactly 0 still takes this branch: it reports 0 and
                    // schedules one more tick, and that tick ends the loop.
                    if (currentTriple.first - temp >= 0) {
                        LogHelper.logMessage(TAG, "下一次")
                        callback?.invoke(currentTriple.first - temp)
                        val msg = Message().apply {
                            this.what = MSG_TICK
                            this.obj = it
                        }
                        scheduleTick(msg)
                    } else {
                        LogHelper.logMessage(TAG, "结束循环")
                        callback?.invoke(0)
                        tasks.remove(it)
                        callbacks.remove(it)
                    }
                }
            }
        }

        false
    }

    fun scheduleTick(msg: Message) {
        handler.sendMessageDelayed(msg, 1000)
    }

    fun addTask(voiceId: String, making: Long, callback: ((Long) -> Unit)?) {
        LogHelper.logMessage(TAG, "增加任务id:${voiceId}")
        // A repeat call for an id that is already counting keeps its start time and sends no new
        // tick; only the callback below is replaced.
        if (tasks[voiceId] == null) {
            tasks[voiceId] = Triple(making, SystemClock.elapsedRealtime(), true)
            // 立即启动，第一次回调
            val msg = Message().apply {
                this.obj = voiceId; this.what = MSG_TICK
            }
            handler.sendMessage(msg)
        }
        callbacks[voiceId] = callback

    }

    fun clearAll() {
        LogHelper.logMessage(TAG, "清除所有")
        tasks.clear()
        callbacks.clear()
        // Every pending tick shares this what value, so this removes all of them.
        handler.removeMessages(MSG_TICK)
    }

    fun removeCallback(voiceId: String) {
        LogHelper.logMessage(TAG, "移除监听id:${voiceId}")
        callbacks.remove(voiceId)
    }
}
