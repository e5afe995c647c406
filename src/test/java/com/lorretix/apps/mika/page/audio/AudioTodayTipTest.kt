package com.lorretix.apps.mika.page.audio

import android.app.Application
import android.app.Notification
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.config.AppConfig
import app.event.AppContextUtil
import app.event.LogUtil2
import app.settings2.BabyInfoUtil
import com.lorretix.business.common.baby.BabyInfo
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.audio.common.FMAudioService
import com.lorretix.apps.mika.page.audio.today.TodayTipAudioLayout
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.util.cache.BAFCacheUtil
import com.lorretix.videoplayer.VideoUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import localserver.AudioRoutes
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Job 2, today's tip on the home tab: the strip loads the tip, its play button plays it in FMAudioService, and the play is kept in the tip history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioTodayTipTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextUtil.setAppContext(app)
        AppConfig.init(app, "mika_in_car")
        LogUtil2.INSTANCE.init(app)
        VideoUtils.init(false, app)
        AudioRoutes.install()
        LocalServer.start()
        HttpHelper.initDefault(app, false, null)
        // A baby already born (status 2): the strip is hidden without one.
        BabyInfoUtil.saveBabyInfo(app, BabyInfo().apply { id = 1; status = 2 })
        BabyInfoUtil.refreshBaby(app, 1)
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
    fun theTipPlaysFromItsStripAndThePlayIsRecorded() {
        val url = "http://media.example/audio/tip-1.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val started = mutableListOf<String>()
        AudioPlayUtils.addListener(object : AudioStateAdapter("audio_flag_fm_today_tip") {
            override fun onAllowedState(path: String, state: Int) {
                if (state == 3) started.add(path)
            }
        }, true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val strip = TodayTipAudioLayout(activity)
        activity.setContentView(strip)

        strip.refresh(false) // what the home page does when it loads
        val title = strip.findViewById<android.widget.TextView>(R.id.main_top_play_layout_title)
        waitFor { title.text.isNotEmpty() }
        assertEquals("How much milk at six months", title.text.toString())

        strip.findViewById<android.view.View>(R.id.main_top_play_layout_play_icon).performClick()
        val intent = shadowOf(app).nextStartedService
        assertEquals(FMAudioService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(FMAudioService::class.java, intent).create().startCommand(0, 1).get()
        waitFor { started.isNotEmpty() && shadowOf(service).lastForegroundNotification != null }
        assertEquals(listOf(url), started)
        assertEquals("Mika推荐音频", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        val history = BAFCacheUtil.get(app, "fm_today_tip_history_file_name")
        waitFor { history.getList("fm_today_tip_history_list_key")?.isNotEmpty() == true }
        assertEquals("tip-1", (history.getList("fm_today_tip_history_list_key")[0] as BAFAudioPlayData).mId)
    }
}
