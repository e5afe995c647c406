/*
 * Runs the voiceprint flow end to end against the local server. It logs in by SMS, stores a born
 * baby, opens the voice page from settings and records through a shadowed microphone, then checks
 * that the server received exactly one enrollment request. It then deletes the voice and checks
 * both create buttons. The local helpers share the captured settings page: voicePage taps its
 * voice row each time it is called, and row waits for the baby list to lay out its single row
 * before returning that row's button.
 */
package com.lorretix.apps.mika.page.mine

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings2.SettingStore
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.baby.BabyInfoFragment
import com.lorretix.apps.mika.page.logInBySms
import com.lorretix.apps.mika.page.loggedOutMain
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.mika.runUntil
import com.lorretix.apps.mikapad.R
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.speech.voiceprint.VoiceprintConfig
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog

/** A born baby's voice enrolled from the voiceprint row of settings, then deleted. */
@RunWith(RobolectricTestRunner::class)
class VoiceVoiceprintTest {
    /**
     * Kept so the test can read the requests the local server received.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone hears a voice.
        var t = 0
        // t lives outside the source, so the byte pattern keeps running on across reads instead of
        // restarting at each call.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size) data[offset + i] = (t++ * 7 % 251).toByte()
                // The sleep paces reads at 32 bytes per millisecond, so a 3200-byte read takes 100
                // ms instead of returning at once.
                Thread.sleep(size / 32L)
                // Returning size reports every requested byte as filled.
                return size
            }
        })
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun aBabysVoiceIsEnrolledAndDeleted() {
        // The test starts logged out and logs in by SMS from the Remind tab.
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        logInBySms(main, "13800138000")
        // The user has a born baby.
        SettingStore.saveBabyInfo(main, null, BabyInfo().apply { id = 11; name = "Tom"; status = 3 })
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_setting))
        // Captured so the test can later check that finishing the enrollment returns to this same
        // page instance.
        val settings = AppStart.page(main)!!
        fun voicePage(): VoiceSettingFragment {
            tap(settings.requireView().findViewById(R.id.mk_setting_voice_fl))
            return AppStart.page(main) as VoiceSettingFragment
        }
        fun row(page: VoiceSettingFragment): View {
            val list = page.requireView().findViewById<RecyclerView>(R.id.mk_voice_baby_list)
            // The adapter's setData notifies no change: a layout pass shows the row.
            runUntil { list.requestLayout(); list.childCount == 1 }
            return list.getChildAt(0).findViewById(R.id.mk_baby_voice_item_delete)
        }
        val page = voicePage()
        val view = page.requireView()
        tap(row(page))
        tap(view.findViewById(R.id.mk_voice_recording_start))
        // Record a little over 5 s (the recorder's thread times it on the wall clock), then stop.
        runUntil(50) { VoiceRecorder.INSTANCE.elapsedMillis > 5000 }
        tap(view.findViewById(R.id.mk_voice_recording_start))
        runUntil { view.findViewById<TextView>(R.id.mk_voice_finish_title).text == page.getString(R.string.mk_voice_setting_success) }
        // Only one request body on this path may contain createFeature, so a second enrollment
        // call fails the test.
        assertEquals(1, server.received("/v1/private/s782b4996").count { it.body.contains("createFeature") })
        tap(view.findViewById(R.id.mk_voice_finish_done))
        // Identity (===) rather than type: the settings page from before is shown again, not a new
        // one.
        assertTrue(AppStart.page(main) === settings)

        // Opened again, the baby's button now deletes the voice, after a confirmation.
        tap(row(voicePage()))
        // Confirms the deletion dialog. The wait below ends once baby 11 has no stored feature id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive))
        runUntil { VoiceprintConfig.getFeatureId(11) == null }

        // Both create buttons open a new baby's page.
        val voice = AppStart.page(main) as VoiceSettingFragment
        // Each pass taps one create button, checks the page, goes back and idles before the next
        // button is looked up through voice.requireView().
        for (create in listOf(R.id.mk_voice_setting_create_baby, R.id.mk_voice_baby_empty_create)) {
            tap(voice.requireView().findViewById(create))
            assertTrue(AppStart.page(main) is BabyInfoFragment)
            main.onBackPressedDispatcher.onBackPressed()
            AppStart.idle()
        }
    }
}
