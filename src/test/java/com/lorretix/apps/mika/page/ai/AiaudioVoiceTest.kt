/*
 * Drives the AI voice pages end to end under Robolectric, against a LocalServer that starts before
 * each test and stops after it. Each test opens a route through AppStart.main and reads the shown
 * page with AppStart.page. It knows the app has loaded or submitted something by waiting on the
 * requests the server received. The making test feeds the shadow microphone a generated sample
 * stream and collects every MediaPlayer the app creates. It steps the main looper alongside real
 * time with runUntil, because microphone reads and server answers run on other threads. tapRecord
 * re-enters the pre-attention route on each call, so it sees whatever session state was set before
 * that call.
 */
package com.lorretix.apps.mika.page.ai

import android.Manifest
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.ai.activity.AIRecordVoiceFragment
import com.lorretix.apps.mika.page.ai.activity.AIVoiceListFragment
import com.lorretix.apps.mika.page.ai.activity.ChooseMoreRelationActivity
import com.lorretix.apps.mika.page.ai.fragment.ChooseVoiceBelongDialog
import com.lorretix.apps.mika.page.ai.manager.AIVoicePreviewManager
import com.lorretix.apps.mika.page.ai.widget.AIControlBottomBar
import com.lorretix.apps.mika.page.ai.activity.RecordPreAttentionFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.web.WebViewFragment
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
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
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.lorretix.apps.mika.page.tap
import schedule.page
import schedule.row
import schedule.texts
import schedule.until
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/** Making a voice: the pre-attention route leads to recording (login first), the sentences read lead to the belong sheet, whose relation is uploaded; my voice packets from the player; Tap to listen plays a voice until tapped again. */
@RunWith(RobolectricTestRunner::class)
class AiaudioVoiceTest {
    /**
     * Assigned in setUp for each test. received(path) returns the requests the app sent to a path
     * as a list, so its size counts them.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        // Cleared before the server stops so that a mobile set by one test does not reach the
        // next. With a mobile in the session, tapRecord leads to recording instead of login.
        UserSession.clearAll()
        LocalServer.stop()
    }

    /**
     * Opens the pre-attention route anew, ticks the agreement box and taps start, then returns
     * whatever page the app moved to. Ticking the box first avoids the asking dialog that an
     * unticked start shows. The result is nullable, so callers test it with is rather than
     * casting.
     */
    private fun tapRecord(): androidx.fragment.app.Fragment? {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player_pre")
        val pre = AppStart.page(main) as RecordPreAttentionFragment
        // The box and button are only touched once the page's announcement request has reached the
        // server.
        waitFor { server.received("/go_tool/api/story_synthetic/announcement").isNotEmpty() }
        pre.requireView().findViewById<CheckBox>(R.id.song_ai_aty_attention_protocol).isChecked = true
        pre.requireView().findViewById<View>(R.id.song_ai_aty_attention_record).performClick()
        // Runs the navigation the click posted before the current page is read.
        AppStart.idle()
        return AppStart.page(main)
    }

    @Test
    fun theStartButtonOpensRecordingOnceLoggedIn() {
        // No mobile is in the session yet, so start leads to login.
        assertTrue(tapRecord() is LoginFragment)
        UserSession.setMobile("13800000000")
        // A second, separate pass through the route, this time logged in.
        val record = tapRecord()
        assertTrue(record is AIRecordVoiceFragment)
        // The recording page's config request arrives from another thread, so it is waited for
        // before the assertion.
        waitFor { server.received("/go_tool/api/story_synthetic/record_config").isNotEmpty() }
        assertTrue(server.received("/go_tool/api/story_synthetic/record_config").isNotEmpty())
    }

    /** Runs the main looper in 50 ms steps, in real time too (the microphone and the server run on threads), until [done] (at most a minute). */
    private fun runUntil(done: () -> Boolean) {
        // 1200 rounds of 50 ms give the minute. Each round sleeps in real time for the worker
        // threads, then advances the looper clock by the same 50 ms, so posted delays keep pace
        // with thread work.
        repeat(1200) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // After the last round, one final check fails the test if done is still false.
        assertTrue(done())
    }

