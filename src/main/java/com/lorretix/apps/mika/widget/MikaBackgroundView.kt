/*
 * Full-size background image whose drawable depends on the current baby and on dark mode.
 * updateBackground gets the drawable from the companion resolver, then either draws it or, in dark
 * mode, clears the image and paints black. It caches the last choice to skip redundant reloads. It
 * re-checks on configuration changes and, while attached, on two local broadcast actions.
 */
package com.lorretix.apps.mika.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.findActivity

import app.broadcast.LocalBroadcastHelper
import app.event.AppContextUtil
import app.event.LogUtil2
import app.settings2.BabyInfoUtil
import ui.attrs.StyleAttrs

class MikaBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  private var bgResId: Int = R.drawable.mk_main_bg
  private var cachedBgRes: Int? = null
  private var cachedNightMode: Boolean? = null

  companion object BgResolver {
    /**
     * Process-wide flag written as a side effect of every resolveBgRes call, so it reflects the
     * last resolution made by any instance.
     */
    private var nightModeOn: Boolean = false
    fun isNightModeOn(): Boolean {
      return nightModeOn
    }

    fun resolveBgRes(context: Context, defaultRes: Int = R.drawable.mk_main_bg): Int {
      val nightMode: Boolean
      if (AppContextUtil.isLoggedIn()) {
        val babyInfo: BabyInfo = BabyInfoUtil.getCurrentBaby(context)
        // The boy drawable is used only for a logged-in user whose current baby has status 3 and a
        // gender other than "girl". Otherwise the caller's default is returned.
        nightMode = babyInfo.status == 3 && babyInfo.gender != "girl"
      } else {
        nightMode = false
      }
      nightModeOn = nightMode
      return when {
        nightMode -> R.drawable.mk_main_bg_boy
        else -> defaultRes
      }
    }
  }

  init {
    this.scaleType = ImageView.ScaleType.FIT_XY
    readAttributes(attrs)
    // The initial load runs after readAttributes, so it resolves with the drawable taken from the
    // XML attribute.
    updateBackground(true)


  }

  private fun readAttributes(attrs: AttributeSet?) {
    context.obtainStyledAttributes(attrs, StyleAttrs.mikaBackgroundViewAttrs).apply {
      bgResId = getResourceId(0, R.drawable.mk_main_bg)
      recycle()
    }
  }

  private fun updateBackground(force: Boolean) {
    val activeRes = resolveBgRes(context, bgResId)
    val resourceName = resources.getResourceName(activeRes)
    val dark = UiHelper.isDarkMode(findActivity())
    LogUtil2.logDebug(
      "MikaBackgroundView",
      "updateBg: force=$force nightModeOn=$dark resourceName=$resourceName"
    )

    // Example: a broadcast that changes the resolved drawable changes cachedBgRes, so the image is
    // reloaded. A configuration change with the same drawable and the same dark state skips the
    // reload.
    if (force || cachedBgRes != activeRes || cachedNightMode != dark) {
      if (dark) {
        setImageBitmap(null)
        setBackgroundColor(Color.BLACK)
      } else {
        setImageResource(activeRes)
      }
      cachedBgRes = activeRes
      cachedNightMode = dark
    }
  }

  private val nightModeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      updateBackground(false)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    LocalBroadcastHelper.registerActions(
      context,
      nightModeReceiver,
      "com.lorretix.apps.pregnancy.prenancy.changed",
      "com.lorretix.apps.baby_info_modify"
    )
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    updateBackground(false)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    LocalBroadcastHelper.unregisterLocal(context, nightModeReceiver)
  }



}
