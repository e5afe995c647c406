package com.lorretix.apps.mika.page.audio

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.album.MusicItem
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.event.LogUtil2
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.audio.album.detail.AlbumDetailViewModel
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.audio.common.FMAudioService
import com.lorretix.videoplayer.VideoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Job 1, FM playback: "play all" of an album runs in FMAudioService, in the foreground with a media notification, and its next and play/pause buttons work through the media session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioFmServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        LogUtil2.INSTANCE.init(app)
        VideoUtils.init(false, app)
        AudioRoutes.install()
        LocalServer.start()
        HttpHelper.initDefault(app, false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun albumPlaysInTheForegroundServiceWithItsNotificationButtons() {
        val album = AlbumDetailViewModel()
        var rows: List<Any>? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { rows = album.items.first() }
        album.requestDetailData("al-1")
        waitFor { rows != null }
        val tracks = rows!!.filterIsInstance<MusicItem>().map { it.playData }
        tracks.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.musicUrl), ShadowMediaPlayer.MediaInfo(60000, 0)) }

        val started = mutableListOf<String>()
        AudioPlayUtils.addListener(object : AudioStateAdapter("audio_flag_fm_baby_music") {
            override fun onAllowedState(path: String, state: Int) {
                if (state == 3) started.add(path)
            }
        }, true)
        // What AlbumDetailFragment's "play all" does.
        FMAudioControl.setPlayList("audio_flag_fm_baby_music", tracks)
        FMAudioControl.startAtPosition(app, 0)
        val intent = shadowOf(app).nextStartedService
        assertEquals(FMAudioService::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildService(FMAudioService::class.java, intent).create().startCommand(0, 1)
        waitFor { started.isNotEmpty() && shadowOf(controller.get()).lastForegroundNotification != null }
        assertEquals(listOf("http://media.example/audio/mu-1.mp3"), started)
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("Mika天地音频", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("The Cow", notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION))

        // The notification's next button (int_code 3) goes through the media session.
        controller.withIntent(Intent(app, FMAudioService::class.java).putExtra("int_code", 3)).startCommand(0, 2)
        waitFor { started.size > 1 }
        assertEquals("http://media.example/audio/mu-2.mp3", started.last())
        assertEquals("mu-2", FMAudioControl.currentAudio!!.mId)

        // Its play/pause button (int_code 2) pauses, and the pause holds; pressed again, it plays on.
        val playPause = Intent(app, FMAudioService::class.java).putExtra("int_code", 2)
        controller.withIntent(playPause).startCommand(0, 3)
        waitFor { AudioPlayUtils.isPaused() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(AudioPlayUtils.isPaused())
        controller.withIntent(playPause).startCommand(0, 4)
        waitFor { AudioPlayUtils.isPlaying() }
        assertTrue(AudioPlayUtils.isPlaying())
    }
}
