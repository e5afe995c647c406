/*
 * Base DialogFragment that inflates the given layout, forces the full-screen no-title style in
 * onCreate, and styles the dialog's window as it is created. Subclasses tune that styling through
 * getBackgroundAlpha, shouldSetTransparentBackground and shouldAdjustStatusBar, and can reach the
 * attached activity and the nearest NavHostFragment.
 */
package com.lorretix.apps.mika.base

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R

/**
 * 统一处理 DialogFragment 样式。
 */
abstract class MikaBaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {
    /**
     * Set in onAttach; reading it through requireActivityOrThrow before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _Activity: Activity

    /**
     * 自定义背景遮罩透明度（如 0.6f）。
     *
     * 仅在 [shouldSetTransparentBackground] 返回 true 时生效。
     */
    open fun getBackgroundAlpha(): Float = 0f

    /**
     * 统一设置 Dialog 全屏样式。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog runs, for the dialog to be built
        // with it.
        setStyle(
            STYLE_NO_TITLE,
            R.style.mk_full_screen_dialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        applyWindowStyle(dialog.window)
        return dialog
    }

    private fun applyWindowStyle(window: Window?) {
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        window ?: return

        // 隐藏键盘
        UiHelper.hideKeyboard(window.decorView)


        // 根据主题状态设置状态栏颜色
        if (shouldAdjustStatusBar()) {
            UiHelper.applyTransparentStatusBarToWindow(window)
        }

        // 设置深色透明背景，模拟完整遮罩效果
        if (shouldSetTransparentBackground()) {
            val bg = ColorDrawable(Color.BLACK)
            // Scales the 0..1 alpha to 0..255 by truncation; for example, 0.6f gives 153, while
            // the default 0f gives a fully transparent black.
            bg.alpha = (getBackgroundAlpha() * 255).toInt()
            window.setBackgroundDrawable(bg)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this._Activity = activity
    }

    /**
     * Starts at this fragment and walks up the parentFragment links, returning the first
     * NavHostFragment found, or null when there is none.
     */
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
     * 是否需要设置透明背景，默认开启。
     *
     * 若子类希望沿用系统默认背景，可重写为 false。
     */
    open fun shouldSetTransparentBackground(): Boolean = true

    /**
     * 是否需要调整状态栏，默认开启。
     *
     * 可在子类重写返回 false 关闭自动调整。
     */
    open fun shouldAdjustStatusBar(): Boolean = true

    protected fun requireActivityOrThrow(): Activity {
        return this._Activity
    }
}
