package schedule

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.emergency.EmergencyCallConfirmDialog
import com.lorretix.apps.mika.page.emergency.EmergencyEditFragment
import com.lorretix.apps.mika.page.examine.ExamineDetailFragment
import com.lorretix.apps.mika.page.examine.ExamineHomeFragment
import com.lorretix.apps.mika.page.examine.MyExamineFragment
import com.lorretix.apps.mika.page.logInBySms
import com.lorretix.apps.mika.page.loggedOutMain
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment
import com.lorretix.apps.mikapad.R
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper (and its clock) while the answers of the local server come in. */
fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }

/** Runs the main looper (and its clock) until [done]. */
fun until(done: () -> Boolean) {
    repeat(100) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    assertTrue(done())
}

fun open(route: String) = AppStart.main("bbtrp://com.lorretix.mika/$route").also { settle() }

fun loggedInMain(): MainActivity = loggedOutMain().also { tap(tab(it, "TAB_REMIND")); logInBySms(it, "13800138000") }

fun page(main: MainActivity) = AppStart.page(main)!!.requireView()

/** The shown views under [root] whose text is [text]. */
fun texts(root: View, text: String): List<View> = when {
    root.visibility != View.VISIBLE -> emptyList()
    root is TextView && root.text.toString() == text -> listOf(root)
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), text) }
    else -> emptyList()
}

/** The row of a list that holds [v]. */
fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

/** A list laid out as the screen would (some lists here are only measured by the host's next frame). */
fun laidOut(list: RecyclerView): RecyclerView = list.apply {
    measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1920, 1080)
}

/** Confirms the date picker shown last. */
fun pickerOk() {
    (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.title_layout)).getChildAt(2).performClick()
    AppStart.idle()
}

/** Taps the positive button of the alert shown last. */
fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()

