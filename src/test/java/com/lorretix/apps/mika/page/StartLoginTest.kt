/*
 * Top-level helpers drive the app from a later launch, and StartLoginTest uses them. loggedOutMain
 * logs out any session left over, tab finds a tab button, tap clicks with enough spacing for the
 * button debounce, waitFor polls, and askSmsCode with logInBySms go through the SMS login against
 * LocalServer. The tests check tab switching and the login required on login-only tabs, SMS login
 * and the requests it sends, the home photo card after a login, the refusal of a bad phone number,
 * a code filled in at once, QR login confirmed on the server, and logout from the mine tab.
 */
package com.lorretix.apps.mika.page

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.event.AppContextUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.emergency.EmergencyHomeFragment
import com.lorretix.apps.mika.page.login.LoginByQrFragment
import com.lorretix.apps.mika.page.login.LoginBySmsFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.login.LoginReceiveSmsFragment
import com.lorretix.apps.mika.page.mine.MineFragment
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.widget.MenuBar
import com.lorretix.apps.mika.widget.TabManager
import com.lorretix.apps.mikapad.R
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A later launch with nobody logged in (the stored session outlives one test in this JVM). */
fun loggedOutMain(): MainActivity {
    val main = AppStart.main()
    // Logs out only when a session is left over, since logOut waits for the logged-out state.
    if (AppContextUtil.isLoggedIn()) logOut(main)
    return main
}

/** A later launch, logged in by SMS from a login-only tab. */
fun loggedInMain(): MainActivity = loggedOutMain().also { tap(tab(it, "TAB_REMIND")); logInBySms(it, "13800138000") }

fun logOut(main: MainActivity) {
    // The UserViewModel comes from the application's own store, so this is the instance scoped to
    // the application; the cast throws if the application is not a ViewModelStoreOwner.
    androidx.lifecycle.ViewModelProvider(main.application as androidx.lifecycle.ViewModelStoreOwner)[UserViewModel::class.java].loginOut()
    // Logout may finish after loginOut returns, so the state is polled.
    waitFor { !AppContextUtil.isLoggedIn() }
}

fun waitFor(done: () -> Boolean) {
    // Up to 200 rounds of idling, checking and sleeping 50 ms, about 10 s in all, returning at the
    // first success.
    repeat(200) { AppStart.idle(); if (done()) return; Thread.sleep(50) }
    // After the last round, one more idle and a check, so that a timeout fails as an assertion.
    AppStart.idle()
    assertTrue(done())
}

/**
 * The tab's index from TabManager is used as a child index of the MenuBar, so the bar's children
 * must be in tab order.
 */
fun tab(main: MainActivity, type: String): View =
    (AppStart.page(main)!!.requireView().findViewById<MenuBar>(R.id.mk_main_menu)).getChildAt(TabManager.getTabIndex(type))

/**
 * Wall-clock time of the previous tap; it starts at 0, so the first tap does not wait. It is
 * shared by every test in the JVM.
 */
private var lastTap = 0L

/** A user's tap, 600 ms after the last one on the main looper's clock and on the wall clock, which the app's button debounce reads. */
fun tap(v: View) {
    // Moves the main looper's clock on by 600 ms, since the debounce can read that clock.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    // Sleeps only for the rest of the 600 ms on the wall clock: a last tap at 1000 ms with the
    // clock now at 1250 ms sleeps 350 ms; past 600 ms, maxOf gives 0.
    Thread.sleep(maxOf(0, lastTap + 600 - System.currentTimeMillis()))
    v.performClick()
    lastTap = System.currentTimeMillis()
    AppStart.idle()
}

fun shown(tab: String, main: MainActivity): Fragment? =
    AppStart.page(main)!!.childFragmentManager.findFragmentByTag(tab)?.takeIf { it.isVisible }

/**
 * first throws NoSuchElementException when the page has no child of that type.
 */
fun child(page: Fragment, type: Class<*>) = page.childFragmentManager.fragments.first { type.isInstance(it) }

