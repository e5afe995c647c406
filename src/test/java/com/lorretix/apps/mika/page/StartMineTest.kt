/*
 * Drives the logged-in app through the mine tab, the Q&A report flow and the examine city picker,
 * and checks both the screens and the requests that reach the local server. Each test starts a
 * fresh LocalServer, builds a main activity, then acts through taps and waits. `settle` and
 * `sized` are the two local helpers: `settle` lets delayed work come due, and `sized` gives a view
 * real bounds so lists create their rows. Assertions read `server.received(path)` after the
 * matching wait, because the server answers on another thread.
 */
package com.lorretix.apps.mika.page

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings2.BabyInfoUtil
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.location.city.SelectCityDialogFragment
import com.lorretix.apps.mika.location.city.SelectCityLayout
import com.lorretix.apps.mika.page.examine.ExamineEditFragment
import com.lorretix.apps.mika.page.examine.ExamineHospitalSelFragment
import com.lorretix.apps.mika.page.mine.MineCropPhotoFragment
import com.lorretix.apps.mika.page.mine.MineEditFragment
import com.lorretix.apps.mika.page.mine.MineSelectPhotoFragment
import com.lorretix.apps.mika.page.schedule.ScheduleEmptyFragment
import com.lorretix.apps.mika.page.qa.detail.QADetailFragment
import com.lorretix.apps.mika.page.qa.home.QAHomeFragment
import com.lorretix.apps.mika.report.ReportFragment
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.picker.internal.wheel.WheelView
import com.lorretix.baf.picture.PhotoSelectFragment
import com.lorretix.baf.picture.PhotoSelectorBottomDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.time.Duration
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

/** The start: the profile's nickname and avatar from the mine tab; reporting a question from the Q&A list;
 *  the city picker answering its caller. */
@RunWith(RobolectricTestRunner::class)
class StartMineTest {
    /**
     * Kept from `start()` so tests can read the requests the app sent and swap served data.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    /**
     * Runs after every test, pass or fail, so no test sees another's server state.
     */
    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun mineTabShowsTheUserAndANewNicknameIsSavedToTheServer() {
        val main = loggedInMain()
        tap(tab(main, "TAB_MINE"))
        val mine = shown("TAB_MINE", main)!!.requireView()
        val nick = mine.findViewById<TextView>(R.id.mk_mine_user_nick).text.toString()
        tap(mine.findViewById(R.id.mk_mine_user_nick_edit))
        val edit = (AppStart.page(main) as MineEditFragment).requireView()
        edit.findViewById<EditText>(R.id.mk_mine_edit_user_nick_text).setText(nick + "2")
        tap(edit.findViewById<MikaActionBar>(R.id.mk_mine_edit_action_bar).rightTvBtn)
        // Saving pops the edit page, so the wait ends once the main page is on top again.
        waitFor { AppStart.page(main) is MainFragment }
        // `single()` also checks that the nickname was sent exactly once; a second update call
        // would fail the test.
        assertEquals(nick + "2", server.received("/newapi/api/user/updateUserNick").single().param("nick"))
        assertEquals(nick + "2", shown("TAB_MINE", main)!!.requireView().findViewById<TextView>(R.id.mk_mine_user_nick).text.toString())
    }

    @Test
    fun theScheduleTabOfAUserWithoutABabySaysSo() {
        val main = loggedInMain()
        // With the baby data cleared, the schedule tab must show the empty fragment, or the cast
        // below throws.
        BabyInfoUtil.resetBabyData(main)
        tap(tab(main, "TAB_SCHEDULE"))
        val empty = shown("TAB_SCHEDULE", main) as ScheduleEmptyFragment
        assertEquals(main.getString(R.string.mk_schedule_empty_title), empty.requireView().findViewById<TextView>(R.id.mk_schedule_empty_title).text.toString())
    }