/** Jobs 2, 4, 5 and 6 from the app's start: tabs, routes and the pages' own buttons against the local server. */
@RunWith(RobolectricTestRunner::class)
class ScheduleStartTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    /** Job 4: the home tab shows today's recommendation from the server; a tool of its grid opens its page. */
    @Test
    fun homeTabShowsTheServersCardsAndItsToolsOpenTheirPages() {
        val main = AppStart.main()
        settle()
        val home = page(main)
        assertEquals("小星星", home.findViewById<TextView>(R.id.mk_home_top_recommend_title).text.toString())
        val tools = home.findViewById<RecyclerView>(R.id.mk_home_bottom_tools_layout)
        until { texts(laidOut(tools), "产检").isNotEmpty() }
        tap(row(texts(tools, "产检").single()))
        until { AppStart.page(main) is ExamineHomeFragment }
    }

    @Test
    fun routesOpenTheVaccineAndCheckSchedulesAndContactsAskForLogin() {
        loggedOutMain()
        assertTrue(AppStart.page(open("tool/vaccine")) is VaccineHomeFragment)
        assertTrue(AppStart.page(open("tool/examine")) is ExamineHomeFragment)
        assertTrue(AppStart.page(open("tool/emergencyContacts")) is LoginFragment)
    }

    /** Job 2: a check of the schedule opened and finished on a date from the picker; my reports list the checks with reports. */
    @Test
    fun aCheckIsOpenedFromTheScheduleAndFinished() {
        loggedInMain()
        val main = open("tool/examine")
        until { laidOut(page(main).findViewById(R.id.mk_examine_home_list)).childCount > 0 }
        tap(row(page(main).findViewById(R.id.mk_examine_home_item_title)))
        until { AppStart.page(main) is ExamineDetailFragment }
        settle()
        tap(page(main).findViewById(R.id.mk_examine_detail_bottom_finish))
        pickerOk()
        until { server.received("/go_tool/api/prenatal_check/finish").isNotEmpty() }
        val sent = server.received("/go_tool/api/prenatal_check/finish").single()
        assertEquals(listOf("1", "1", "2026-01-05"), listOf("id", "is_finish", "finish_date").map(sent::param))

        val again = open("tool/examine")
        tap(page(again).findViewById(R.id.mk_examine_home_form))
        until { AppStart.page(again) is MyExamineFragment }
        until { texts(laidOut(page(again).findViewById(R.id.mk_examine_my_list)), "2026-01-05").isNotEmpty() }
    }

    /** Job 5, the list: the reminder tab loads more until a page is empty, and a reminder is deleted after the confirmation. */
    @Test
    fun remindersLoadMoreAndOneIsDeleted() {
        val main = loggedInMain()
        tap(tab(main, "TAB_REMIND"))
        val list = shown("TAB_REMIND", main)!!.requireView()
        val get = "/go_preg_user/api/matter_reminder/get_list"
        until { server.received(get).any { it.param("page") == "2" } }
        settle()
        fun shown(text: String) = texts(list, text).size
        assertEquals(listOf(1, 1), listOf(shown("给宝宝吃维生素D"), shown("下班记得买尿不湿")))
        tap(row(texts(list, "下班记得买尿不湿").single()).findViewById(R.id.mk_remind_item_delete))
        confirm()
        until { server.received("/go_preg_user/api/matter_reminder/delete").isNotEmpty() }
        assertEquals("102", server.received("/go_preg_user/api/matter_reminder/delete").single().param("id"))
        until { shown("下班记得买尿不湿") == 0 }
    }

    /** Job 6: a contact added with its SMS code, one called after the confirmation, another opened and deleted. */
    @Test
    fun aContactIsAddedWithItsCodeAndCalledAfterConfirming() {
        loggedInMain()
        val main = open("tool/emergencyContacts")
        tap(page(main).findViewById<View>(R.id.mk_emergency_home_action_layout).findViewById(R.id.mk_action_bar_right_text))
        until { AppStart.page(main) is EmergencyEditFragment }
        val edit = page(main)
        edit.findViewById<EditText>(R.id.mk_emergency_edit_user_nick_text).setText("外婆")
        edit.findViewById<EditText>(R.id.mk_emergency_edit_user_number_text).setText("13800000003")
        tap(edit.findViewById(R.id.mk_emergency_edit_sms_code_get))
        until { server.received("/go_preg_user/api/user_emergency_contact/get_verify_code").isNotEmpty() }
        edit.findViewById<EditText>(R.id.mk_emergency_edit_sms_code_text).setText("1234")
        tap(edit.findViewById<View>(R.id.mk_emergency_edit_action_bar).findViewById(R.id.mk_action_bar_right_text))
        until { server.received("/go_preg_user/api/user_emergency_contact/save").isNotEmpty() }
        val saved = server.received("/go_preg_user/api/user_emergency_contact/save").single()
        assertEquals(listOf("外婆", "13800000003", "1234"), listOf("nickname", "phone_number", "verify_code").map(saved::param))
        until { AppStart.page(main) !is EmergencyEditFragment }
        until { texts(laidOut(page(main).findViewById(R.id.mk_emergency_home_contact_list)), "爸爸").isNotEmpty() }
        val card = texts(page(main), "爸爸").first().parent as View
        tap(card.findViewById(R.id.mk_emergency_home_holder_call))
        val confirm = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<EmergencyCallConfirmDialog>().single()
        tap(confirm.requireView().findViewById(R.id.mk_emergency_call_dialog_ok))
        until { server.received("/go_preg_user/api/user_emergency_contact/call").isNotEmpty() }
        assertEquals("13800000001", server.received("/go_preg_user/api/user_emergency_contact/call").single().param("phone_number"))

        tap(row(texts(page(main), "奶奶").first()))
        until { AppStart.page(main) is EmergencyEditFragment }
        tap(page(main).findViewById(R.id.mk_emergency_edit_user_delete))
        confirm()
        until { server.received("/go_preg_user/api/user_emergency_contact/delete").isNotEmpty() }
        assertEquals("2", server.received("/go_preg_user/api/user_emergency_contact/delete").single().param("id"))
    }
}
