package com.lorretix.apps.mika

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.settings2.AppPrefs
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.SplashActivity
import com.lorretix.apps.mikapad.R
import org.robolectric.RuntimeEnvironment
import run.HostPart
import org.robolectric.Shadows.shadowOf

/** Test helper: the app as the launcher starts it once consent was given (a later launch), with [url] as the intent's data, on the host's part of a tablet (HostPart). */
object AppStart {
    fun main(url: String? = null): MainActivity {
        HostPart.start()
        AppPrefs.setShowPrivacyDialog(RuntimeEnvironment.getApplication(), false)
        // Consent was given before this launch: the application sets up its modules as its onCreate does then.
        (RuntimeEnvironment.getApplication() as MikaApplication).initPrivacy()
        val splash = HostPart.open(Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java).setData(url?.let(Uri::parse)))
        idle()
        val main = HostPart.next(splash) as MainActivity
        idle()
        return main
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /** The page on top of the main activity's navigation. */
    fun page(main: MainActivity): Fragment? = navHost(main).childFragmentManager.primaryNavigationFragment
}