    /**
     * Measures and lays out the view at exactly 1000 by 1000 pixels, so a RecyclerView creates
     * child views and `getChildAt` returns rows instead of null.
     */
    private fun sized(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1000, 1000)
    }

    /**
     * Each round moves the paused main looper clock forward by 100 ms before checking, so posted
     * delays and animations finish. Like `waitFor`, it returns quietly after about 3000 tries, so
     * a timeout shows up only at a later assertion.
     */
    private fun settle(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop view maps the picture with real graphics
    fun anAvatarPickedInThePhotoSheetIsCroppedAndSavedToTheServer() {
        val main = loggedInMain()
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_nick_edit))
        tap((AppStart.page(main) as MineEditFragment).requireView().findViewById(R.id.mk_mine_edit_user_avatar))
        // Finds the one fragment of the given type among the nav host's children; `single()`
        // throws if there are none or several.
        fun <T> sheet(type: Class<T>) = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance(type).single()
        val local = sheet(MineSelectPhotoFragment::class.java).requireView().findViewById<View>(R.id.mk_mine_select_photo_local)

        // Refused: the caller's refusal path tells the user, and no picker opens.
        tap(local)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions.single())
        // -1 is PERMISSION_DENIED, so this runs the refusal branch as if the user had declined the
        // dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        AppStart.idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains(main.getString(R.string.common_permission_image_and_video)))
        // The photo selector dialog is shown under the tag "selector"; its absence shows the
        // refusal stopped the flow.
        assertTrue(main.supportFragmentManager.findFragmentByTag("selector") == null)

        // Once granted, the second tap skips the permission request and opens the selector
        // directly.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        tap(local)
        val picker = (main.supportFragmentManager.findFragmentByTag("selector") as PhotoSelectorBottomDialog)
            .childFragmentManager.fragments.filterIsInstance<PhotoSelectFragment>().single()
        // Reached by position: the picker root's second child, then that child's first child. Any
        // reorder of that layout breaks this line.
        val grid = ((picker.requireView() as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0) as RecyclerView
        settle { grid.adapter!!.itemCount == 3 } // the photos the host part stored
        sized(grid)
        tap(grid.getChildAt(0))
        // Tapping the first photo pushes the crop page, which may be added only after later looper
        // turns.
        settle { AppStart.navHost(main).childFragmentManager.fragments.any { it is MineCropPhotoFragment } }
        val crop = sheet(MineCropPhotoFragment::class.java).requireView()
        // Save is tapped only once the crop block view is no longer visible.
        settle { crop.findViewById<View>(R.id.mk_mine_crop_photo_block).visibility != View.VISIBLE }
        tap(crop.findViewById(R.id.mk_mine_crop_photo_save))
        settle { server.received("/api/muser/modify_avatar").isNotEmpty() }
        settle { ShadowToast.getTextOfLatestToast() == "修改头像成功" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes the served picture only with real graphics
    fun aFamilyPhotoTheServerNamesIsCroppedAndSaved() {
        val main = loggedInMain()
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_nick_edit))
        tap((AppStart.page(main) as MineEditFragment).requireView().findViewById(R.id.mk_mine_edit_user_avatar))
        fun <T> sheet(type: Class<T>) = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance(type).single()
        val grid = sheet(MineSelectPhotoFragment::class.java).requireView().findViewById<RecyclerView>(R.id.mk_mine_select_photo_recycler)
        // A view holder exists only after the server's list is bound and laid out, so this waits
        // for the first row.
        settle { grid.findViewHolderForAdapterPosition(0) != null }
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val crop = sheet(MineCropPhotoFragment::class.java).requireView()
        settle { crop.findViewById<View>(R.id.mk_mine_crop_photo_block).visibility != View.VISIBLE }
        tap(crop.findViewById(R.id.mk_mine_crop_photo_save))
        settle { server.received("/api/muser/modify_avatar").isNotEmpty() }
    }

    @Test
    fun aQuestionIsReportedUnderItsAuthorsNameWithAPickedReason() {
        // Called only for its login side effect; the route below opens a second main activity as
        // the logged-in user.
        loggedInMain()
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/qahome")
        val feed = (AppStart.page(main) as QAHomeFragment).getScrollView() as RecyclerView
        // Waits for the row at adapter position 1 to be bound before tapping it.
        settle { feed.findViewHolderForAdapterPosition(1) != null }
        tap(feed.findViewHolderForAdapterPosition(1)!!.itemView)
        settle { AppStart.page(main) is QADetailFragment }
        val detail = AppStart.page(main)!!.requireView()
        // The action bar's right icon becomes visible only once the detail has loaded, so tapping
        // earlier could do nothing.
        settle { detail.findViewById<MikaActionBar>(R.id.qa_detail_action_bar).rightIvBtn.visibility == View.VISIBLE }
        tap(detail.findViewById<MikaActionBar>(R.id.qa_detail_action_bar).rightIvBtn)
        tap(detail.findViewById(R.id.qa_detail_report_text))
        val report = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<ReportFragment>().single()
        assertEquals("您举报的是 [乐乐妈] 发布的内容。", report.requireView().findViewById<TextView>(R.id.report_target_info_tv).text.toString())
        val list = report.requireView().findViewById<RecyclerView>(R.id.report_recycler_view)
        sized(list)
        // The third reason row (index 2) is sent as `report_type` "3", as the assertion below
        // checks.
        tap(list.getChildAt(2))
        tap(report.requireView().findViewById(R.id.report_submit_tv))
        waitFor { server.received("/preg_intf/report/common").isNotEmpty() }
        val call = server.received("/preg_intf/report/common").single()
        assertEquals("3", call.param("report_type"))
        assertEquals("q-2", call.param("asso_id"))
        // After a submit, the report fragment removes itself from the nav host.
        waitFor { AppStart.navHost(main).childFragmentManager.fragments.none { it is ReportFragment } }
    }

    @Test
    fun theCityPickedForAnExamineGoesToItsHospitalSearch() {
        // No login is set up here; the examine route is opened directly.
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/examine")
        tap(AppStart.page(main)!!.requireView().findViewById(R.id.mk_examine_home_add))
        val list = (AppStart.page(main) as ExamineEditFragment).requireView().findViewById<RecyclerView>(R.id.mk_examine_edit_content_list)
        settle { list.adapter!!.itemCount > 0 }
        sized(list)
        tap(list.getChildAt(0).findViewById(R.id.mk_examine_detail_top_hospital_layout))
        // Dialogs in this flow are placed in the pop frame, so it holds the city picker first and
        // then the hospital selector.
        fun pop() = main.supportFragmentManager.findFragmentById(R.id.mk_pop_frame_layout)
        settle { pop() is SelectCityDialogFragment }
        val picker = pop()!!.requireView().findViewById<SelectCityLayout>(R.id.city_layout)
        // Three provinces come from the server's areas; position 2 below picks the third, which
        // then loads two cities.
        settle { picker.getCurProvinceList()?.size == 3 }
        // The user turns the wheels to 浙江 / 宁波 (the server's areas) and confirms.
        picker.findViewById<WheelView<*>>(R.id.select_picker_province_wheel).setSelectedItemPosition(2)
        settle { picker.getCurCityList()?.size == 2 }
        val cities = picker.findViewById<WheelView<*>>(R.id.select_picker_city_wheel)
        cities.setSelectedItemPosition(1)
        // The wheel draws each area's name.
        val drawn = mutableListOf<String>()
        // This Canvas records each `drawText` string instead of drawing it; the 400 by 400 bitmap
        // only backs the canvas.
        cities.draw(object : Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        })
        assertTrue(drawn.toString(), "宁波" in drawn)
        tap(picker.findViewById(R.id.select_sure_tv))
        settle { pop() is ExamineHospitalSelFragment }
        // The chosen province and city reach the hospital selector as its arguments.
        assertEquals("浙江" to "宁波", pop()!!.requireArguments().let { it.getString("province") to it.getString("city") })
    }
}