    /**
     * Looks through the attached children of list only, so a row scrolled off screen is not found.
     * It tries the attention item title first and then the nick label, which lets it serve both
     * the identity list and the relation list. When no row matches, first throws, and the relation
     * wait below turns that into false with runCatching.
     */
    private fun row(list: RecyclerView, text: String): View = (0 until list.childCount).map(list::getChildAt)
        .first { (it.findViewById<TextView>(R.id.song_ai_record_attention_item_title) ?: it.findViewById(R.id.text_nick)).text.toString() == text }

    @Test
    fun voiceMakingRunsFromTheAgreementToTheBelongSheetWithARelationFromOther() {
        // Copy-on-write, so the waits below can iterate the players while the create listener adds
        // to the list.
        val players = CopyOnWriteArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        UserSession.setMobile("13800000000")
        // Granted up front so the recording page finds the microphone permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val heard = AtomicLong() // samples the microphone delivered, 16 a ms
        // Each read fills the buffer with the ramp (i * 37) mod 2000, sleeps size / 16 ms and
        // counts the samples. A 1600-sample read therefore takes 100 ms. It always returns size,
        // so every read is full.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size) data[offset + i] = (i * 37 % 2000).toShort()
                Thread.sleep(size / 16L)
                heard.addAndGet(size.toLong())
                return size
            }
        })
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player_pre")
        waitFor { server.received("/go_tool/api/story_synthetic/announcement").isNotEmpty() }
        // Start without the agreement ticked asks for it, its name a link.
        AppStart.page(main)!!.requireView().findViewById<View>(R.id.song_ai_aty_attention_record).performClick()
        // The dialog opened by the unticked start.
        val ask = ShadowDialog.getLatestDialog()
        val title = ask.findViewById<TextView>(R.id.tv_title).text as Spanned
        // single() requires exactly one ClickableSpan in the title, and the text under that span
        // must equal the protocol string.
        assertEquals(main.getString(R.string.song_ai_record_protocol),
            title.getSpans(0, title.length, ClickableSpan::class.java).single().let { title.subSequence(title.getSpanStart(it), title.getSpanEnd(it)).toString() })
        // Confirming the dialog goes on to recording; the cast below throws if any other page is
        // shown.
        ask.findViewById<View>(R.id.tv_positive).performClick()
        AppStart.idle()
        val record = AppStart.page(main) as AIRecordVoiceFragment
        runUntil { record.loadingView.visibility == View.GONE } // the room's noise is heard for 4 s, then checked
        // The card's example plays the sentence's audio; a second tap pauses it.
        val demo = (record.recordView.mViewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.song_ai_item_play_demo)
        // Before any tap, the example button shows its play label.
        assertEquals(main.getString(R.string.song_ai_item_play_demo), demo.text.toString())
        val example = DataSource.toDataSource("http://media.example/record/r-1.mp3")
        tap(demo)
        // Counts as playing only when a created player has the example's source and reports
        // isPlaying.
        runUntil { players.any { shadowOf(it).dataSource == example && it.isPlaying } }
        tap(demo)
        // single() also requires that just one player was made for the example, so the second tap
        // paused that player rather than opening another one.
        runUntil { shadowOf(players.single { shadowOf(it).dataSource == example }).state == ShadowMediaPlayer.State.PAUSED }
        val checked = "/go_tool/api/story_synthetic/evaluate_recording"
        // Looks the sheet up by its tag on each call, so it returns null until the sheet is shown.
        fun belong() = AppStart.navHost(main).childFragmentManager.findFragmentByTag("choose") as ChooseVoiceBelongDialog?
        val sentences = listOf("The little star shines over the sea.", "Good night, sleep tight, little one.")
        for (i in 0..1) {
            // the card of the sentence to read shows it on the page
            runUntil { texts(record.recordView, sentences[i]).any { it.getGlobalVisibleRect(Rect()) } }
            // The center button starts recording. Waiting for STATE_RECORDING before taking from
            // means samples heard earlier, such as during the noise check, are not counted.
            record.bottomBar.findViewById<View>(R.id.song_ai_bottom_btn_center).performClick()
            runUntil { record.bottomBar.mState == AIControlBottomBar.STATE_RECORDING }
            // Counting from here, 16000 samples make one second at the source's rate of 16 samples
            // per ms.
            val from = heard.get()
            runUntil { heard.get() - from >= 16000 } // the sentence is read for a second
            // A second tap on the same button stops the recording.
            record.bottomBar.findViewById<View>(R.id.song_ai_bottom_btn_center).performClick()
            // the sentence is checked, then the next one shows after 2 s; after the last, the belong sheet
            runUntil { server.received(checked).size == i + 1 && if (i == 0) record.recordView.currentIndex == 1 else belong() != null }
        }
        // Exactly two evaluation requests, one per sentence, with none repeated.
        assertEquals(2, server.received(checked).size)
        val sheet = belong()!!
        val identities = sheet.requireView().findViewById<RecyclerView>(R.id.song_fragment_belong_identity_list)
        // Clicking this row makes the app start the relation picker for a result, which is read
        // just below.
        row(identities, "其它").performClick()
        // The relation page, as the host hands it its intent and the caller its result.
        val asked = shadowOf(main).nextStartedActivityForResult
        // The picker is built from the very intent the app asked with, so it receives the same
        // extras.
        val relations = Robolectric.buildActivity(ChooseMoreRelationActivity::class.java, asked.intent).setup().get()
        row(relations.findViewById(R.id.recycler_nick_list), "小姨").performClick()
        relations.findViewById<View>(R.id.btn_ok).performClick()
        // The picker's result code and data are handed back to the main activity as the answer to
        // that request.
        shadowOf(main).receiveResult(asked.intent, shadowOf(relations).resultCode, shadowOf(relations).resultIntent)
        // Until the picked relation's row is attached, row throws and runCatching reads that as
        // false. The wait ends once that row is selected.
        runUntil { runCatching { row(identities, "小姨").isSelected }.getOrDefault(false) }
        sheet.requireView().findViewById<View>(R.id.song_fragment_belong_bottom_button).performClick()
        waitFor { AppStart.page(main) is AIVoiceListFragment }
        // single() requires exactly one synthesis request.
        val made = server.received("/go_tool/api/story_synthetic/synthetic").single()
        // The upload carries the relation name picked in the picker and a gender parameter of "2".
        assertEquals(listOf("小姨", "2"), listOf(made.param("role_name"), made.param("gender")))
        assertTrue(AppStart.page(main) is AIVoiceListFragment)
    }

    @Test
    fun theAgreementLinkInTheAskingDialogOpensTheAgreement() {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player_pre")
        waitFor { server.received("/go_tool/api/story_synthetic/announcement").isNotEmpty() }
        AppStart.page(main)!!.requireView().findViewById<View>(R.id.song_ai_aty_attention_record).performClick()
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)
        (title.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }.onClick(title)
        AppStart.idle()
        // The link opens the agreement in the web page.
        assertTrue(AppStart.page(main) is WebViewFragment)
    }

    @Test
    fun thePlayersVoiceButtonListsMyPackets() {
        UserSession.setMobile("13800000000")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        // The player page's voice admin button.
        AppStart.page(main)!!.requireView().findViewById<View>(R.id.song_ai_voice_admin).performClick()
        AppStart.idle()
        assertTrue(AppStart.page(main) is AIVoiceListFragment)
        waitFor { server.received("/go_tool/api/story_synthetic/packet_list").isNotEmpty() }
        assertTrue(server.received("/go_tool/api/story_synthetic/packet_list").isNotEmpty())
    }

    @Test
    fun tapToListenPlaysAVoiceUntilTappedAgain() {
        // A test that ended on the voice list left its preview player open (released as the page goes), bound to that activity's list.
        AIVoicePreviewManager.peekInstance()?.release()
        val players = CopyOnWriteArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        UserSession.setMobile("13800000000")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        tap(page(main).findViewById(R.id.song_ai_voice_admin))
        // singleOrNull gives null while the page shows no "Mum" text or more than one. Otherwise
        // the tip label is found from that text's row.
        fun tip() = texts(page(main), "Mum").singleOrNull()?.let { row(it).findViewById<TextView>(R.id.song_ai_tip) }
        // When tip() is null, null.toString() gives "null", so the wait continues until the row
        // exists and reads Tap to listen.
        until { tip()?.text.toString() == "Tap to listen" }
        tap(tip()!!)
        // The source the Mum preview must be playing.
        val mum = DataSource.toDataSource("http://media.example/story/v-1.mp3")
        until { tip()?.text.toString() == "Tap to stop" && players.any { shadowOf(it).dataSource == mum && it.isPlaying } }
        tap(tip()!!)
        // Stopping is checked across every created player, not only the one playing Mum.
        until { tip()?.text.toString() == "Tap to listen" && players.none { it.isPlaying } }
    }
}
