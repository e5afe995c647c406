/*
 * Vertical tab bar that builds one MenuBarTab per entry of TabManager.tabs and stores each tab's
 * TabInfo in the view's tag. Clicks and the selectTab* methods both end in setCurrent, which sends
 * a tracking event and asks the TabListener before it moves the selection. While the bar is
 * attached, it collects the login state from an application-scoped UserViewModel and re-applies
 * every tab's info on each emission. That job is cancelled on detach.
 */
package com.lorretix.apps.mika.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope

import app.click.DebouncedClickListener
import app.tracking.BizTracker
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.business.kotlin.extension.isVisible
import ui.viewmodel.ViewModelHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MenuBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

  /**
   * The store and factory come from the application context, which must implement both interfaces
   * or the cast throws.
   */
  private val userViewModel: UserViewModel by ViewModelHelper.viewModelsFromView(
      this,
      UserViewModel::class,
      { (context.applicationContext as ViewModelStoreOwner).viewModelStore },
      { (context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory },
    )

  private var resumeJob: Job? = null

  private var tabListener: TabListener? = null
  private var currentView: View? = null
  private val tabs = mutableListOf<MenuBarTab>()

  init {
    orientation = VERTICAL
    TabManager.tabs.forEach { pageType ->
      val tab = MenuBarTab(context).apply {
        layoutParams = LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT
        )
        setOnClickListener(DebouncedClickListener(this@MenuBar))
        val tabInfo = TabManager.getTabInfo(pageType)
        tag = tabInfo
        setTabInfo(tabInfo)
      }
      tabs.add(tab)
      addView(tab)
    }
  }

  fun setTabListener(listener: TabListener) {
    tabListener = listener
  }

  fun selectTabById(curType: String) {
    tabs.forEachIndexed { index, view ->
      val tabInfo = view.tag ?: return@forEachIndexed
      if (tabInfo !is TabManager.TabInfo) {
        return@forEachIndexed
      }
      if (tabInfo.pageType == curType) {
        // A tab whose isJump is true is selected without notifying the other tabs.
        selectTab(index, !tabInfo.isJump)
      }
    }
  }

  fun selectTabByTitle(curTitle: String) {
    tabs.forEachIndexed { index, view ->
      val tabInfo = view.tag ?: return@forEachIndexed
      if (tabInfo !is TabManager.TabInfo) {
        return@forEachIndexed
      }
      var title = resources.getString(tabInfo.titleRes)
      kotlin.run {
        if (title == curTitle) {
          selectTab(index, !tabInfo.isJump)
        }
      }
    }
  }

  /**
   * @param notify 是否通知页面更改
   */
  fun selectTab(index: Int, notify: Boolean = false) {
    // Out-of-range indices are ignored. The target tab goes through setCurrent, including its
    // listener checks. With notify, the listener gets onTabUnselected for every other tab, even
    // tabs that were not selected. getChildAt(tabIndex) matches tabs[tabIndex] because only tabs
    // are added as children.
    if (index in tabs.indices) {
      tabs.forEachIndexed { tabIndex, view ->
        if (tabIndex == index) {
          setCurrent(view)
        } else {
          if (notify) {
            notifyTabChanged(tabIndex, this.getChildAt(tabIndex).tag as TabManager.TabInfo?)
          }
        }
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The context must be a LifecycleOwner, and the collection also ends when that lifecycle's
    // scope is cancelled.
    resumeJob = (context as LifecycleOwner).lifecycleScope.launch {
      userViewModel.loginStateFlow.collect {
        tabs.forEach { view ->
          val tabInfo = view.tag ?: return@forEach
          if (tabInfo !is TabManager.TabInfo) {
            return@forEach
          }
          view.setTabInfo(tabInfo)
        }
      }
    }
  }

  override fun onClick(v: View?) {
    if (tabs.isEmpty()) {
      return
    }
    setCurrent(v)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    resumeJob?.cancel()
  }

  private fun notifyTabChanged(position: Int, tabInfo: TabManager.TabInfo?) {
    tabListener?.onTabUnselected(position, tabInfo)
  }

  private fun setCurrent(view: View?) {
    view ?: return
    // Without a listener nothing happens: the selection doesn't change and no tracking event is
    // sent.
    val listener = tabListener ?: return
    val position = indexOfChild(view)
    if (position < 0) {
      return
    }
    val tab = view.tag as TabManager.TabInfo?
    reportTabClick(tab)

    // Tracking is reported before this check, so reselecting the current tab also sends a click
    // event.
    if (view == currentView) {
      listener.onTabReselected(position, tab)
      return
    }
    // A false return vetoes the switch and leaves the previous tab selected.
    if (listener.onTabWillSelect(position, tab)) {
      currentView?.let { current ->
        current.isSelected = false

        listener.onTabUnselected(
          indexOfChild(current),
          currentView?.tag as TabManager.TabInfo?
        )
      }
      view.isSelected = true
      currentView = view
    }
  }

  private fun reportTabClick(tab: TabManager.TabInfo?) {
    if (tab == null) {
      return
    }

    BizTracker.builder().eventId(50685).setPageTag("ditablan")
        .action("01")
        .append("STR_CON=${resources.getString(tab.titleRes)}")
        .setTypeOne()
        .send()
  }

  /**
   * 返回重启页面
   */
  fun resumeTabs() {
    // Each tab refreshes its state first, and MenuBarTab.onResume may hide a tab, so the
    // visibility check below sees the result. Only visible tabs send event 50684.
    tabs.forEach { tab ->
      tab.onResume()
      val tabInfo = tab.tag
      if (tabInfo is TabManager.TabInfo && tab.isVisible) {
        BizTracker.builder().eventId(50684).setPageTag("ditablan")
            .action("01")
            .append("STR_CON=${resources.getString(tabInfo.titleRes)}")
            .setTypeTwo()
            .send()
      }
    }
  }

  /**
   * onTabWillSelect decides whether a new tab may become selected. onTabUnselected reports a tab
   * losing selection and is also sent by selectTab with notify. onTabReselected fires when the
   * current tab is chosen again.
   */
  interface TabListener {
    fun onTabWillSelect(position: Int, tabInfo: TabManager.TabInfo?): Boolean
    fun onTabUnselected(position: Int, tabInfo: TabManager.TabInfo?)
    fun onTabReselected(position: Int, tabInfo: TabManager.TabInfo?)
  }

}
