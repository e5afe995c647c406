// Stand-in for the navigator library's fragment-factory hook (the Fragivity-like navigator,
// com.github.selroza, is not served). It lets a page pushed as an instance (NavController.v) be
// the one the FragmentManager creates.
package androidx.fragment.app

import com.github.selroza.takePendingFragment

object ReportHelper {
    /** Installs the proxy factory on [activity]; call it before super.onCreate. */
    @JvmStatic
    fun proxyFragmentFactory(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        val inner = fm.fragmentFactory
        fm.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                takePendingFragment(className) ?: inner.instantiate(classLoader, className)
        }
    }
}
