package schedule

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.baby.BabyBirthFragment
import com.lorretix.apps.mika.page.baby.BabyInfoFragment
import com.lorretix.apps.mika.page.baby.BabyListFragment
import com.lorretix.apps.mika.page.loggedInMain
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.vaccine.VaccineDetailFragment
import com.lorretix.apps.mika.page.vaccine.VaccineEditFragment
import com.lorretix.apps.mikapad.R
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
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date

/** From the app's start: baby profiles from the mine tab, then the vaccine schedule of a born baby. */
@RunWith(RobolectricTestRunner::class)
class ScheduleBabyTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    /** Opens the baby profile from the mine tab and saves it with [name] (the create button edits the current baby once there is one). */
    private fun saveBaby(main: MainActivity, name: String) {
        if (AppStart.page(main) !is BabyListFragment) {
            tap(tab(main, "TAB_MINE"))
            tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_baby_profile))
            until { AppStart.page(main) is BabyListFragment }
        }
        tap(page(main).findViewById(R.id.mk_baby_list_create_baby))
        until { AppStart.page(main) is BabyInfoFragment }
        tap(page(main).findViewById(R.id.mk_baby_info_boy))
        page(main).findViewById<EditText>(R.id.mk_baby_info_nick_et).setText(name)
        tap(page(main).findViewById(R.id.mk_baby_info_save))
        until { AppStart.page(main) is BabyListFragment }
    }

    private fun babyShown(vaccine: MainActivity) =
        page(vaccine).findViewById<TextView>(R.id.mk_vaccine_home_baby_name).text.toString() == "小米"

    /** Two babies born today are created from the mine tab (the home tab then names the next vaccine); the list shows each once; one is renamed and deleted from its card. */
    @Test
    fun aBabyIsCreatedEditedAndDeleted() {
        val main = loggedInMain()
        saveBaby(main, "小米")
        // the app started again with this baby: the home tab's notice names the next dose
        val home = AppStart.main()
        until { texts(shown("TAB_HOME", home)!!.requireView(), "乙肝疫苗").isNotEmpty() }
        saveBaby(main, "小豆")
        fun card(name: String): View {
            val list = page(main).findViewById<RecyclerView>(R.id.mk_baby_list_recycler_view)
            until { texts(laidOut(list), name).isNotEmpty() }
            assertEquals(listOf(1, 1), listOf(name, "小米").map { texts(list, it).size })
            return row(texts(list, name).single())
        }
        tap(card("小豆"))
        until { AppStart.page(main) is BabyInfoFragment }
        page(main).findViewById<EditText>(R.id.mk_baby_info_nick_et).setText("小麦")
        tap(page(main).findViewById(R.id.mk_baby_info_save))
        until { AppStart.page(main) is BabyListFragment }
        tap(card("小麦"))
        until { AppStart.page(main) is BabyInfoFragment }
        tap(page(main).findViewById(R.id.mk_baby_info_delete))
        confirm()
        until { AppStart.page(main) is BabyListFragment }
        val (add, add2, update, delete) = server.received("/api/mobile_baby/set_baby_info").takeLast(4)
        assertEquals(listOf("add_baby", "小米", SimpleDateFormat("yyyy-MM-dd").format(Date()), "3"),
            listOf("operate_type", "baby_name", "baby_birthday", "baby_status").map(add::param))
        assertEquals(listOf("add_baby", "小豆"), listOf("operate_type", "baby_name").map(add2::param))
        assertEquals(listOf("update_baby", "2", "小麦"), listOf("operate_type", "baby_id", "baby_name").map(update::param))
        assertEquals(listOf("del_baby", "2"), listOf("operate_type", "baby_id").map(delete::param))
    }

    /** A baby due in ten days is created; near its date the home tab asks whether it was born, and the birth is recorded. */
    @Test
    fun theBirthOfAnExpectedBabyIsRecordedFromTheHomeTab() {
        val main = loggedInMain()
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_baby_profile))
        until { AppStart.page(main) is BabyListFragment }
        tap(page(main).findViewById(R.id.mk_baby_list_create_baby))
        until { AppStart.page(main) is BabyInfoFragment }
        tap(page(main).findViewById(R.id.mk_baby_info_birthday_layout))
        val due = LocalDate.now().plusDays(10)
        turnDate(page(main).findViewById(R.id.mk_baby_info_pick_wheel), due.year, due.monthValue, due.dayOfMonth)
        tap(page(main).findViewById(R.id.mk_baby_info_pick_action))
        until { page(main).findViewById<View>(R.id.mk_baby_info_pick_group).visibility != View.VISIBLE }
        page(main).findViewById<EditText>(R.id.mk_baby_info_nick_et).setText("豆豆")
        tap(page(main).findViewById(R.id.mk_baby_info_save))
        until { AppStart.page(main) is BabyListFragment }
        main.onBackPressedDispatcher.onBackPressed()
        AppStart.idle()
        tap(tab(main, "TAB_HOME"))
        val home = shown("TAB_HOME", main)!!.requireView()
        until { home.findViewById<View>(R.id.mk_main_top_pregnancy_left)?.isShown == true }
        tap(home.findViewById(R.id.mk_main_top_pregnancy_left))
        until { AppStart.page(main) is BabyBirthFragment }
        tap(page(main).findViewById(R.id.mk_baby_birth_girl))
        page(main).findViewById<EditText>(R.id.mk_baby_birth_edit_nick).setText("朵朵")
        tap(page(main).findViewById(R.id.mk_baby_birth_save))
        until { AppStart.page(main) !is BabyBirthFragment }
        val (add, birth) = server.received("/api/mobile_baby/set_baby_info").takeLast(2)
        assertEquals(listOf("add_baby", "2", due.toString()), listOf("operate_type", "baby_status", "baby_birthday").map(add::param))
        assertEquals(listOf("update_baby", "3", "girl", "朵朵"), listOf("operate_type", "baby_status", "baby_gender", "baby_name").map(birth::param))
    }

    /** With a baby, the vaccine timeline and its unfinished-dose popup; a dose marked done and another planned from the list, one marked on its detail page and given a hospital, an extra one recorded. */
    @Test
    fun vaccineDosesAreMarkedFromTheTimelineAndTheDetail() {
        saveBaby(loggedInMain(), "小米")
        val vaccine = open("tool/vaccine")
        until { babyShown(vaccine) }
        until { texts(page(vaccine), "第2/3针").isNotEmpty() }
        val timeline = page(vaccine).findViewById<RecyclerView>(R.id.mk_vaccine_home_list)
        var reloaded = 0 // the timeline shown again, once for each change
        timeline.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reloaded++ }
        })
        // doses past their time and not done: the popup under the header says how many
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertTrue(popup.findViewById<TextView>(R.id.mk_vaccine_popup_un_finish_tv).text.startsWith("有"))
        assertTrue(popup.findViewById<TextView>(R.id.mk_vaccine_popup_un_finish_tv).text.endsWith("剂疫苗未完成，下拉查看"))
        val row = texts(page(vaccine), "第2/3针").single().parent as View
        val record = "/go_tool/api/vaccine/save_vaccine_record_2021"
        tap(row.findViewById(R.id.vaccine_item_normal_status))
        pickerOk()
        until { server.received(record).isNotEmpty() }
        assertEquals(listOf("3", "1"), listOf("vaccine_id", "action").map(server.received(record).single()::param))
        tap(row.findViewById(R.id.vaccine_item_normal_time))
        pickerOk()
        until { server.received("/go_tool/api/vaccine/set_plan_vaccine_ts").isNotEmpty() }

        // after the two changes the timeline shows each dose once
        until { reloaded >= 2 }
        tap(texts(laidOut(timeline), "第2/3针").single().parent as View)
        until { AppStart.page(vaccine) is VaccineDetailFragment }
        until { texts(laidOut(page(vaccine).findViewById(R.id.mk_vaccine_detail_content_list)), "接种须知").isNotEmpty() }
        tap(page(vaccine).findViewById(R.id.mk_vaccine_detail_bottom_finish))
        pickerOk()
        until { server.received(record).size == 2 }
        tap(page(vaccine).findViewById(R.id.mk_vaccine_detail_top_hospital_layout))
        pickHospital(vaccine)
        until { server.received("/go_tool/api/vaccine/save_hospital").isNotEmpty() }
        val hospital = server.received("/go_tool/api/vaccine/save_hospital").single()
        assertEquals("3", hospital.param("vaccine_id"))
        assertTrue(hospital.param("location").contains("市妇幼保健院"))
        until { texts(page(vaccine), "市妇幼保健院").isNotEmpty() }

        val again = open("tool/vaccine")
        until { babyShown(again) } // the add button needs the baby
        tap(page(again).findViewById(R.id.mk_vaccine_home_add))
        until { AppStart.page(again) is VaccineEditFragment && texts(page(again), "添加").isNotEmpty() }
        tap(texts(page(again), "添加").first())
        until { server.received("/go_tool/api/vaccine/set_my_vaccine_time").isNotEmpty() }
    }
}