/** Asks for a code for this phone on the login page and returns the code page's boxes. */
fun askSmsCode(main: MainActivity, phone: String): ViewGroup {
    val sms = child(AppStart.page(main)!!, LoginBySmsFragment::class.java).requireView()
    sms.findViewById<EditText>(R.id.mk_login_sms_input_number).setText(phone)
    // The protocol box is tapped only when it is not already selected.
    sms.findViewById<View>(R.id.mk_login_sms_protocol_check).let { if (!it.isSelected) tap(it) }
    tap(sms.findViewById(R.id.mk_login_sms_get))
    // The code page only appears after the server has answered, so the helper waits for it.
    waitFor { AppStart.page(main) is LoginReceiveSmsFragment }
    return AppStart.page(main)!!.requireView().findViewById(R.id.mk_login_receive_code)
}

fun logInBySms(main: MainActivity, phone: String, then: Class<*> = MainFragment::class.java) {
    val code = askSmsCode(main, phone)
    // Searches depth first, in child order, for the first EditText inside the code view, going
    // into nested groups.
    fun edit(g: ViewGroup): EditText? = (0 until g.childCount).map(g::getChildAt)
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.let(::edit) }
    edit(code)!!.setText("123456")
    // Waits for both the login and the page given as then, which is the main page unless the
    // caller names another.
    waitFor { AppContextUtil.isLoggedIn() && then.isInstance(AppStart.page(main)) }
}


