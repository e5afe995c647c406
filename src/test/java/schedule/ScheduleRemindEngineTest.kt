package schedule

import android.os.Looper
import android.provider.CalendarContract
import com.google.gson.JsonParser
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.loggedInMain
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

/** The engine from the app's start: reminders fetched at login are stored and scheduled; once the calendar is allowed, the next launch adds them to the device's calendar; a due one is spoken and finished. */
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
        val spoken = mutableListOf<Any?>()
        GlobalScope.launch { FlowEventBus.subscribe("tts") { spoken.add(it) } }
        // the reminder tab asks for the calendar once logged in; the user allows it; the next launch syncs
        val first = loggedInMain()
        tap(tab(first, "TAB_REMIND"))
        allow(first)
        val due = System.currentTimeMillis() / 1000 + 20
        server.setData("/go_preg_user/api/matter_reminder/get_list", JsonParser.parseString(
            """{"status":"success","message":"","data":{"page":1,"limit":20,"rs_continue":0,"list":[
            {"id":201,"reminder_type":1,"content":"喝水","start_ts":$due,"end_ts":${due + 60},"reminder_status":1,"show_text":"","create_ts":$due}]}}"""))
        val main = AppStart.main()
        val finish = "/go_preg_user/api/matter_reminder/finish"
        // finished once synced into the calendar (is_sync_system 1), once when due
        fun sent(sync: String?) = server.received(finish).any { it.param("id") == "201" && it.param("is_sync_system") == sync }
        repeat(300) {
            if (!sent("1") || !sent(null)) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
        }
        assertTrue(sent(null) && spoken.contains("Mika提醒您：喝水"))
        assertTrue(sent("1"))
        main.contentResolver.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst() && it.count == 1)
            assertEquals(listOf("201", "喝水", "${due * 1000}"), listOf("_id", "title", "dtstart").map { c -> it.getString(it.getColumnIndex(c)) })
        }
    }
}
