package schedule

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.emergency.EmergencyCallConfirmDialog
import com.lorretix.apps.mika.page.emergency.EmergencyEditFragment
import com.lorretix.apps.mika.location.city.SelectCityDialogFragment
import com.lorretix.apps.mika.location.city.SelectCityLayout
import com.lorretix.apps.mika.page.examine.ExamineDateDialogFragment
import com.lorretix.apps.mika.page.examine.ExamineDetailFragment
import com.lorretix.apps.mika.page.examine.ExamineEditFragment
import com.lorretix.apps.mika.page.examine.ExamineExplainDialogFragment
import com.lorretix.apps.mika.page.examine.ExamineHomeFragment
import com.lorretix.apps.mika.page.examine.MyExamineFragment
import com.lorretix.apps.mika.page.logInBySms
import com.lorretix.apps.mika.page.loggedInMain
import com.lorretix.apps.mika.page.loggedOutMain
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment
import com.lorretix.apps.mikapad.R
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.facebook.drawee.view.SimpleDraweeView
import com.lorretix.baf.design.picker.impl.date.wheel.DayWheelView
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.baf.design.picker.impl.date.wheel.MonthWheelView
import com.lorretix.baf.design.picker.impl.date.wheel.YearWheelView
import com.lorretix.baf.design.picker.internal.wheel.WheelView
import localserver.LocalServer
import o6.TrackerSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper (and its clock) until [done]. */
fun until(done: () -> Boolean) {
    repeat(200) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    assertTrue(done())
}

fun open(route: String) = AppStart.main("bbtrp://com.lorretix.mika/$route")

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

/** The user allows what the app asked for last. */
fun allow(main: MainActivity) {
    until { shadowOf(main).lastRequestedPermission != null }
    val asked = shadowOf(main).lastRequestedPermission
    shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
    main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
    AppStart.idle()
}

/** Confirms the date picker shown last with the button a user sees: shown, with its word. */
fun pickerOk() = tap(texts(ShadowDialog.getLatestDialog().findViewById(R.id.title_layout), "OK").single())

/** Drags [wheel] up by one row of a date picker (22dp text and 10dp spacing) as a finger would; the picker is drawn (the host draws no frames here) until [settled]. */
fun dragOneRow(wheel: WheelView<*>, settled: () -> Boolean) {
    val (x, y, t) = Triple(wheel.width / 2f, wheel.height / 2f, SystemClock.uptimeMillis())
    val dy = 32 * wheel.resources.displayMetrics.density
    listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy).forEachIndexed { i, (action, moved) ->
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500L, action, x, y - moved, 0))
    }
    val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    until { (wheel.parent as View).draw(frame); settled() }
}

/** Taps the positive button of the alert shown last. */
fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()

/** Turns the year, month and day wheels of a date picker to [y]-[m]-[d]. */
fun turnDate(wheel: ViewGroup, y: Int, m: Int, d: Int) {
    (wheel.getChildAt(0) as YearWheelView).setSelectedYear(y)
    (wheel.getChildAt(1) as MonthWheelView).setSelectedMonth(m)
    (wheel.getChildAt(2) as DayWheelView).setSelectedDay(d)
}

/** In the city popup shown from a hospital row, confirms the city, then picks the first hospital found there. */
fun pickHospital(main: MainActivity) {
    fun pop() = main.supportFragmentManager.findFragmentById(R.id.mk_pop_frame_layout)
    until { pop() is SelectCityDialogFragment }
    val city = pop()!!.requireView().findViewById<SelectCityLayout>(R.id.city_layout)
    until { !city.getCurCityList().isNullOrEmpty() }
    tap(city.findViewById(R.id.select_sure_tv))
    until { pop() !is SelectCityDialogFragment && pop()?.view?.findViewById<View>(R.id.dialog_recycler_view) != null }
    val hospitals = pop()!!.requireView().findViewById<RecyclerView>(R.id.dialog_recycler_view)
    until { laidOut(hospitals).childCount > 0 }
    tap(hospitals.getChildAt(0))
    tap(pop()!!.requireView().findViewById(R.id.dialog_finish_tv))
}

