package com.lorretix.speech

import android.app.Application
import android.os.Looper
import app.speech.AiuiEngine
import app.speech.WakeupEngine
import com.iflytek.aiui.AIUIMessage
import com.iflytek.iflyos.cae.CAE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Job 1: the speech engine through AIUIManager — wake-up, text understood, speaking reported, wake word. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceSpeechTest {

    /** Runs the main looper for ms of clock, letting background work (IO dispatcher) finish meanwhile. */
    private fun idle(ms: Long = 0, until: () -> Boolean = { false }) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 100 + 1))
            if (i >= 20 && until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun wakesUnderstandsSpeaksAndHearsTheWakeWord() {
        val manager = AIUIManager.getInstance()
        manager.wakeup("test")
        idle()
        assertTrue(manager.isWorking())
        assertEquals(false, manager.awakeLiveData.value)

        AiuiEngine.getInstance()!!.sendMessage(AIUIMessage(2, 0, 0, "data_type=text", "下一页".toByteArray()))
        idle(200) { manager.ttsLiveData.value != null }
        val intent = manager.ttsLiveData.value!!
        assertEquals("下一页", intent.text)
        assertEquals("LORRETIX.mk_page_cmd", intent.service)
        assertEquals("next_page", intent.semantic!![0].intent)

        val states = mutableListOf<Boolean>()
        CoroutineScope(Dispatchers.Main).launch { manager.curTTSFlow("你好").collect { states.add(it) } }
        idle()
        manager.startTTS("你好")
        idle(600)
        assertEquals(listOf(true, false), states)
        assertEquals(false, manager.isSpeaking())

        WakeupEngine.getInstance()!!.writeAudio(ByteArray(320))
        assertTrue(CAE.triggerWakeup("米卡米卡", 1000))
        idle()
        assertEquals("米卡米卡", manager.wakeupWordLiveData.value)
        manager.release()
    }
}
