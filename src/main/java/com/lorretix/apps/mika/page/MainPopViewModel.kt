/*
 * Hosts one pop-up fragment at a time in a container view handed in by attach, and carries results
 * back through a shared flow. Until attach stores the fragment manager and container, show and
 * dismiss do nothing and isShowing returns false. show and dismiss run their transactions in
 * viewModelScope, and onCleared removes the fragment and drops the container reference.
 */
package com.lorretix.apps.mika.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 主页面弹出 fragment 复用同一个 container，并通过 resultFlow 返回数据
 */
class MainPopViewModel : ViewModel() {
    private var navController: NavController? = null
    private var fragmentManager: FragmentManager? = null
    private var container: ViewGroup? = null
    private var fragment: Fragment? = null
    /**
     * Has no replay, so a bundle passed to result while no collector is active is dropped rather
     * than kept for a later one.
     */
    private val resultFlow = MutableSharedFlow<Bundle?>()

    private fun clearContainer() {
        val container = container ?: return
        try {
            container.removeAllViews()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            this.container = null
        }
    }

    /**
     * The finally block clears the fragment and hides the container even if the removal throws, so
     * isShowing reports false afterwards.
     */
    private fun hideFragment() {
        val container = container ?: return
        val fragment = fragment ?: return
        try {
            fragmentManager
                ?.beginTransaction()
                ?.remove(fragment)
                ?.commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            this.fragment = null
            container.visibility = View.GONE
        }
    }

    private fun showFragment(fragment: Fragment) {
        val container = container ?: return
        // replace needs a real view id, so a container without one returns here and nothing is
        // changed.
        if (container.id == View.NO_ID) return
        try {
            fragmentManager
                ?.beginTransaction()
                ?.replace(container.id, fragment)
                ?.commitNowAllowingStateLoss()
            this.fragment = fragment
            container.visibility = View.VISIBLE
        } catch (e: Throwable) {
            e.printStackTrace()
            this.fragment = null
            container.visibility = View.GONE
        }
    }

    fun show(fragment: Fragment) {
        viewModelScope.launch {
            showFragment(fragment)
        }
    }

    fun dismiss() {
        viewModelScope.launch {
            hideFragment()
        }
    }

    fun getBundleIfPresent(key: String, bundle: Bundle): Bundle? {
        // Returns the same bundle when key is present, otherwise null.
        return if (bundle.containsKey(key)) bundle else null
    }

    fun getResultFlow(): MutableSharedFlow<Bundle?> {
        return resultFlow
    }

    fun attach(navController: NavController?, fragmentManager: FragmentManager, container: ViewGroup) {
        this.navController = navController
        this.fragmentManager = fragmentManager
        this.container = container
    }

    fun isShowing(): Boolean {
        val container = container ?: return false
        val fragment = fragment ?: return false
        return fragment.isAdded && container.visibility == View.VISIBLE
    }

    fun withNavController(callback: (NavController) -> Unit) {
        navController?.let {
            callback.invoke(it)
        }
    }

    fun result(bundle: Bundle?) {
        viewModelScope.launch {
            getResultFlow().emit(bundle)
        }
    }

    /**
     * hideFragment must run before clearContainer, since it returns early once the container
     * reference is null.
     */
    override fun onCleared() {
        super.onCleared()
        hideFragment()
        clearContainer()
    }
}