/** The schedule's pages from the app's start: tabs, routes and the pages' own buttons against the local server. */
@RunWith(RobolectricTestRunner::class)
class ScheduleStartTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    /** Logged in: the home tab shows today's recommendation from the server; its tools grid shows each tool once, reports them seen, and one opens its page. */
    @Test
    fun homeTabShowsTheServersCardsAndItsToolsOpenTheirPages() {
        loggedInMain()
        val main = AppStart.main()
        val home = page(main)
        until { home.findViewById<TextView>(R.id.mk_home_top_recommend_title).text.toString() == "小星星" }
        val tools = home.findViewById<RecyclerView>(R.id.mk_home_bottom_tools_layout)
        // each tool once, however often the list came
        until { texts(laidOut(tools), "产检").size == 1 }
        // the tools' exposure events, sent after the page's view event (on resume)
        until { TrackerSdk.events().map { it.optString("bpi") }.let { it.drop(it.lastIndexOf("50652")) }.contains("50667") }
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

    /** A check of the schedule opened, an item's explanation read, and the check finished on a date turned on the picker's wheels and confirmed with its button; my reports list the checks with reports. */
    @Test
    fun aCheckIsOpenedFromTheScheduleAndFinished() {
        loggedInMain()
        val main = open("tool/examine")
        until { laidOut(page(main).findViewById(R.id.mk_examine_home_list)).childCount > 0 }
        tap(row(page(main).findViewById(R.id.mk_examine_home_item_title)))
        until { AppStart.page(main) is ExamineDetailFragment }
        // the explanation of a check item
        val items = page(main).findViewById<RecyclerView>(R.id.mk_examine_detail_content_list)
        until { texts(laidOut(items), "血常规").isNotEmpty() }
        val item = row(texts(items, "血常规").first())
        tap(item.findViewById(R.id.mk_examine_detail_check_item_detail))
        val explain = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<ExamineExplainDialogFragment>().single()
        assertEquals("血红蛋白正常值110-150", explain.requireView().findViewById<TextView>(R.id.mk_examine_explain_text).text.toString())
        tap(explain.requireView().findViewById(R.id.mk_examine_explain_close))
        tap(page(main).findViewById(R.id.mk_examine_detail_bottom_finish))
        // the wheels open on the check's date (2026-01-05): a row further is the next day
        val day = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.picker).getChildAt(2) as DayWheelView
        dragOneRow(day) { day.selectedDay == 6 }
        pickerOk()
        until { server.received("/go_tool/api/prenatal_check/finish").isNotEmpty() }
        val sent = server.received("/go_tool/api/prenatal_check/finish").single()
        assertEquals(listOf("1", "1", "2026-01-06"), listOf("id", "is_finish", "finish_date").map(sent::param))

        val again = open("tool/examine")
        tap(page(again).findViewById(R.id.mk_examine_home_form))
        until { AppStart.page(again) is MyExamineFragment }
        until { texts(laidOut(page(again).findViewById(R.id.mk_examine_my_list)), "2026-01-05").isNotEmpty() }
    }

    /** On mobile data: a photo of the device added to a check's report backup (uploaded), shown in its thumbnail and preview, and deleted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes the served picture only with real graphics
    fun aReportPhotoIsAddedPreviewedAndDeletedOnMobileData() {
        loggedInMain()
        val main = open("tool/examine")
        until { laidOut(page(main).findViewById(R.id.mk_examine_home_list)).childCount > 0 }
        tap(row(page(main).findViewById(R.id.mk_examine_home_item_title)))
        until { AppStart.page(main) is ExamineDetailFragment }
        assertEquals(ConnectivityManager.TYPE_MOBILE, main.getSystemService(ConnectivityManager::class.java).activeNetworkInfo!!.type)
        val list = page(main).findViewById<RecyclerView>(R.id.mk_examine_detail_content_list)
        fun cell(id: Int) = laidOut(list).findViewById<View>(id)?.takeIf { it.isShown }
        until { cell(R.id.mk_examine_detail_report_item_add) != null }
        tap(row(cell(R.id.mk_examine_detail_report_item_add)!!))
        allow(main)
        val picker = main.supportFragmentManager.findFragmentByTag("selector")!!.childFragmentManager.fragments.single().requireView() as ViewGroup
        val grid = (picker.getChildAt(1) as ViewGroup).getChildAt(0) as RecyclerView
        until { laidOut(grid).childCount == 3 }
        tap(grid.getChildAt(0))
        tap(texts(picker, "确定").single())
        until { server.received("/go_tool/api/prenatal_check/set_report_image").isNotEmpty() }
        assertEquals(1, server.received("/qiniu/upload").size)
        // the uploaded photo, fetched back from its url, shows in its thumbnail and in the preview
        fun showsImage(v: View?): Boolean = v is SimpleDraweeView && v.isShown && v.hierarchy.hasImage()
        until { showsImage(cell(R.id.mk_examine_detail_report_item_image)) }
        tap(row(cell(R.id.mk_examine_detail_report_item_image)!!))
        val preview = ShadowDialog.getLatestDialog()
        fun imageShown(v: View): Boolean = showsImage(v) || v is ViewGroup && (0 until v.childCount).any { imageShown(v.getChildAt(it)) }
        until { imageShown(preview.window!!.decorView) }
        preview.dismiss()
        until { cell(R.id.mk_examine_detail_report_item_remove) != null }
        tap(row(cell(R.id.mk_examine_detail_report_item_remove)!!))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        tap(cell(R.id.mk_examine_detail_report_item_remove)!!)
        until { server.received("/go_tool/api/prenatal_check/delete_report_image").isNotEmpty() }
        until { cell(R.id.mk_examine_detail_report_item_remove) == null }
    }

    /** A check of my own created with its name, a date turned on the wheel and a hospital picked after its city. */
    @Test
    fun aCustomCheckIsCreatedWithItsDateAndHospital() {
        val main = open("tool/examine")
        tap(page(main).findViewById(R.id.mk_examine_home_add))
        until { AppStart.page(main) is ExamineEditFragment }
        val list = page(main).findViewById<RecyclerView>(R.id.mk_examine_edit_content_list)
        until { laidOut(list).findViewById<View>(R.id.mk_examine_detail_top_name_value) != null }
        list.findViewById<EditText>(R.id.mk_examine_detail_top_name_value).setText("糖耐检查")
        tap(list.findViewById(R.id.mk_examine_detail_top_date_layout))
        val date = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<ExamineDateDialogFragment>().single().requireView()
        turnDate(date.findViewById(R.id.mk_examine_date_change_pick_wheel), 2026, 3, 10)
        tap(date.findViewById(R.id.mk_examine_date_change_pick_ok))
        tap(list.findViewById(R.id.mk_examine_detail_top_hospital_layout))
        pickHospital(main)
        until { texts(laidOut(list), "市妇幼保健院").isNotEmpty() }
        tap(page(main).findViewById<View>(R.id.mk_mine_examine_edit_action_bar).findViewById(R.id.mk_action_bar_right_text))
        val save = "/go_tool/api/prenatal_check/save_custom_info"
        until { server.received(save).isNotEmpty() }
        val sent = server.received(save).single()
        assertEquals(listOf("糖耐检查", "2026-03-10", "a"), listOf("title", "check_date", "item_list").map(sent::param))
        assertTrue(sent.param("location").contains("市妇幼保健院"))
        until { AppStart.page(main) is ExamineHomeFragment }
    }

    /** The reminder list: the reminder tab loads more until a page is empty, and a reminder is deleted after the confirmation. */
    @Test
    fun remindersLoadMoreAndOneIsDeleted() {
        val main = loggedInMain()
        tap(tab(main, "TAB_REMIND"))
        val list = shown("TAB_REMIND", main)!!.requireView()
        val get = "/go_preg_user/api/matter_reminder/get_list"
        // the later page is empty: loading more ends there
        val refresh = list.findViewById<RecyclerRefreshLayout>(R.id.mk_notice_list_refresh)
        until { server.received(get).any { it.param("page") == "2" } && refresh.mode == PullToRefreshBase.Mode.PULL_FROM_START }
        AppStart.idle()
        fun shown(text: String) = texts(list, text).size
        assertEquals(listOf(1, 1), listOf(shown("给宝宝吃维生素D"), shown("下班记得买尿不湿")))
        tap(row(texts(list, "下班记得买尿不湿").single()).findViewById(R.id.mk_remind_item_delete))
        confirm()
        until { server.received("/go_preg_user/api/matter_reminder/delete").isNotEmpty() }
        assertEquals("102", server.received("/go_preg_user/api/matter_reminder/delete").single().param("id"))
        until { shown("下班记得买尿不湿") == 0 }
    }

    /** A contact added with its SMS code, one called after the confirmation, another opened and deleted. */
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
