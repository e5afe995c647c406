package com.lorretix.apps.mika

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.room.MultiInstanceInvalidationService
import app.settings2.AppPrefs
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.SplashActivity
import com.lorretix.apps.mikapad.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper: the app as the launcher starts it once consent was given (a later launch), with [url] as the intent's data. */
object AppStart {
    fun main(url: String? = null): MainActivity {
        bindServices()
        run.DeviceContent.install()
        AppPrefs.setShowPrivacyDialog(RuntimeEnvironment.getApplication(), false)
        // Consent was given before this launch: the application sets up its modules as its onCreate does then.
        (RuntimeEnvironment.getApplication() as MikaApplication).initPrivacy()
        val launch = Intent(Intent.ACTION_MAIN).setData(url?.let(Uri::parse))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        return main
    }

    /** The host's part: a bound service answers with its binder (Room's invalidation service). */
    fun bindServices() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MultiInstanceInvalidationService::class.java)
        val binder = Robolectric.setupService(MultiInstanceInvalidationService::class.java).onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /** The page on top of the main activity's navigation. */
    fun page(main: MainActivity): Fragment? = navHost(main).childFragmentManager.primaryNavigationFragment
}
