package com.github.selroza

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ReportHelper
import androidx.navigation.fragment.NavHostFragment
import app.dialog.showDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class NavRootPage : Fragment()
class NavPageA : Fragment()
class NavPageB : Fragment()
class NavDialogPage : DialogFragment()

/** Hosts the navigator the way MainActivity does: proxy factory, nav host in a container, root page. */
class NavHostActivity : FragmentActivity() {
    lateinit var host: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        ReportHelper.proxyFragmentFactory(this)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        host = j(CONTAINER)!!
        host.loadRoot(NavRootPage::class)
    }

    companion object {
        const val CONTAINER = 0x7f0a7001
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavNavigatorTest {
    @Test
    fun pushPopRootAndDialog() {
        val activity = Robolectric.buildActivity(NavHostActivity::class.java).setup().get()
        val nav = activity.host.navController
        fun top(): Fragment {
            shadowOf(Looper.getMainLooper()).idle()
            return activity.host.childFragmentManager.primaryNavigationFragment!!
        }
        assertTrue(top() is NavRootPage)
        assertSame(activity.host, activity.j(NavHostActivity.CONTAINER))

        nav.w(NavPageA::class) { e(bundleOf("id" to 7)) }
        assertEquals(7, top().requireArguments().getInt("id"))
        assertTrue(activity.host.childFragmentManager.fragments.first().let { it is NavRootPage && it.isHidden })
        nav.x(NavPageB::class)
        nav.w(NavPageA::class) { h(LaunchMode.SINGLE_TASK) }
        assertEquals(listOf("root", NavPageA::class.java.name), stack(nav))

        val made = NavPageB().apply { arguments = bundleOf("from" to "route") }
        nav.v(Fragment::class, c { i(true) }) { made }
        assertSame(made, top())
        assertEquals("route", top().requireArguments().getString("from"))
        assertEquals(listOf("root", NavPageB::class.java.name), stack(nav))

        nav.x(NavPageA::class)
        nav.t(NavPageB::class)
        assertSame(made, top())
        nav.popBackStack()
        assertTrue(top() is NavRootPage)
        nav.x(NavPageA::class)
        nav.x(NavPageB::class)
        nav.r("root", false)
        assertTrue(top() is NavRootPage)

        nav.showDialog(NavDialogPage::class, bundleOf("title" to "t"))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.host.childFragmentManager.fragments.filterIsInstance<NavDialogPage>().single()
        assertEquals("t", dialog.requireArguments().getString("title"))
        assertTrue(dialog.requireDialog().isShowing)
    }

    private fun stack(nav: androidx.navigation.NavController): List<String?> =
        nav.currentBackStack.value.map { it.destination }.filter { it !is androidx.navigation.NavGraph }
            .map { it.route ?: (it as androidx.navigation.fragment.FragmentNavigator.Destination).className }
}
