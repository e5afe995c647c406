/*
 * Opens the hidden debug page by dispatching eight touches on the mine tab, at the top, bottom,
 * left and right of the screen, then starts its three screens from the intents the page fires. The
 * speech screen is woken and fed a text message through the engine, and must show what was
 * understood. The NLP record screen must list at least one entry, and the debug mode set before
 * the taps is what has understood text recorded. For the voiceprint button only the target class
 * of its intent is checked.
 */
package com.lorretix.apps.mika.page.mika

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.speech.AiuiEngine
import com.iflytek.aiui.AIUIMessage
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.test.TestFragment
import com.lorretix.apps.mikapad.R
import com.lorretix.speech.demo.SpeechTestActivity
import com.lorretix.speech.nlp.NlpRecordActivity
import com.lorretix.speech.voiceprint.VoiceprintTestActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The debug page opened by the hidden tap sequence on the mine page, and its speech, NLP record and voiceprint screens. */
@RunWith(RobolectricTestRunner::class)
class VoiceDebugTest {

    @Before
    fun setUp() {
        // The server is started for the app's own requests; this test reads nothing from it.
        LocalServer.start()
        // Microphone permission lets the speech screen start listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun hiddenTapsOpenTheDebugPageAndItsScreensDriveTheSpeechEngine() {
        val main = AppStart.main()
        AppConfig.setDebugMode(true) // a debug build: what is understood is recorded
        tap(tab(main, "TAB_MINE"))
        val root = shown("TAB_MINE", main)!!.requireView()
        // Touch points are fractions of the display: an eighth in from an edge, or the middle.
        val w = main.resources.displayMetrics.widthPixels.toFloat()
        val h = main.resources.displayMetrics.heightPixels.toFloat()
        // top, top, bottom, bottom, left, right, left, right
        val taps = listOf(w / 2 to h / 8, w / 2 to h / 8, w / 2 to h * 7 / 8, w / 2 to h * 7 / 8, w / 8 to h / 2, w * 7 / 8 to h / 2, w / 8 to h / 2, w * 7 / 8 to h / 2)
        for ((x, y) in taps) {
            // Only the finger going down counts; the gesture is then cancelled so no control under it is clicked.
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0))
        }
        AppStart.idle()
        val debug = AppStart.page(main) as TestFragment
        // Taps a debug button and returns the intent it started. Robolectric does not launch it,
        // so the test builds each activity from that intent.
        fun open(button: Int): android.content.Intent {
            tap(debug.requireView().findViewById(button))
            return shadowOf(main).nextStartedActivity
        }

        val speech = Robolectric.buildActivity(SpeechTestActivity::class.java, open(R.id.onTestSpeech)).setup().get()
        // onWakeup is called directly, with a new view as its argument.
        speech.onWakeup(View(speech))
        runUntil { speech.requireViewById<TextView>(R.id.state_text).text.endsWith("STATE_WORKING") }
        // A text-type message is sent straight into the engine as if the words had been heard; the
        // screen must then show them as understood.
        AiuiEngine.getInstance()!!.sendMessage(AIUIMessage(2, 0, 0, "data_type=text", "上一页".toByteArray()))
        runUntil { speech.requireViewById<TextView>(R.id.nlp_text).text.contains("上一页") }

        val records = Robolectric.buildActivity(NlpRecordActivity::class.java, open(R.id.onNlpRecord)).setup().get()
        val list = records.requireViewById<RecyclerView>(R.id.recyclerview)
        // Any entry means understood text was stored while debug mode was on.
        runUntil { (list.adapter?.itemCount ?: 0) > 0 }

        // Only the target class is checked; the voiceprint screen is never built.
        assertEquals(VoiceprintTestActivity::class.java.name, open(R.id.onVoiceprintTest).component!!.className)
    }
}
