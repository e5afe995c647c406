/*
 * Checks that FlowEventBus hands each emitted value to the collector of the same action key.
 */
package com.lorretix.apps.mika.util

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class NavFlowEventBusTest {
    @Test
    fun subscriberOfAnActionGetsWhatIsEmittedOnIt() = runBlocking {
        // UNDISPATCHED runs each collector at once up to its first suspension, so both are already
        // collecting when emit is called.
        val tts = async(start = CoroutineStart.UNDISPATCHED) { FlowEventBus.asFlow("tts").first() }
        val home = async(start = CoroutineStart.UNDISPATCHED) { FlowEventBus.asFlow("home").first() }
        FlowEventBus.emit("tts", "好的")
        FlowEventBus.emit("home", "TAB_REMIND")
        assertEquals("好的", tts.await())
        assertEquals("TAB_REMIND", home.await())
    }
}
