/*
 * Routes events by string key through one MutableSharedFlow per key, created on first use and kept
 * for the process lifetime. Producers call emit and consumers call asFlow or subscribe with the
 * same key. The flows have no replay or buffer, so an event emitted while nobody collects is
 * dropped, and emit suspends until current collectors take it.
 */
package com.lorretix.apps.mika.util

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object FlowEventBus {
    // 存储所有事件流的Map，每个事件ID对应一个MutableSharedFlow
    private val eventFlows = ConcurrentHashMap<String, MutableSharedFlow<Any?>>()

    // 获取或创建特定事件的流
    @Suppress("UNCHECKED_CAST")
    private fun getOrCreateFlow(action: String): MutableSharedFlow<Any?> {
        return eventFlows.getOrPut(action) { MutableSharedFlow() }
    }

    // 获取特定事件的流，以便外部监听
    fun asFlow(action: String): SharedFlow<Any?> {
        return getOrCreateFlow(action)
    }

    // 发送事件
    suspend fun emit(action: String, data: Any?) {
        val flow = getOrCreateFlow(action)
        flow.emit(data)
    }

    // 使用kotlin协程监听事件
    suspend fun subscribe(action: String, callback: (Any?) -> Unit) {
        val flow = getOrCreateFlow(action)
        // Collecting a SharedFlow never completes, so this call returns only when the caller's
        // coroutine is cancelled.
        flow.collect(ActionCollector(callback))
    }

    private class ActionCollector(private val callback: (Any?) -> Unit) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            callback.invoke(value)
        }
    }
}
