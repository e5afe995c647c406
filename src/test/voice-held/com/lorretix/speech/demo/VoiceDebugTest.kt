package com.lorretix.speech.demo

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.MultiInstanceInvalidationService
import app.config.AppConfig
import app.speech.AiuiEngine
import com.iflytek.aiui.AIUIMessage
import com.lorretix.apps.mikapad.R
import com.lorretix.speech.AIUIManager
import com.lorretix.speech.nlp.NlpRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Job 5: the speech test screen drives the engine, and the NLP record screen lists and deletes what was understood. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceDebugTest {

    private fun idle(until: () -> Boolean = { false }) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (i > 5 && until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun speechScreenAndNlpRecords() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
        AppConfig.setDebugMode(true)

        val speech = Robolectric.buildActivity(SpeechTestActivity::class.java).setup().get()
        speech.onWakeup(View(speech))
        idle { speech.requireViewById<TextView>(R.id.state_text).text.endsWith("STATE_WORKING") }
        assertEquals("AIUI当前状态：STATE_WORKING", speech.requireViewById<TextView>(R.id.state_text).text.toString())
        speech.requireViewById<EditText>(R.id.tts_edittext).setText("你好")
        speech.onTTS(View(speech))
        assertEquals("你好", AIUIManager.getInstance().ttsTextValue)

        AiuiEngine.getInstance()!!.sendMessage(AIUIMessage(2, 0, 0, "data_type=text", "上一页".toByteArray()))
        idle { speech.requireViewById<TextView>(R.id.nlp_text).text.contains("上一页") }
        assertTrue(speech.requireViewById<TextView>(R.id.nlp_text).text.contains("上一页"))

        val records = Robolectric.buildActivity(NlpRecordActivity::class.java).setup().get()
        val list = records.requireViewById<RecyclerView>(R.id.recyclerview)
        idle { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).requireViewById<View>(R.id.delete_button).performClick()
        assertEquals(0, list.adapter!!.itemCount)
        records.requireViewById<View>(R.id.refresh_button).performClick()
        idle()
        assertEquals(0, list.adapter!!.itemCount)
    }
}
