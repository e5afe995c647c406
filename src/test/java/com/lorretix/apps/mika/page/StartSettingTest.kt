/*
 * Opens the settings page from the mine tab and walks its sub-pages, checking titles, the car-mode
 * switch, the clipboard copies, the screen info and the web links. Pages are reached by taps, and
 * the test goes back with the nav controller's `popBackStack`. `view()` is fetched again after
 * every move because the top page changes.
 */
package com.lorretix.apps.mika.page

import android.content.ClipboardManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.settings2.AppPrefs
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.setting.SettingFragment
import com.lorretix.apps.mika.page.setting.SettingOtherFragment
import com.lorretix.apps.mika.page.setting.SettingReportFragment
import com.lorretix.apps.mika.page.setting.SettingScreenFragment
import com.lorretix.apps.mika.page.web.WebViewFragment
import com.lorretix.apps.mika.widget.MenuBar
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mika.widget.TabManager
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
import java.time.Duration

/** The settings page from the mine tab and its sub-pages. */
@RunWith(RobolectricTestRunner::class)
class StartSettingTest {
    /**
     * The server is started for the app to call but is not kept, as no test here reads its
     * requests.
     */
    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    /**
     * Clicks, then idles the app, so the page a tap opens is on top before the next line reads it.
     */
    private fun tap(v: View) { v.performClick(); AppStart.idle() }

    @Test
    fun settingsSwitchCarModeShowVersionAndOpenTheDevicePage() {
        // No route and no login: the default main page with its menu bar.
        val main = AppStart.main()
        val menu = AppStart.page(main)!!.requireView().findViewById<MenuBar>(R.id.mk_main_menu)
        // The menu bar's children follow the tab order, so `TabManager.getTabIndex` gives the
        // child to tap.
        tap(menu.getChildAt(TabManager.getTabIndex("TAB_MINE")))
        tap(AppStart.page(main)!!.childFragmentManager.findFragmentByTag("TAB_MINE")!!.requireView().findViewById(R.id.mk_mine_user_setting))
        val setting = AppStart.page(main) as SettingFragment
        val view = setting.requireView()
        assertEquals(main.getString(R.string.mk_mine_setting), view.findViewById<MikaActionBar>(R.id.mk_setting_action_bar).titleView.text.toString())
        assertTrue(view.findViewById<TextView>(R.id.mk_setting_version_content).text.startsWith("V"))
        val car = AppPrefs.isCarMode(main)
        val sb = view.findViewById<View>(R.id.mk_setting_car_sb)
        // The switch is pressed with a raw down and up touch at (5, 5) rather than `performClick`,
        // so the view goes through its own touch handling.
        val t = SystemClock.uptimeMillis()
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Two seconds of looper time let the switch finish before the stored preference is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The check compares with the value read before the touch, so it holds whether car mode
        // started on or off.
        assertEquals(!car, AppPrefs.isCarMode(main))

        tap(view.findViewById(R.id.mk_setting_other_fl))
        assertTrue(AppStart.page(main) is SettingOtherFragment)
    }

    @Test
    fun subPagesShowScreenInfoPrivacyLinksAccountCancelAndContact() {
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        // Logging in through the remind tab gives the settings page an account, which the uid row
        // and the privacy rows need.
        logInBySms(main, "13800138000")
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_setting))
        fun view() = AppStart.page(main)!!.requireView()
        fun back() { AppStart.page(main)!!.findNavController().popBackStack(); AppStart.idle() }
        // Taps a row, checks the URL argument of the web page it opens, then pops back to the
        // list.
        fun opensWeb(row: Int, url: String) {
            tap(view().findViewById(row))
            assertEquals(url, (AppStart.page(main) as WebViewFragment).requireArguments().getString("url"))
            back()
        }
        val clip = main.getSystemService(ClipboardManager::class.java)

        tap(view().findViewById(R.id.mk_setting_other_fl))
        // A long press on the uid row copies the shown uid to the system clipboard.
        view().findViewById<View>(R.id.mk_setting_uid_fl).performLongClick()
        assertEquals(view().findViewById<TextView>(R.id.mk_setting_uid_content).text.toString(), clip.primaryClip!!.getItemAt(0).text.toString())
        tap(view().findViewById(R.id.mk_setting_screen_fl))
        assertTrue(AppStart.page(main) is SettingScreenFragment)
        // The screen page writes the resolution as width, " * ", then height, in pixels.
        val size = main.resources.displayMetrics.let { "${it.widthPixels} * ${it.heightPixels}" }
        assertEquals(size, view().findViewById<TextView>(R.id.mk_setting_screen_resolution).text.toString())
        // Two pops: from the screen page to the other page, then back to settings.
        back(); back()

        assertTrue(AppStart.page(main) is SettingFragment)
        tap(view().findViewById(R.id.mk_setting_privacy_fl))
        opensWeb(R.id.mk_setting_privacy_policy_fl, "https://h5.host.example/h5_fe_preg/html/user/privacy_policy/preg_privacy/index?forbid_scroll=true")
        opensWeb(R.id.mk_setting_privacy_logout_fl, "https://webview.host.example/preg_web/user_cancel/index")
        back()

        tap(view().findViewById(R.id.mk_setting_report_fl))
        assertTrue(AppStart.page(main) is SettingReportFragment)
        // A long press on the phone row copies the contact number from the app's string resources.
        view().findViewById<View>(R.id.mk_setting_phone_content).performLongClick()
        assertEquals(main.getString(R.string.start_contact_phone), clip.primaryClip!!.getItemAt(0).text.toString())
    }
}