/** The start: the tab bar, login by SMS code (Home's photo card then shows the album), logout from the mine tab after a login a link asked for. */
@RunWith(RobolectricTestRunner::class)
class StartLoginTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        // Kept so that the tests can check which requests the server received.
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun tabsSwitchAndLoginOnlyTabsAskALoggedOutUserToLogIn() {
        val main = loggedOutMain()
        val menu = AppStart.page(main)!!.requireView().findViewById<MenuBar>(R.id.mk_main_menu)
        // The menu bar has one child for each tab.
        assertEquals(TabManager.tabs.size, menu.childCount)
        assertTrue(shown("TAB_HOME", main) != null)
        tap(tab(main, "TAB_MINE"))
        assertTrue(shown("TAB_MINE", main) is MineFragment)
        assertTrue(shown("TAB_HOME", main) == null)
        tap(tab(main, "TAB_REMIND"))
        // Logged out, the REMIND tab opens the login page instead of showing the tab.
        assertTrue(AppStart.page(main) is LoginFragment)
    }

    @Test
    fun smsLoginReturnsToThePageThatAsked() {
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        logInBySms(main, "13800138000")
        // single() requires exactly one request for a code.
        assertEquals("006", server.received("/newapi/api/user/getVerificationCode").single().param("biz_type"))
        assertEquals(1, server.received("/newapi/api/user/loginOrRegister").size)
        tap(tab(main, "TAB_REMIND"))
        // Once logged in, the same tab no longer goes to the login page.
        assertTrue(AppStart.page(main) is MainFragment)
    }

    @Test
    fun homesPhotoCardShowsTheAlbumsPhotoAfterALogin() {
        val main = loggedOutMain()
        val card = AppStart.page(main)!!.requireView().findViewById<View>(R.id.mk_home_top_photo_layout)
        // Logged out, tapping the card opens the login; logInBySms then waits until the main page
        // is back.
        tap(card)
        logInBySms(main, "13800138000")
        // the album's one photo in photo 1, photo 2 (the logged-out placeholder) not drawn over it
        waitFor { card.findViewById<SimpleDraweeView>(R.id.mk_main_photo_1).controller.toString().contains("1.jpg") }
        // Alpha 0: photo 2 is not drawn over the album's photo.
        assertEquals(0f, card.findViewById<View>(R.id.mk_main_photo_2).alpha)
    }

    @Test
    fun aWrongPhoneNumberIsRefusedBeforeAnyCodeIsAsked() {
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        val sms = child(AppStart.page(main)!!, LoginBySmsFragment::class.java).requireView()
        // A 7-digit number fails the check, so a toast shows, no code request reaches the server
        // and the login page stays.
        sms.findViewById<EditText>(R.id.mk_login_sms_input_number).setText("1380013")
        tap(sms.findViewById(R.id.mk_login_sms_get))
        assertEquals(main.getString(R.string.mk_login_checked_phonenumber), ShadowToast.getTextOfLatestToast())
        assertTrue(server.received("/newapi/api/user/getVerificationCode").isEmpty())
        assertTrue(AppStart.page(main) is LoginFragment)
    }

    /** A code filled in at once (pasted, or by the phone's SMS autofill) shows one digit in each box. */
    @Test
    fun aCodeFilledInAtOnceShowsOneDigitInEachBox() {
        val main = loggedOutMain()
        tap(tab(main, "TAB_REMIND"))
        val code = askSmsCode(main, "13800138000")
        // Child 0 holds the digit boxes and child 1 is the input that takes the code.
        val boxes = code.getChildAt(0) as ViewGroup
        (code.getChildAt(1) as EditText).setText("123456")
        // Checked right after setText, before any idling, so the boxes have to be filled in at
        // once.
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), (0 until boxes.childCount).map { (boxes.getChildAt(it) as TextView).text.toString() })
        waitFor { AppContextUtil.isLoggedIn() && AppStart.page(main) is MainFragment }
    }

    @Test
    fun qrLoginShowsACodeAndLogsInOnceAPhoneConfirmsTheScan() {
        val main = loggedOutMain()
        // The EMG tab is login-only too, so tapping it opens the login page.
        tap(tab(main, "TAB_EMG"))
        val login = AppStart.page(main) as LoginFragment
        tap(login.requireView().findViewById(R.id.mk_login_tab_qr))
        waitFor { server.received("/newapi/api/user/getUserScanStatus").isNotEmpty() }
        val qr = child(login, LoginByQrFragment::class.java).requireView()
        assertTrue(qr.findViewById<ImageView>(R.id.mk_login_qr_image).drawable != null)
        // The code the app sent in its latest scan-status request.
        val code = server.received("/newapi/api/user/getUserScanStatus").last().param("code")
        // Confirms the scan on the server over plain HTTP; the app has to notice and finish the
        // login on its own.
        URL(server.url() + "/newapi/api/user/confirmScan?code=" + code).readText()
        waitFor { AppContextUtil.isLoggedIn() && AppStart.page(main) is MainFragment }
    }

    @Test
    fun logoutFromTheMineTabSendsLoginOnlyTabsToLogin() {
        // Makes sure nobody is logged in before the link is opened.
        loggedOutMain()
        // A link to a login-only page asks for the login; back from that page, the mine tab shows the user.
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/emergencyContacts")
        // This login has to return to the page the link asked for, not to the main page.
        logInBySms(main, "13800138000", EmergencyHomeFragment::class.java)
        tap(AppStart.page(main)!!.requireView().findViewById(R.id.mk_action_bar_left_button))
        tap(tab(main, "TAB_MINE"))
        val mine = shown("TAB_MINE", main)!!.requireView()
        val loggedOut = main.getString(R.string.mk_login_not_login)
        // The mine tab shows a nickname rather than the not-logged-in text.
        assertFalse(mine.findViewById<TextView>(R.id.mk_mine_user_nick).text.toString() == loggedOut)
        assertEquals(main.getString(R.string.mk_login_logout), mine.findViewById<TextView>(R.id.mk_mine_user_login_txt).text.toString())
        tap(mine.findViewById(R.id.mk_mine_user_logout))
        waitFor { !AppContextUtil.isLoggedIn() }
        // After logout, the CRY tab, also login-only, opens the login page again.
        tap(tab(main, "TAB_CRY"))
        assertTrue(AppStart.page(main) is LoginFragment)
    }
}
