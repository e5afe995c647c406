/*
 * Drives the FM audio pages from the song route under Robolectric, against a LocalServer. Three
 * media files are registered as 60-second tracks so shadow players can play them. Playback starts
 * FMAudioService by intent, and Robolectric only records that start. serve therefore does the
 * host's part: it drains the recorded starts, builds the service once and delivers each start to
 * it, and keeps the controller in service for the notification checks. tap waits out the buttons'
 * repeat guard and then idles the looper. play steps the looper in real time so that progress
 * ticks arrive. Tests that replace a route restore the stored answers with AudioRoutes.install in
 * finally.
 */
package com.lorretix.apps.mika.page.audio

import android.app.Notification
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.audio.player.AudioPlayUtils
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.ai.waitFor
import com.lorretix.apps.mika.page.audio.album.collection.CollectionListFragment
import com.lorretix.apps.mika.page.audio.album.detail.AlbumDetailFragment
import com.lorretix.apps.mika.page.audio.album.list.CollectListDetailFragment
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.audio.common.FMAudioService
import com.lorretix.apps.mika.page.audio.player.FMAudioPlayerDetailFragment
import com.lorretix.apps.mika.page.audio.player.FMAudioPlayerListFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.baf.usercenter.UserSession
import localserver.AudioRoutes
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** FM from the route tool/song: a collection, an album (play all or one, login), the player and its list, the mini player, FMAudioService. */
@RunWith(RobolectricTestRunner::class)
class AudioFmTest {
    /**
     * Null until the first FMAudioService start that serve handles. After that, every later start
     * reaches this same service instance.
     */
    private var service: ServiceController<FMAudioService>? = null

    @Before
    fun setUp() {
        LocalServer.start()
        // Registers mu-1 to mu-3 as 60000 ms long with a preparation delay of 0, so a player given
        // any of them can prepare and play.
        for (i in 1..3) {
            val url = DataSource.toDataSource("http://media.example/audio/mu-$i.mp3")
            ShadowMediaPlayer.addMediaInfo(url, ShadowMediaPlayer.MediaInfo(60000, 0))
        }
    }

    @After
    fun tearDown() {
        UserSession.clearAll()
        LocalServer.stop()
    }

    /**
     * The RecyclerView inside the refresh layout with this id on page.
     */
    private fun list(page: Fragment, id: Int) = page.requireView().findViewById<RecyclerRefreshLayout>(id).refreshableView.recyclerView

    /**
     * Collects the text of the given id from each attached row, skipping rows that lack it. The
     * counts waited on below are therefore of rows already laid out.
     */
    private fun texts(rows: ViewGroup, id: Int) = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun tap(view: View) {
        Thread.sleep(510) // the buttons drop a tap within 500 ms of the last one
        view.performClick()
        AppStart.idle()
    }

    /** From the route: the first collection, then its first album, whose tracks show. */
    private fun openAlbum(): MainActivity {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/song")
        val collections = (AppStart.page(main) as CollectionListFragment).requireView().findViewById<RecyclerView>(R.id.collect_home_recycler_view)
        // Waits until the first collection row is bound.
        waitFor { collections.childCount > 0 }
        tap(collections.getChildAt(0))
        val albums = list(AppStart.page(main) as CollectListDetailFragment, R.id.collect_album_refresh)
        // Waits until both album titles are bound before comparing them in order.
        waitFor { texts(albums, R.id.why_album_album_qa_title).size == 2 }
        assertEquals(listOf("Animal songs", "Counting songs"), texts(albums, R.id.why_album_album_qa_title))
        tap(albums.getChildAt(0))
        val tracks = list(AppStart.page(main) as AlbumDetailFragment, R.id.album_detail_refresh)
        // Waits until all three track names are bound before comparing them.
        waitFor { texts(tracks, R.id.detail_item_item_name).size == 3 }
        assertEquals(listOf("The Cow", "The Duck", "The Cat"), texts(tracks, R.id.detail_item_item_name))
        return main
    }

