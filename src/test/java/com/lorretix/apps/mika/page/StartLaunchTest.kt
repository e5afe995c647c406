package com.lorretix.apps.mika.page

import android.view.View
import app.settings2.AppPrefs
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.privacy.PrivacyGuideDialog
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

/** Job 1 and 3 of the start: consent on first launch, a later launch, a route url as the launch's data, back from its page. */
@RunWith(RobolectricTestRunner::class)
class StartLaunchTest {

    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun firstLaunchTap(button: Int): SplashActivity {
        // A fresh install: the stored flag is gone (the setting store outlives one test in this JVM).
        AppPrefs.setShowPrivacyDialog(RuntimeEnvironment.getApplication(), true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppStart.idle()
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<PrivacyGuideDialog>().single()
        dialog.requireView().findViewById<View>(button).performClick()
        AppStart.idle()
        return splash
    }

    @Test
    fun agreeingStoresConsentAndOpensTheMainPage() {
        val splash = firstLaunchTap(R.id.mk_privacy_guide_bottom_agree)
        assertFalse(AppPrefs.shouldShowPrivacyDialog(splash))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = firstLaunchTap(R.id.mk_privacy_guide_bottom_disagree)
        assertTrue(splash.isFinishing)
        assertTrue(AppPrefs.shouldShowPrivacyDialog(splash))
    }

    @Test
    fun laterLaunchOpensTheMainPageAndARouteUrlItsPage() {
        val main = AppStart.main()
        assertTrue(AppStart.page(main) is MainFragment)
        val routed = AppStart.main("bbtrp://com.lorretix.mika/tool/encyclopedia")
        assertTrue(AppStart.page(routed) is WhyHomeFragment)
        routed.onBackPressedDispatcher.onBackPressed()
        AppStart.idle()
        assertTrue(AppStart.page(routed) is MainFragment)
    }
}
