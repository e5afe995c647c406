/*
 * A single menu-bar tab that inflates an icon, a label and a circular avatar, which setTabInfo
 * lays out from a TabInfo. setTabInfo first resets the tab to a 32dp icon with the avatar hidden.
 * It then applies per-page tweaks: a larger TAB_HOME icon, the user's avatar for TAB_MINE when
 * logged in, and visibility tied to car mode for TAB_EMG. onResume re-applies the TAB_MINE and
 * TAB_EMG tweaks and reads the TabInfo from the view's tag, so the tag must already be set.
 */
package com.lorretix.apps.mika.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.invisible
import com.lorretix.business.kotlin.extension.show
import com.facebook.drawee.view.SimpleDraweeView

import app.event.AppContextUtil
import app.settings2.AppPrefs
import app.settings2.UserPrefs
import imageloader.ImageLoaderFacade

class MenuBarTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val iconView: ImageView
  private val labelView: TextView
  private val avatarView: SimpleDraweeView

  init {
    inflate(context, R.layout.mk_widget_menu_bar_tab, this)
    iconView = findViewById<ImageView>(R.id.mk_menu_bar_tab_icon)
    labelView = findViewById(R.id.mk_menu_bar_tab_text)
    avatarView = findViewById<SimpleDraweeView>(R.id.mk_menu_bar_tab_avatar)
    minimumHeight = DimenUtils.dimenToPx(R.dimen.dp_66)
  }

  fun setTabInfo(tabInfo: TabManager.TabInfo) {
    iconView.setImageResource(tabInfo.iconRes)
    labelView.setText(tabInfo.titleRes)
    val iconWidth = DimenUtils.dimenToPx(R.dimen.dp_32)
    // If the icon has no layout params, the first branch creates them with only the width set. The
    // height block then finds them present and sets just the height.
    if (iconView.layoutParams != null) {
      iconView.layoutParams.width = iconWidth
    } else {
      iconView.layoutParams = ViewGroup.MarginLayoutParams(iconWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    val iconHeight = DimenUtils.dimenToPx(R.dimen.dp_32)
    if (iconView.layoutParams != null) {
      iconView.layoutParams.height = iconHeight
    } else {
      iconView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconHeight)
    }
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
      topMargin = DimenUtils.dimenToPx(R.dimen.dp_16)
    }
    // Resetting first means a TAB_MINE tab that is re-applied after logout doesn't keep showing
    // the avatar.
    iconView.show()
    avatarView.hide()
    if (tabInfo.pageType == "TAB_HOME") {
      setHomeIconSize()
    } else if (tabInfo.pageType == "TAB_MINE") {
      setMineIcon()
    } else if (tabInfo.pageType == "TAB_EMG") {
      onEmgTabChange()
    }
  }

  fun onResume() {
    val tabInfo = tag
    if (tabInfo is TabManager.TabInfo) {
      if (tabInfo.pageType == "TAB_MINE") {
        setMineIcon()
      } else if (tabInfo.pageType == "TAB_EMG") {
        onEmgTabChange()
      }
    }
  }

  private fun onEmgTabChange() {
    if (AppPrefs.isCarMode(context)) {
      // GONE rather than INVISIBLE, so the tab takes no room in the bar when car mode is off.
      visibility = View.VISIBLE
    } else {
      visibility = View.GONE
    }
  }

  private fun setHomeIconSize() {
    val iconWidth = DimenUtils.dimenToPx(R.dimen.dp_44)
    if (iconView.layoutParams != null) {
      iconView.layoutParams.width = iconWidth
    } else {
      iconView.layoutParams = ViewGroup.MarginLayoutParams(iconWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    val iconHeight = DimenUtils.dimenToPx(R.dimen.dp_44)
    if (iconView.layoutParams != null) {
      iconView.layoutParams.height = iconHeight
    } else {
      iconView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconHeight)
    }
  }

  private fun setMineIcon() {
    if (AppContextUtil.isLoggedIn()) {
      avatarView.show()
      iconView.invisible()
      val avatar: String = UserPrefs.getHead(context)
      // The placeholder and the failure image are both the default circular person icon, so an
      // empty or broken head URI still shows an avatar.
      ImageLoaderFacade.builderFor(avatarView).setUri(avatar).setCircle(true)
          .setPlaceholderResId(R.drawable.biz_default_person_circle_icon)
          .setFailureResId(R.drawable.biz_default_person_circle_icon).setPlaceholderScaleType(
            ImageView.ScaleType.CENTER_CROP
          ).setFailureScaleType(ImageView.ScaleType.CENTER_CROP).load()
    } else {
      avatarView.hide()
      iconView.show()
    }
  }
}
