package com.lorretix.apps.mika.page.ai

import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.ai.activity.AIMusicAlbumFragment
import com.lorretix.apps.mika.page.ai.activity.AIPlayerFragment
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.usercenter.UserSession
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayUtils
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.util.SongSpCache
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import java.util.concurrent.atomic.AtomicBoolean
import com.lorretix.apps.mika.page.ai.fragment.AILIkeStoryFragment
import com.lorretix.apps.mika.page.ai.fragment.AIStoryPlayerFragment
import com.lorretix.apps.mika.page.ai.service.BabySongAudioService
import com.lorretix.apps.mika.page.ai.util.SongHistoryDbHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lorretix.apps.mika.page.tap
import run.HostPart
import schedule.page
import schedule.row
import schedule.texts
import schedule.until

/** AI stories from a route url: the player (logged in) shows the server's tabs, plays a story in BabySongAudioService (kept in history) and goes on to the next story by its id and shows its text and playlist sheets; a story picked from an album's list shows its time and progress on the player; liked stories load until an empty page; an album loads its tracks; a voice toast ends with fewer than four tabs; a story whose synthesis progress fails is still answered; a story asks for its synthesis with the stored voice after a restart. */
@RunWith(RobolectricTestRunner::class)
class AiaudioStoriesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        UserSession.clearAll()
        LocalServer.stop()
    }

    @Test
    fun thePlayerShowsTheServersTabs() {
        // A logged-in user, stored as the login stores it (UserViewModel.saveUserInfo).
        UserSession.setMobile("13800000000")
        UserSession.setLoginString("login-1")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        val page = AppStart.page(main) as AIPlayerFragment
        waitFor { tabs(page).adapter != null }
        val tabs = tabs(page).adapter!!
        assertEquals(listOf("Suggested", "Liked", "History", "My voices"), (0 until tabs.count).map { tabs.getPageTitle(it).toString() })
        // The liked stories: the page after the stored ones is empty, so loading stops there and each shows once.
        val liked = page.childFragmentManager.fragments.filterIsInstance<AILIkeStoryFragment>().single()
        waitFor { liked.refreshLayout?.loadMoreLayout?.state == RecyclerMoreLayout.State.STATE_NO_DATA }
        assertEquals(listOf("0", ""), server.received(FAV).map { it.param("last_fav_ts") })
        assertEquals(listOf("s-2"), liked.mAdapter.data.map { it.getMusicId() })
    }

    @Test
    fun aFirstAlbumWithoutStoriesStillShowsThePlayersTabs() {
        UserSession.setMobile("13800000000")
        val index = server.data(INDEX).deepCopy().asJsonObject
        index.getAsJsonObject("data").getAsJsonArray("album_list")[0].asJsonObject.add("music_list", JsonArray())
        server.setData(INDEX, index)
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        val page = AppStart.page(main) as AIPlayerFragment
        waitFor { tabs(page).adapter != null }
        assertEquals(4, tabs(page).adapter!!.count)
    }

    @Test
    fun aStoryPlaysInItsServiceIsKeptInHistoryAndShowsItsTextAndList() {
        for (i in 1..3) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/story/s-$i.mp3"), ShadowMediaPlayer.MediaInfo(60000, 0))
        }
        UserSession.setMobile("13800000000")
        val app = RuntimeEnvironment.getApplication()
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        val page = AppStart.page(main) as AIPlayerFragment
        waitFor { page.childFragmentManager.fragments.any { it is AIStoryPlayerFragment } }
        val story = page.childFragmentManager.fragments.filterIsInstance<AIStoryPlayerFragment>().single()
        waitFor { story.centerButton?.isEnabled == true }
        story.centerButton!!.performClick()
        // The host's part: the app's service starts reach BabySongAudioService.
        var service: ServiceController<BabySongAudioService>? = null
        fun serveUntil(done: () -> Boolean) = waitFor {
            generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == BabySongAudioService::class.java.name }.forEach {
                service = (service ?: Robolectric.buildService(BabySongAudioService::class.java, it).create()).withIntent(it).startCommand(0, 1)
            }
            done()
        }
        serveUntil { SongHistoryDbHelper.getInstance(app).loadAiHistory().isNotEmpty() }
        assertTrue(AudioPlayUtils.isCurrentPath("http://media.example/story/s-1.mp3"))
        assertEquals(listOf("s-1"), SongHistoryDbHelper.getInstance(app).loadAiHistory().map { it?.getMusicId() })
        Thread.sleep(510) // the player's buttons drop a tap within 500 ms of the last one
        story.rightButton.performClick()
        serveUntil { AudioPlayUtils.isCurrentPath("http://media.example/story/s-2.mp3") }
        assertEquals("s-2", server.received("/go_tool/api/story_synthetic/audio_detail").last().param("audio_id"))
        assertTrue(AudioPlayUtils.isCurrentPath("http://media.example/story/s-2.mp3"))

        story.bookButton.performClick()
        waitFor { story.childFragmentManager.findFragmentByTag("ai")?.view != null }
        val text = story.childFragmentManager.findFragmentByTag("ai")!!.requireView().findViewById<TextView>(R.id.song_ai_text_content)
        assertEquals("The Brave Rabbit: once upon a time...", text.text.toString())
        Thread.sleep(510) // the player's buttons drop a tap within 500 ms of the last one
        story.listButton.performClick()
        waitFor { story.childFragmentManager.findFragmentByTag("list")?.view != null }
        val list = story.childFragmentManager.findFragmentByTag("list")!!.requireView().findViewById<RecyclerView>(R.id.song_ai_list_rv)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
    }

    @Test
    fun aStoryPickedFromTheAlbumListShowsItsTimeAndProgressOnThePlayer() {
        UserSession.setMobile("13800000000")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        fun shown(text: String) = texts(page(main), text)
        until { shown("More").isNotEmpty() }
        tap(shown("More").single())
        until { AppStart.page(main) is AIMusicAlbumFragment && shown("The Brave Rabbit").isNotEmpty() }
        tap(row(shown("The Brave Rabbit").single()))
        // The host's part hands the app's service starts to BabySongAudioService.
        until { HostPart.services(); AppStart.page(main) is AIPlayerFragment && AudioPlayUtils.isCurrentPath("http://media.example/story/s-2.mp3") }
        val story = AppStart.page(main)!!.childFragmentManager.fragments.filterIsInstance<AIStoryPlayerFragment>().single()
        // The player page hears the player it did not start: the time runs and the seek bar moves.
        until { HostPart.services(); story.progressBar!!.progress > 0 && story.startTimeText!!.text.toString() != "00:00" }
        assertEquals("03:20", story.endTimeText!!.text.toString())
    }

    @Test
    fun anAlbumLoadsItsTracks() {
        val main = AppStart.main("bbtrp://com.lorretix.mika/baby_song/ai_music_album?album_id=album-1")
        assertTrue(AppStart.page(main) is AIMusicAlbumFragment)
        waitFor { server.received("/go_tool/api/story_synthetic/audio_list").isNotEmpty() }
        assertEquals("album-1", server.received("/go_tool/api/story_synthetic/audio_list").single().param("id"))
    }

    @Test
    fun aVoiceToastWithFewerThanFourTabsEnds() {
        UserSession.setMobile("13800000000")
        val index = server.data(INDEX).deepCopy().asJsonObject
        index.getAsJsonObject("data").getAsJsonArray("tab_list").remove(3)
        server.setData(INDEX, index)
        val page = AppStart.page(AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")) as AIPlayerFragment
        waitFor { tabs(page).adapter != null }
        page.playerViewModel.showVoiceToast()
        until { page.toastAnimating }
        until { !page.toastAnimating }
        assertEquals(View.GONE, page.mToastView.visibility)
    }

    @Test
    fun aStoryWhoseProgressFailsIsStillAnswered() {
        UserSession.setMobile("13800000000")
        AppStart.main()
        val track = BAFAudioPlayData().setId("s-none")
        BabySongPlayUtils.playAiSongs(RuntimeEnvironment.getApplication(), track, listOf(track), null)
        val answered = AtomicBoolean()
        AudioPlayManager.getInstance().listener.load(track.musicUrl, track) { _, _, _ -> answered.set(true) }
        waitFor { answered.get() }
        assertTrue(answered.get())
    }

    @Test
    fun aStoryAsksWithTheStoredVoiceAfterARestart() {
        UserSession.setMobile("13800000000")
        AppStart.main()
        // As after a restart: the chosen voice is stored, none is held in memory.
        BabySongPlayUtils.setVoiceId("")
        SongSpCache.getSongPrefs().putString("song_ai_voice_id", "v-1")
        val track = BAFAudioPlayData().setId("s-1")
        BabySongPlayUtils.playAiSongs(RuntimeEnvironment.getApplication(), track, listOf(track), null)
        AudioPlayManager.getInstance().listener.load(track.musicUrl, track) { _, _, _ -> }
        waitFor { server.received(PROGRESS).isNotEmpty() }
        assertEquals("v-1", server.received(PROGRESS).single().param("user_voice_packet_id"))
    }

    private val PROGRESS = "/go_tool/api/story_synthetic/audio_synthetic_progress"
    private val FAV = "/go_tool/api/story_synthetic/get_user_fav_music_list"
    private val INDEX = "/go_tool/api/story_synthetic/index"

    private fun tabs(page: AIPlayerFragment) = page.requireView().findViewById<ViewPager>(R.id.song_ai_viewpager)
}

/** Runs the main looper until [done] (the local server answers on another thread), for at most half a minute. */
fun waitFor(done: () -> Boolean) {
    for (i in 0 until 3000) {
        AppStart.idle()
        if (done()) return
        Thread.sleep(10)
    }
    AppStart.idle()
}
