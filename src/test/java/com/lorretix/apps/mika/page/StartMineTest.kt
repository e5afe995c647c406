package com.lorretix.apps.mika.page

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.mine.MineEditFragment
import com.lorretix.apps.mika.report.ReportFragment
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 6 and 8 of the start: the profile's nickname edit from the mine tab; reporting a content item. */
@RunWith(RobolectricTestRunner::class)
class StartMineTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun loggedInMain(): MainActivity {
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        logInBySms(main, "13800138000")
        return main
    }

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
        waitFor { AppStart.page(main) is MainFragment }
        assertEquals(nick + "2", server.received("/newapi/api/user/updateUserNick").single().param("nick"))
    }

    @Test
    fun aReportWithAPickedReasonReachesTheServer() {
        val main = loggedInMain()
        AppNavigator.openReport(AppStart.page(main)!!.findNavController(), "Ann", "123", "32", "10000")
        AppStart.idle()
        val report = AppStart.navHost(main).childFragmentManager.fragments.filterIsInstance<ReportFragment>().single()
        val list = report.requireView().findViewById<RecyclerView>(R.id.report_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        tap(list.getChildAt(2))
        tap(report.requireView().findViewById(R.id.report_submit_tv))
        waitFor { server.received("/preg_intf/report/common").isNotEmpty() }
        val call = server.received("/preg_intf/report/common").single()
        assertEquals("3", call.param("report_type"))
        assertEquals("123", call.param("asso_id"))
        waitFor { AppStart.navHost(main).childFragmentManager.fragments.none { it is ReportFragment } }
    }
}
