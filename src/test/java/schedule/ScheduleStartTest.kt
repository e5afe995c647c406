package schedule

import android.widget.TextView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.examine.ExamineHomeFragment
import com.lorretix.apps.mika.page.login.LoginFragment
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

/** Jobs 1, 2, 4 and 6 from the app's start: the home tab with the server's data, the schedule and contact routes. */
@RunWith(RobolectricTestRunner::class)
class ScheduleStartTest {

    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    /** Runs the main looper while the answers of the local server come in. */
    private fun settle() = repeat(20) { AppStart.idle(); Thread.sleep(100) }

    private fun open(route: String) = AppStart.main("bbtrp://com.lorretix.mika/$route").also { settle() }

    @Test
    fun homeTabShowsTodaysRecommendationFromTheServer() {
        val main = AppStart.main()
        settle()
        val home = AppStart.page(main)!!.requireView()
        assertEquals("小星星", home.findViewById<TextView>(R.id.mk_home_top_recommend_title).text.toString())
    }

    @Test
    fun routesOpenTheVaccineAndCheckSchedulesAndContactsAskForLogin() {
        assertTrue(AppStart.page(open("tool/vaccine")) is VaccineHomeFragment)
        assertTrue(AppStart.page(open("tool/examine")) is ExamineHomeFragment)
        assertTrue(AppStart.page(open("tool/emergencyContacts")) is LoginFragment)
    }
}
