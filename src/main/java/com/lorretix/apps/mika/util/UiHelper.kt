/*
 * Holds stateless UI helpers for activities. They cover leaving for MainActivity after syncing the
 * app-wide UserViewModel, showing and hiding the soft keyboard, and detecting night mode. Others
 * style a transparent status bar, build a shake animation, validate text length and offer a
 * map-app chooser for a hospital route. The status-bar functions share setLightStatusBar for icon
 * colour and swallow every Throwable, so a failure can leave the window partly changed.
 */
package com.lorretix.apps.mika.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDActionSheet
import app.navigation.AppNavigator
import ui.viewmodel.ViewModelHelper
import app.click.DebouncedClickListener

object UiHelper {

    /**
     * Supplies the application's ViewModelStore instead of the activity's, so view models obtained
     * through it are shared app-wide and outlive the activity. The cast throws if the Application
     * is not a ViewModelStoreOwner.
     */
    class ViewModelStoreProvider(val activity: AppCompatActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return (activity.applicationContext as ViewModelStoreOwner).viewModelStore
        }
    }

    /**
     * Pairs with ViewModelStoreProvider, taking the default factory from the application in the
     * same way.
     */
    class DefaultFactoryProvider(val activity: AppCompatActivity) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return (activity.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
        }
    }

    /**
     * Reading value creates or fetches the shared UserViewModel, so syncBabyInfo is triggered
     * before MainActivity starts with bundle and uri. The current activity is finished straight
     * after.
     */
    fun startMainAndFinish(activity: AppCompatActivity, bundle: Bundle? = null, uri: Uri? = null) {
        val viewModelStoreProvider = ViewModelStoreProvider(activity)
        val factoryProvider = DefaultFactoryProvider(activity)
        ViewModelHelper.activityViewModels(activity, UserViewModel::class, viewModelStoreProvider, factoryProvider).value.syncBabyInfo()

        MainActivity.Companion.start(activity, bundle, uri)
        activity.finish()
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(view: View?) {
        // A null view, or a view without a context, makes this a no-op.
        if (view?.context != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 长度为空或不在4到12之间时返回true
     */
    fun isInvalidLength(str: String?): Boolean {
        // The bounds are inclusive: "abc" (3 chars) and any 13-char string are invalid, while
        // "abcd" and 12-char strings are valid.
        return str == null || str.length < 4 || str.length > 12
    }

    /**
     * 是否为深色模式
     */
    fun isDarkMode(activity: Activity?): Boolean {
        // Masking uiMode with UI_MODE_NIGHT_MASK compares only the night bits. A null activity,
        // null resources or any error counts as light mode.
        return if (activity?.resources != null) {
            try {
                (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    /**
     * 设置状态栏文字颜色
     */
    fun setLightStatusBar(window: Window, isDarkMode: Boolean) {
        try {
            // Dark mode clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to give light icons, and otherwise
            // the flag is set for dark icons; other visibility bits are kept.
            var mView = window.decorView.systemUiVisibility
            mView = if (isDarkMode) {
                mView and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                mView or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = mView
        } catch (_: Throwable) {
        }
    }

    /**
     * 设置透明状态栏
     */
    fun applyTransparentStatusBar(activity: Activity, usePaddingStatusBar: Boolean = false, isDarkMode: Boolean = isDarkMode(activity)) {
        // The default isDarkMode is evaluated at call time from the activity's current night mode.
        try {
            val window = activity.window
            // 清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 添加绘制系统栏背景的标志，允许设置自定义状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置系统UI可见性
            var visibility = window.decorView.systemUiVisibility
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar with
            // steady insets, and bits already set on the decor view stay set.
            visibility = visibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // IMMERSIVE_STICKY lets a swipe reveal the bar briefly without clearing these flags.
            if (usePaddingStatusBar) {
                // 隐藏状态栏
                visibility = visibility or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }

            window.decorView.systemUiVisibility = visibility
            // The transparent colour shows only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
            // added and FLAG_TRANSLUCENT_STATUS cleared above.
            window.statusBarColor = android.graphics.Color.TRANSPARENT

            // 设置状态栏字体颜色
            setLightStatusBar(window, isDarkMode)
        } catch (_: Throwable) {
        }
    }

    /**
     * 设置透明状态栏
     */
    fun applyTransparentStatusBarToWindow(window: Window, usePaddingStatusBar: Boolean = false, isDarkMode: Boolean = false) {
        // Runs the same steps as applyTransparentStatusBar on a bare Window. isDarkMode defaults
        // to false here, so icons turn dark unless the caller passes true.
        try {
            // 清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 添加绘制系统栏背景的标志，允许设置自定义状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置系统UI可见性
            var visibility = window.decorView.systemUiVisibility
            visibility = visibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            if (usePaddingStatusBar) {
                // 隐藏状态栏
                visibility = visibility or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }

            window.decorView.systemUiVisibility = visibility
            window.statusBarColor = android.graphics.Color.TRANSPARENT

            // 设置状态栏字体颜色
            setLightStatusBar(window, isDarkMode)
        } catch (_: Throwable) {
        }
    }

    /**
     * 创建左右抖动动画
     */
    fun createShakeAnimation(shakes: Int): Animation {
        // Moves from 0 to 10 px on x, and CycleInterpolator turns time into a sine of shakes
        // cycles, so the view swings between -10 and +10 px. With shakes = 5, each cycle takes 100
        // ms of the 500 ms.
        val shake = TranslateAnimation(0f, 10f, 0f, 0f)
        shake.interpolator = CycleInterpolator(shakes.toFloat())
        shake.duration = 500
        return shake
    }

    /**
     *  显示键盘
     */
    fun showKeyboardDelayed(view: View?) {
        if (view?.context != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view.requestFocus()
            // Focus is requested first, and showSoftInput runs 200 ms later on the view's thread.
            view.postDelayed({ showKeyboard(imm, view) }, 200)
        }
    }

    private fun showKeyboard(inputMethodManager: InputMethodManager, view: View) {
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    fun showMapChooser(context: Context, info: HospitalInfo) {
        // Each map item dismisses the sheet before opening that app's route to info, and cancel
        // only dismisses it. All three clicks go through DebouncedClickListener.
        val sheet = BAFDActionSheet(context)
        sheet.setTitleText("请选择地图", R.color.mk_color_9f9f9f)
        sheet.setFunctionTextColor(R.color.mk_color_1f1f1f)
            .addFunctionItem("高德地图", -1, DebouncedClickListener { v ->
                sheet.dismiss()
                AppNavigator.openAmapRoute(context, info)
            })
            .addFunctionItem("百度地图", -1, DebouncedClickListener { v ->
                sheet.dismiss()
                AppNavigator.openBaiduMapRoute(context, info)
            })
            .setNegativeButton(
                "取消",
                R.color.mk_color_222222,
                DebouncedClickListener { v -> sheet.dismiss() })
            .show()
    }
}
