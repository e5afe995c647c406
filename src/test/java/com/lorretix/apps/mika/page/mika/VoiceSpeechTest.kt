package com.lorretix.apps.mika.page.mika

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.speech.AiuiEngine
import com.iflytek.aiui.AIUIMessage
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.MainFragment
import com.lorretix.apps.mika.page.baby.BabyInfoFragment
import com.lorretix.apps.mika.page.baby.BabyListFragment
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.idiom.IdiomChainFragment
import com.lorretix.apps.mika.page.qa.home.QAHomeFragment
import com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment
import com.drakeet.multitype.MultiTypeAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshHorizontalLayout
import feed.FeedItem
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.loggedInMain
import com.lorretix.apps.mika.page.loggedOutMain
import com.lorretix.apps.mika.page.setting.SettingFragment
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.speech.AIUIManager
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper's clock on in steps (timers, delays) while background work goes on, until [done]. */
fun runUntil(stepMs: Long = 100, done: () -> Boolean) {
    for (i in 0 until 200) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(50)
    }
    assertTrue(done())
}

fun bubble(main: MainActivity) = main.findViewById<TextView>(R.id.mk_main_mika_text_content).text.toString()

/** The local server, a stored user, the microphone granted. */
fun speechSetUp(): LocalServer {
    val server = LocalServer.start()
    UserSession.setMobile("13800000000")
    UserSession.setLoginString("ls-test")
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    return server
}

/** The user taps the mascot; it greets. */
fun wake(main: MainActivity) {
    val mascot = main.findViewById<View>(R.id.mk_main_mika_cartoon_image)
    val t = SystemClock.uptimeMillis()
    mascot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    mascot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    runUntil { bubble(main).contains("米卡") || bubble(main) == "我在~" }
}

/** The speech engine through the mascot on the main page (a question answered, a server command opening its page), and spoken commands acting on the page shown. */
@RunWith(RobolectricTestRunner::class)
class VoiceSpeechTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = speechSetUp()
    }

    @After
    fun tearDown() = LocalServer.stop()


    /** What the user says reaches the speech engine as words. */
    private fun say(text: String) = AiuiEngine.getInstance()!!.sendMessage(AIUIMessage(2, 0, 0, "data_type=text", text.toByteArray()))

    @Test
    fun tappingTheMascotWakesItAndItSpeaksTheAnswerToAQuestion() {
        val main = AppStart.main()
        wake(main)
        runUntil { !AIUIManager.getInstance().isSpeaking() }
        say("宝宝晚上几点睡觉")
        runUntil { bubble(main) == "米卡听到了：宝宝晚上几点睡觉" }
        assertEquals("宝宝晚上几点睡觉", server.received("/go_tool/api/mika_chat/session").last().param("text"))
        // A server command in the answer opens the page it names.
        runUntil { !AIUIManager.getInstance().isSpeaking() }
        say("成语接龙")
        runUntil { AppStart.page(main) is IdiomChainFragment }
        // the game's page starts the game in the chat session: its answer is in once the mascot speaks it (else it lands in the next test)
        runUntil { server.received("/go_tool/api/mika_chat/session").count { it.param("text") == "成语接龙" } == 2 && AIUIManager.getInstance().isSpeaking() }
    }

    @Test
    fun spokenCommandsActOnThePageShown() {
        val main = AppStart.main()
        tap(tab(main, "TAB_MINE"))
        say("打开设置")
        runUntil { AppStart.page(main) is SettingFragment }
        say("返回")
        runUntil { AppStart.page(main) is MainFragment }
    }

    /** A number said, as words or in digits, opens that question of the Q&A grid, counted from the first shown. */
    @Test
    fun sayingANumberOpensThatQuestion() {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/qahome")
        runUntil { AppStart.page(main) is QAHomeFragment }
        val list = schedule.page(main).findViewById<RecyclerRefreshHorizontalLayout>(R.id.qa_home_refresh).refreshableView.recyclerView
        runUntil { list.childCount > 2 }
        val second = ((list.adapter as MultiTypeAdapter).items[1] as FeedItem).id
        for (words in listOf("第二个", "select 2")) {
            if (AppStart.page(main) !is QAHomeFragment) say("返回")
            runUntil { AppStart.page(main) is QAHomeFragment && list.childCount > 2 }
            say(words)
            runUntil { AppStart.page(main)?.arguments?.getString("id") == second }
        }
    }

    @Test
    fun sayingLoginWhenLoggedOutOpensTheLoginPage() {
        val main = loggedOutMain()
        say("登录")
        runUntil { AppStart.page(main) is LoginFragment }
    }

    /** A baby born today, created from the mine tab; back on the main page. */
    private fun babyBornToday(main: MainActivity) {
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_baby_profile))
        schedule.until { AppStart.page(main) is BabyListFragment }
        tap(schedule.page(main).findViewById(R.id.mk_baby_list_create_baby))
        schedule.until { AppStart.page(main) is BabyInfoFragment }
        tap(schedule.page(main).findViewById(R.id.mk_baby_info_boy))
        tap(schedule.page(main).findViewById(R.id.mk_baby_info_save))
        schedule.until { AppStart.page(main) is BabyListFragment }
        main.onBackPressedDispatcher.onBackPressed()
        runUntil { AppStart.page(main) is MainFragment }
    }

    /** The status toggle of the second hepatitis B dose on the vaccines shown. */
    private fun secondDose(main: MainActivity): View {
        schedule.until { schedule.texts(schedule.page(main), "第2/3针").isNotEmpty() }
        return (schedule.texts(schedule.page(main), "第2/3针").single().parent as View).findViewById(R.id.vaccine_item_normal_status)
    }

    /** With a born baby, "打开疫苗时间表" on Home opens the vaccines; "确定" presses the confirm button of the date picker open there: the dose is recorded. */
    @Test
    fun sayingOkConfirmsTheDateAskedOnThePageShown() {
        val main = loggedInMain()
        babyBornToday(main)
        tap(tab(main, "TAB_HOME"))
        runUntil { shown("TAB_HOME", main) != null }
        // Home hands its tools' names to the speech engine a second (wall clock) after it has fetched them.
        val shown = System.currentTimeMillis()
        runUntil { System.currentTimeMillis() - shown > 4000 }
        say("打开疫苗时间表")
        runUntil { AppStart.page(main) is VaccineHomeFragment }
        tap(secondDose(main))
        say("确定")
        runUntil { server.received("/go_tool/api/vaccine/save_vaccine_record_2021").isNotEmpty() }
    }

    /** With a born baby, "取消" closes the date picker open on the Schedule tab's vaccines, with nothing saved. */
    @Test
    fun sayingCancelClosesTheDatePickerWithNothingSaved() {
        val main = loggedInMain()
        babyBornToday(main)
        tap(tab(main, "TAB_SCHEDULE"))
        tap(secondDose(main))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        say("取消")
        runUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(server.received("/go_tool/api/vaccine/save_vaccine_record_2021").isEmpty())
    }
}
