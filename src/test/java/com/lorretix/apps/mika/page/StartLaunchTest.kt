/*
 * Robolectric tests of start-up, with a LocalServer running around each test. First launches build
 * SplashActivity with the consent flag set and work through its single PrivacyGuideDialog: the
 * policy link opens the policy page, agreeing stores consent and starts MainActivity, and refusing
 * finishes without storing anything. Later launches go through AppStart.main: the main page shows
 * with no offline toast, a route URL given as the launch data opens its page, back returns to the
 * main page, and losing one of two networks still shows no offline toast.
 */
package com.lorretix.apps.mika.page

import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.settings2.AppPrefs
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.privacy.PrivacyGuideDialog
import com.lorretix.apps.mika.page.privacy.PrivacyGuideWebActivity
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mika.page.why.WhyHomeFragment
import com.lorretix.apps.mikapad.R
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** The start: consent on first launch, a later launch (online: no offline toast), a route url as the launch's data, back from its page. */
@RunWith(RobolectricTestRunner::class)
class StartLaunchTest {

    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun firstLaunch(): Pair<SplashActivity, View> {
        // A fresh install: the stored flag is gone (the setting store outlives one test in this JVM).
        AppPrefs.setShowPrivacyDialog(RuntimeEnvironment.getApplication(), true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppStart.idle()
        // single() fails unless exactly one privacy dialog is showing; requireView throws if that
        // dialog has no view.
        return splash to splash.supportFragmentManager.fragments.filterIsInstance<PrivacyGuideDialog>().single().requireView()
    }

    private fun firstLaunchTap(button: Int): SplashActivity {
        val (splash, dialog) = firstLaunch()
        dialog.findViewById<View>(button).performClick()
        AppStart.idle()
        return splash
    }

    @Test
    fun thePolicyLinkOpensThePolicyPage() {
        val (splash, dialog) = firstLaunch()
        val explain = dialog.findViewById<TextView>(R.id.mk_privacy_guide_top_explain)
        val text = explain.text as Spanned
        // The offset where the policy title starts in the explanation text; getSpans over that one
        // offset has to find exactly the one ClickableSpan of the link.
        val at = text.indexOf(splash.getString(R.string.mk_personal_privacy_police))
        text.getSpans(at, at, ClickableSpan::class.java).single().onClick(explain)
        // Robolectric only records the started intent, so the web activity is built from it here.
        val web = Robolectric.buildActivity(PrivacyGuideWebActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals(splash.getString(R.string.mk_personal_privacy_police_title), web.findViewById<MikaActionBar>(R.id.mk_web_action_layout).titleView.text.toString())
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.mk_web_container_webview)).lastLoadedUrl.contains("preg_privacy"))
    }

    @Test
    fun agreeingStoresConsentAndOpensTheMainPage() {
        val splash = firstLaunchTap(R.id.mk_privacy_guide_bottom_agree)
        assertFalse(AppPrefs.shouldShowPrivacyDialog(splash))
        // Agreeing has to start MainActivity, which the component's class name shows, and finish
        // the splash.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = firstLaunchTap(R.id.mk_privacy_guide_bottom_disagree)
        assertTrue(splash.isFinishing)
        // Refusing leaves the flag set, so the next launch asks for consent again.
        assertTrue(AppPrefs.shouldShowPrivacyDialog(splash))
    }

    @Test
    fun laterLaunchOpensTheMainPageAndARouteUrlItsPage() {
        val main = AppStart.main()
        assertTrue(AppStart.page(main) is MainFragment)
        assertFalse(ShadowToast.showedToast(main.getString(R.string.biz_tip_net_error_new))) // the tablet is online
        // A second launch in the same test, this time with a route URL as the intent's data.
        val routed = AppStart.main("bbtrp://com.lorretix.mika/tool/encyclopedia")
        assertTrue(AppStart.page(routed) is WhyHomeFragment)
        // Back from the routed page has to return to the main page.
        routed.onBackPressedDispatcher.onBackPressed()
        AppStart.idle()
        assertTrue(AppStart.page(routed) is MainFragment)
    }

    @Test
    fun losingOneOfTwoNetworksKeepsTheMainPageOnline() {
        val main = AppStart.main()
        // Every network callback registered with the shadow connectivity manager by now gets the
        // events below.
        val callbacks = shadowOf(main.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList()
        val wifi = ShadowNetwork.newInstance(101)
        val mobile = ShadowNetwork.newInstance(102)
        // Two distinct networks become available, then only the mobile one is lost, so Wi-Fi
        // remains.
        callbacks.forEach { it.onAvailable(wifi); it.onAvailable(mobile) }
        callbacks.forEach { it.onLost(mobile) }
        AppStart.idle()
        assertFalse(ShadowToast.showedToast(main.getString(R.string.biz_tip_net_error_new))) // still on Wi-Fi
    }
}
