/*
 * Checks the home tab's today-tip strip against a LocalServer. With a born baby stored, the strip
 * shows the tip's title and its play button starts FMAudioService. The test builds that service
 * itself from the recorded start intent, then checks the notification title, the playing path and
 * the entry written to the tip history cache.
 */
package com.lorretix.apps.mika.page.audio

import android.app.Notification
import android.view.View
import android.widget.TextView
import app.audio.player.AudioPlayUtils
import app.settings2.BabyInfoUtil
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.ai.waitFor
import com.lorretix.apps.mika.page.audio.common.FMAudioService
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.util.cache.BAFCacheUtil
import com.lorretix.videoplayer.audio.BAFAudioPlayData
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Today's tip on the home tab: the strip shows the tip, its play button plays it in FMAudioService, and the play is kept in the tip history. */
@RunWith(RobolectricTestRunner::class)
class AudioTodayTipTest {
    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun theTipPlaysFromTheHomeTabAndThePlayIsRecorded() {
        // Registered as a 60000 ms track with a preparation delay of 0, so the shadow player can
        // play it.
        val url = "http://media.example/audio/tip-1.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val app = RuntimeEnvironment.getApplication()
        // A baby already born (status 2), as the baby page stores it: without one the strip is hidden.
        BabyInfoUtil.saveBabyInfo(app, BabyInfo().apply { id = 1; status = 2 })
        BabyInfoUtil.refreshBaby(app, 1)
        val main = AppStart.main()
        val title = main.findViewById<TextView>(R.id.main_top_play_layout_title)
        // Waits until the strip's title is filled.
        waitFor { title.text.isNotEmpty() }
        assertEquals("How much milk at six months", title.text.toString())

        main.findViewById<View>(R.id.main_top_play_layout_play_icon).performClick()
        AppStart.idle()
        // Reads the recorded starts in order until the first one for FMAudioService. The sequence
        // ends at null, so first throws if there is none.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == FMAudioService::class.java.name }
        // Created and started with start id 1 here, because Robolectric only records the app's
        // start.
        val service = Robolectric.buildService(FMAudioService::class.java, intent).create().startCommand(0, 1).get()
        waitFor { AudioPlayUtils.isPlaying() && shadowOf(service).lastForegroundNotification != null }
        // The path playing is the tip's url.
        assertTrue(AudioPlayUtils.isCurrentPath(url))
        assertEquals("Mika推荐音频", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        val history = BAFCacheUtil.get(app, "fm_today_tip_history_file_name")
        // getList can be null before the first write, which is why the check compares with true.
        waitFor { history.getList("fm_today_tip_history_list_key")?.isNotEmpty() == true }
        // The entry at index 0 is a play record carrying the tip's id.
        assertEquals("tip-1", (history.getList("fm_today_tip_history_list_key")[0] as BAFAudioPlayData).mId)
    }
}
