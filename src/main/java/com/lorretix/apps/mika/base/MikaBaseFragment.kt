/*
 * Base fragment that keeps the activity from onAttach and offers helpers built on it: a status-bar
 * tint on every resume, child fragment transactions, a single tracked loading dialog and keyboard
 * calls through UiHelper. onCreate runs TheRouter injection on the fragment, so injected fields
 * are set once super.onCreate returns. The activity-based helpers rely on onAttach having run
 * first.
 */
package com.lorretix.apps.mika.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.lorretix.apps.mika.util.UiHelper
import com.therouter.TheRouter
import widget.LoadingDialog

open class MikaBaseFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {
    private var loadingDialog: Dialog? = null
    private lateinit var _Activity: Activity

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this._Activity = activity
    }

    /**
     * 返回状态栏是否保持深色调。
     */
    open fun isStatusBarDark(): Boolean = false

    /**
     * 返回状态栏是否保持浅色调。
     */
    open fun isStatusBarLight(): Boolean = false

    /**
     * True once the activity is finishing or destroyed, or once this fragment is detached or being
     * removed.
     */
    open fun isActivityDestroyed(): Boolean {
        return _Activity.isFinishing || _Activity.isDestroyed || isDetached || isRemoving
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TheRouter.inject(this)
    }

    override fun onResume() {
        super.onResume()
        checkStatusBarLight()
    }

    /**
     * Light wins over dark when both return true. With neither set, the flag follows
     * UiHelper.isDarkMode; for example, dark mode on gives setLightStatusBar(window, true).
     */
    protected fun checkStatusBarLight() {
        when {
            isStatusBarLight() -> UiHelper.setLightStatusBar(
                requireActivityOrThrow().window,
                true
            )

            isStatusBarDark() -> UiHelper.setLightStatusBar(
                requireActivityOrThrow().window,
                false
            )

            else -> {
                UiHelper.setLightStatusBar(
                    requireActivityOrThrow().window,
                    UiHelper.isDarkMode(requireActivityOrThrow())
                )
            }
        }
    }

    protected fun findNavHostFragment(): Fragment? {
        var fragment = this as Fragment?
        while (fragment != null) {
            if (fragment is NavHostFragment) {
                return fragment
            }
            fragment = fragment.parentFragment
        }
        return null
    }

    /**
     * Returns the last entry of the parent manager's fragment list, or null when that list is
     * empty.
     */
    protected fun getTopFragment(): Fragment? {
        return parentFragmentManager.fragments.lastOrNull()
    }

    protected fun requireActivityOrThrow(): Activity {
        return this._Activity
    }

    fun getHostActivity(): Activity = requireActivityOrThrow()

    val hostContext: Context get() = requireActivityOrThrow()

    val pageContext: Context get() = requireActivityOrThrow()

    /**
     * Commits synchronously, so the child is added when this returns; replaceChildFragment below
     * commits asynchronously instead.
     */
    protected fun addChildFragment(@IdRes containerId: Int, fragment: Fragment, tag: String?) {
        childFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .commitNowAllowingStateLoss()
    }

    protected fun replaceChildFragment(@IdRes containerId: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * With a state such as STARTED, the hidden child's lifecycle is capped there in the same
     * transaction; null leaves the cap alone.
     */
    protected fun hideChildFragment(fragment: Fragment, state: Lifecycle.State?) {
        val tx: FragmentTransaction = childFragmentManager.beginTransaction().hide(fragment)
        state?.let { tx.setMaxLifecycle(fragment, it) }
        tx.commitNowAllowingStateLoss()
    }

    protected fun showChildFragment(fragment: Fragment, state: Lifecycle.State?) {
        val tx: FragmentTransaction = childFragmentManager.beginTransaction().show(fragment)
        state?.let { tx.setMaxLifecycle(fragment, it) }
        tx.commitNowAllowingStateLoss()
    }

    /**
     * Each call builds a new dialog and overwrites loadingDialog, so dismissLoadingDialog reaches
     * only the latest one; touching outside does not cancel it.
     */
    protected fun showLoadingDialog(message: String? = ""): Dialog {
        val dialog = LoadingDialog(requireActivityOrThrow())
        dialog.setMessage(message)
        dialog.setCanceledOnTouchOutside(false)
        loadingDialog = dialog
        dialog.show()
        return dialog
    }

    protected fun dismissLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Only hides the keyboard from the activity's decor view; hideKeyboard, dismissKeyboard and
     * dismissSelf all call this.
     */
    protected fun applyWindowInsets() {
        UiHelper.hideKeyboard(requireActivityOrThrow().window.decorView)

    }

    /**
     * Shows the keyboard for view through UiHelper.showKeyboardDelayed, the same call that
     * showKeyboard makes.
     */
    protected fun applyStatusBarMargin(view: View) {
        UiHelper.showKeyboardDelayed(view)
    }

    protected fun hideKeyboard() = applyWindowInsets()

    protected fun dismissKeyboard() = applyWindowInsets()

    protected fun dismissSelf() = applyWindowInsets()

    protected fun showKeyboard(view: View?) = UiHelper.showKeyboardDelayed(view)

    /** Drops what the page's view holds here (the loading dialog) before the view goes. */
    protected fun releaseViewResources() {
        dismissLoadingDialog()
        // Dropping the reference after dismissing makes any later dismissLoadingDialog a no-op.
        loadingDialog = null
    }
}
