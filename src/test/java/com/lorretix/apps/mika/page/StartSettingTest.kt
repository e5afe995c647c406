package com.lorretix.apps.mika.page

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.settings2.AppPrefs
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.setting.SettingFragment
import com.lorretix.apps.mika.page.setting.SettingOtherFragment
import com.lorretix.apps.mika.widget.MenuBar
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

/** Job 7 of the start: the settings page from the mine tab and its sub-pages. */
@RunWith(RobolectricTestRunner::class)
class StartSettingTest {
    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun tap(v: View) { v.performClick(); AppStart.idle() }

    @Test
    fun settingsSwitchCarModeShowVersionAndOpenTheDevicePage() {
        val main = AppStart.main()
        val menu = AppStart.page(main)!!.requireView().findViewById<MenuBar>(R.id.mk_main_menu)
        tap(menu.getChildAt(TabManager.getTabIndex("TAB_MINE")))
        tap(AppStart.page(main)!!.childFragmentManager.findFragmentByTag("TAB_MINE")!!.requireView().findViewById(R.id.mk_mine_user_setting))
        val setting = AppStart.page(main) as SettingFragment
        val view = setting.requireView()
        assertTrue(view.findViewById<TextView>(R.id.mk_setting_version_content).text.startsWith("V"))
        val car = AppPrefs.isCarMode(main)
        val sb = view.findViewById<View>(R.id.mk_setting_car_sb)
        val t = SystemClock.uptimeMillis()
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(!car, AppPrefs.isCarMode(main))

        tap(view.findViewById(R.id.mk_setting_other_fl))
        assertTrue(AppStart.page(main) is SettingOtherFragment)
    }
}