    /** The host's part: hands the app's service starts to FMAudioService until [done]. */
    private fun serve(done: () -> Boolean) = waitFor {
        // Drains every service start recorded so far. Starts of other services are passed over
        // with continue.
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
            if (intent.component?.className != FMAudioService::class.java.name) continue
            // The first matching intent builds and creates the service. Every intent, including
            // that first one, is then delivered with startCommand, using flags 0 and start id 1.
            service = (service ?: Robolectric.buildService(FMAudioService::class.java, intent).create()).withIntent(intent).startCommand(0, 1)
        }
        done()
    }

    /**
     * True only while playback runs and the control's current audio has this id, so a paused track
     * or a different track does not count.
     */
    private fun playing(id: String) = AudioPlayUtils.isPlaying() && FMAudioControl.currentAudio?.mId == id

    /** Runs the app until [done], its clock at the wall clock's pace (the track plays on the one, the player's progress ticks come on the other). */
    private fun play(done: () -> Boolean) {
        // At most 1000 steps of 10 ms, about ten seconds. It returns without failing when the
        // steps run out, so callers assert afterwards; the check for no third page relies on
        // exactly this.
        for (i in 0 until 1000) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    @Test
    fun aCollectionAsksForPagesUntilAnEmptyOneAndThenStops() {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/song")
        val collections = (AppStart.page(main) as CollectionListFragment).requireView().findViewById<RecyclerView>(R.id.collect_home_recycler_view)
        waitFor { collections.childCount > 0 }
        tap(collections.getChildAt(0))
        val footer = (AppStart.page(main) as CollectListDetailFragment).requireView().findViewById<RecyclerRefreshLayout>(R.id.collect_album_refresh).loadMoreLayout
        // The pg parameter of every album-list request so far, in the order received.
        val pages = { LocalServer.start().received("/go_tool/api/baby_listen/get_mika_collection_album_list").map { it.param("pg") } }
        // Waits for pages 1 and 2 to be requested and for the footer to reach its no-more-data
        // state.
        play { pages() == listOf("1", "2") && footer.state == RecyclerMoreLayout.State.STATE_NO_DATA }
        play { pages().size > 2 } // a while longer, as the rows are bound again: no page 3
        assertEquals(listOf("1", "2"), pages())
        assertEquals(RecyclerMoreLayout.State.STATE_NO_DATA, footer.state)
    }

    @Test
    fun aCollectionListTheServerRefusesShowsItsReason() {
        // The collection list route answers with a fail status and a message, for this test only.
        LocalServer.route("/go_tool/api/baby_listen/get_mika_collection_list") { _, _ -> """{"status": "fail", "message": "Too many requests"}""" }
        try {
            val main = AppStart.main("bbtrp://com.lorretix.mika/tool/song")
            val message = (AppStart.page(main) as CollectionListFragment).requireView().findViewById<TextView>(R.id.biz_tip_new_message)
            // The message view is checked only once it is on screen.
            waitFor { message.isShown }
            assertEquals("Too many requests", message.text.toString())
        } finally {
            AudioRoutes.install() // the stored answers again
        }
    }

    @Test
    fun backFromThePlayerWhileATrackPlaysShowsTheAlbumAgain() {
        UserSession.setMobile("13800000000")
        val main = openAlbum()
        tap(main.findViewById(R.id.detail_item_info_play_all))
        // Plays the host until the first track plays.
        serve { playing("mu-1") }
        val mini = main.findViewById<View>(R.id.mk_main_float_audio_view)
        waitFor { mini.findViewById<TextView>(R.id.mika_float_audio_music_name).text == "The Cow" }
        // The first of two taps on the cover expands the mini player; the second one opens the
        // player.
        tap(mini.findViewById(R.id.mika_float_audio_music_icon))
        tap(mini.findViewById(R.id.mika_float_audio_music_icon))
        val time = main.findViewById<TextView>(R.id.fm_detail_music_time)
        // Waits for progress to tick past 00:00.
        play { time.text != "00:00" }
        val shown = time.text.toString()
        main.onBackPressedDispatcher.onBackPressed()
        // The player's progress ticks go on after its view went, and reach the page.
        play { time.text.toString() != shown }
        assertTrue(AppStart.page(main) is AlbumDetailFragment)
        assertTrue(AudioPlayUtils.isPlaying())
    }

    @Test
    fun aTrackTheByIdsAnswerGivesNoUrlStillPlaysFromTheAlbum() {
        // The by-ids answer lists mu-1 with no url, so playing it depends on the album's own data.
        LocalServer.route("/go_tool/api/baby_listen/get_music_list_by_ids") { _, _ ->
            """{"status": "success", "message": "", "data": {"music_list": [{"id": "mu-1", "title": "The Cow"}]}}"""
        }
        try {
            FMAudioControl.stopAll() // no track of an earlier case plays on
            UserSession.setMobile("13800000000")
            val main = openAlbum()
            tap(main.findViewById(R.id.detail_item_info_play_all))
            serve { playing("mu-1") }
            assertTrue(playing("mu-1"))
        } finally {
            AudioRoutes.install() // the stored answers again
        }
    }

    @Test
    fun theNotificationOffersPauseWhilePlayingAndPlayWhilePaused() {
        UserSession.setMobile("13800000000")
        tap(openAlbum().findViewById(R.id.detail_item_info_play_all))
        // The second action of the last foreground notification, or null before the service has
        // posted one.
        fun action() = service?.let { shadowOf(it.get()).lastForegroundNotification?.actions?.get(1) }
        serve { playing("mu-1") && action()?.getIcon()?.resId == R.drawable.mk_notification_pause }
        assertEquals(R.drawable.mk_notification_pause, action()!!.getIcon().resId)
        // The action's PendingIntent is delivered to the service as the next start, with start id
        // 2, standing in for a tap on the notification.
        service!!.withIntent(shadowOf(action()!!.actionIntent).savedIntent).startCommand(0, 2)
        serve { AudioPlayUtils.isPaused() && action()?.getIcon()?.resId == R.drawable.mk_notification_play }
        assertEquals(R.drawable.mk_notification_play, action()!!.getIcon().resId)
    }

    @Test
    fun anAlbumPlaysInTheServiceTheMiniPlayerAndThePlayer() {
        val main = openAlbum()
        tap(main.findViewById(R.id.detail_item_info_play_all))
        // Logged out, play all leads to login first.
        assertTrue(AppStart.page(main) is LoginFragment)
        UserSession.setMobile("13800000000")
        tap(AppStart.page(main)!!.requireView().findViewById(R.id.mk_action_bar_left_button)) // back to the album
        // Waits until the album's play-all button is back in the view hierarchy.
        waitFor { main.findViewById<View>(R.id.detail_item_info_play_all) != null }
        tap(main.findViewById(R.id.detail_item_info_play_all))
        // Waits until both the first track plays and the service has posted its foreground
        // notification.
        serve { playing("mu-1") && shadowOf(service!!.get()).lastForegroundNotification != null }
        val notification = shadowOf(service!!.get()).lastForegroundNotification
        // The notification shows the fixed title above and the current track's name as its text.
        assertEquals("Mika天地音频", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("The Cow", notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION))
        // The notification's next button goes through the media session.
        service!!.withIntent(shadowOf(notification.actions[2].actionIntent).savedIntent).startCommand(0, 2)
        // The next action moves from mu-1 to mu-2.
        waitFor { playing("mu-2") }
        assertTrue(playing("mu-2"))

        // The mini player on the main page: its cover expands it, then opens the player.
        val mini = main.findViewById<View>(R.id.mk_main_float_audio_view)
        waitFor { mini.findViewById<TextView>(R.id.mika_float_audio_music_name).text == "The Duck" }
        assertEquals(View.VISIBLE, mini.visibility)
        tap(mini.findViewById(R.id.mika_float_audio_music_icon))
        tap(mini.findViewById(R.id.mika_float_audio_music_icon))
        // The cast throws if the second cover tap did not open the player.
        val player = AppStart.page(main) as FMAudioPlayerDetailFragment
        val title = main.findViewById<TextView>(R.id.fm_detail_music_title)
        assertEquals("The Duck", title.text.toString())

        // The toggle pauses the track that is playing.
        tap(main.findViewById(R.id.fm_detail_toggle_icon))
        serve { AudioPlayUtils.isPaused() }
        assertTrue(AudioPlayUtils.isPaused())
        // Next moves from mu-2 to mu-3, and the title follows.
        tap(main.findViewById(R.id.fm_detail_next_icon))
        serve { playing("mu-3") && title.text == "The Cat" }
        assertEquals("The Cat", title.text.toString())
        tap(main.findViewById(R.id.fm_detail_prev_icon))
        serve { playing("mu-2") && title.text == "The Duck" }
        assertEquals("The Duck", title.text.toString())

        val seek = main.findViewById<SeekBar>(R.id.fm_detail_seek_bar)
        seek.progress = 50
        player.onStopTrackingTouch(seek) // a drag let go at the middle
        // The middle of the 60000 ms track is 30000 ms. The check at 29000 ms leaves a second
        // below that point.
        serve { AudioPlayUtils.getPosition() >= 29000 }
        assertTrue(AudioPlayUtils.getPosition() >= 29000)

        tap(main.findViewById(R.id.fm_detail_play_list_icon))
        // single() requires exactly one play-list dialog among the host's fragments.
        val dialog = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<FMAudioPlayerListFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.fm_play_list_recycler_view)
        waitFor { rows.childCount == 3 }
        assertEquals(listOf("The Cow", "The Duck", "The Cat"), texts(rows, R.id.fm_play_list_item_name))
        // Tapping the first row plays mu-1 again.
        tap(rows.getChildAt(0))
        serve { playing("mu-1") }
        assertTrue(playing("mu-1"))
    }
}
