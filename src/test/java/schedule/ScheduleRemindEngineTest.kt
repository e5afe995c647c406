package schedule

import android.os.Looper
import com.google.gson.JsonParser
import com.lorretix.apps.mika.page.logInBySms
import com.lorretix.apps.mika.page.loggedOutMain
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.util.FlowEventBus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 5, the engine from the app's start: reminders fetched at login are stored and scheduled; a due one is spoken and finished. */
@RunWith(RobolectricTestRunner::class)
class ScheduleRemindEngineTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun aDueReminderFromTheServerIsSpokenAndFinished() {
        val due = System.currentTimeMillis() / 1000 + 20
        server.setData("/go_preg_user/api/matter_reminder/get_list", JsonParser.parseString(
            """{"status":"success","message":"","data":{"page":1,"limit":20,"rs_continue":0,"list":[
            {"id":201,"reminder_type":1,"content":"喝水","start_ts":$due,"end_ts":${due + 60},"reminder_status":1,"show_text":"","create_ts":$due}]}}"""))
        val spoken = mutableListOf<Any?>()
        GlobalScope.launch { FlowEventBus.subscribe("tts") { spoken.add(it) } }
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        logInBySms(main, "13800138000")
        val finish = "/go_preg_user/api/matter_reminder/finish"
        repeat(300) {
            if (server.received(finish).any { it.param("is_sync_system") == null }) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100)
        }
        assertEquals("201", server.received(finish).last().param("id"))
        assertTrue(spoken.contains("Mika提醒您：喝水"))
    }
}
