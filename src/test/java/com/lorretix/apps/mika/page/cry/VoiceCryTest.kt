/*
 * Checks the cry translator page with a logged-in session written in setUp. One test opens it by
 * route and follows the leave confirmation to the history list. The other feeds a synthetic cry
 * through the shadowed microphone and follows it through upload, analysis, the reasons shown, the
 * spoken reply and the user's correction. Both read the page through its view model and views, and
 * check network effects by the requests the local server received.
 */
package com.lorretix.apps.mika.page.cry

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.mika.runUntil
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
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
import kotlin.math.PI
import kotlin.math.sin

/** The cry translator opened by its route (logged in): its cards, the leave confirmation and the history; a cry heard is uploaded and its reasons shown. */
@RunWith(RobolectricTestRunner::class)
class VoiceCryTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        // The session is written before any app start, so every page opened here is logged in.
        UserSession.setMobile("13800000000")
        UserSession.setLoginString("ls-test")
    }

    @After
    fun tearDown() = LocalServer.stop()

    /**
     * Only TextViews that are shown count, so texts of hidden cards or dialogs do not satisfy the
     * checks.
     */
    private fun texts(v: View): List<String> = (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    @Test
    fun translatorOpensWithItsCardsAndRecords() {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/cry_translator")
        val page = AppStart.page(main)!!
        assertTrue(page.toString(), page is CryTranslatorFragment)
        assertTrue(texts(page.requireView()).containsAll(listOf("翻译记录", "开始翻译")))
        // Leaving while listening asks first.
        page.requireView().findViewById<MikaActionBar>(R.id.mk_cry_translator_action_layout).leftIvBtn.performClick()
        AppStart.idle()
        assertTrue(page.childFragmentManager.findFragmentByTag("ExitConfirmationDialog") is ExitConfirmationDialog)
        // The action bar's right text is then tapped, which leads to the history list.
        page.requireView().findViewById<View>(R.id.mk_cry_translator_action_layout)
            .findViewById<View>(R.id.mk_action_bar_right_text).performClick()
        AppStart.idle()
        assertTrue(AppStart.page(main).toString(), AppStart.page(main) is CryListFragment)
    }

    @Test
    fun aCryHeardIsUploadedAndItsReasonsShownAndSpoken() {
        // The microphone hears a cry (a 432 Hz voice and its first 8 harmonics), in real time.
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                // A sum of 8 sines at 432·k Hz, sampled at 16000 a second, is at most 8 in size;
                // times 3000 it stays within ±24000, inside a Short's range.
                for (i in 0 until size) data[offset + i] = ((1..8).sumOf { sin(2 * PI * 432 * it * t / 16000) } * 3000).toInt().toShort().also { t++ }
                // size/16 ms is how long that many samples last at 16000 a second, so a
                // 1600-sample read sleeps 100 ms and the audio arrives in real time.
                Thread.sleep(size / 16L)
                return size
            }
        })
        // The permission is granted before the app starts, so the page can open the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/cry_translator")
        val page = AppStart.page(main) as CryTranslatorFragment
        // The detection polls on the main looper's clock: run it in steps while the microphone fills.
        runUntil { page.cryViewModel.stateFlow.value.first == 5 }
        // The uploaded file starts with the four ASCII bytes RIFF, the header of a WAV file.
        assertTrue(String(server.received("/qiniu/upload").single().files["file"]!!, 0, 4, Charsets.US_ASCII) == "RIFF")
        assertTrue(server.received("/newapi/soundbox/app/aiHome").isNotEmpty())
        val view = page.requireView()
        // The top result's label starts with the text of the hungry reason.
        assertTrue(view.findViewById<TextView>(R.id.mk_cry_result_label_2).text.startsWith(page.getString(R.string.mk_cry_reason_hungry)))
        // The three cards read the server's next reasons with their scores.
        assertEquals(listOf(R.string.mk_cry_reason_sleepy to 18, R.string.mk_cry_reason_sick to 12, R.string.mk_cry_reason_wannaHug to 8).map { (reason, score) -> page.getString(reason) + "  " + score + "%" },
            listOf(R.id.mk_cry_result_card_title_1, R.id.mk_cry_result_card_title_2, R.id.mk_cry_result_card_title_3).map { view.findViewById<TextView>(it).text.toString() })
        AppStart.idle()
        // After idling, the main window's speech view holds the spoken reply.
        assertTrue(texts(main.findViewById(R.id.mk_main_mika_view)).contains("宝宝可能饿了"))
        // The user finds the result wrong and picks the reason, the last of the 5 shown: the choice reaches the server.
        runUntil { page.cryViewModel.record?.recordID != null }
        tap(view.findViewById(R.id.mk_cry_result_accurate_no))
        val dialog = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<ChoseCryDialog>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.mk_cry_chose_recycler)
        // The five choices must be laid out before child 4, the last one, can be tapped.
        runUntil { list.childCount == 5 }
        tap(list.getChildAt(4))
        tap(dialog.requireView().findViewById(R.id.mk_cry_chose_submit))
        // The correction shows up as an analysis request with action U and the chosen feedback.
        runUntil { server.received("/newapi/soundbox/app/appanalysis").any { it.param("invoke_action") == "U" && it.param("cryFeedback") == "uncomfort" } }
    }
}
