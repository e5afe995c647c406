/*
 * Emits its fixed event name and payload on FlowEventBus, ignores the semantic, and always returns
 * true.
 */
package com.lorretix.apps.mika.page.mika.skill.impl

import aiui.config.Semantic
import com.lorretix.apps.mika.util.FlowEventBus

class EventIntent(private val eventName: String, private val payload: Any) {
    suspend fun handle(semantic: Semantic): Boolean {
        FlowEventBus.emit(eventName, payload)
        return true
    }
}
