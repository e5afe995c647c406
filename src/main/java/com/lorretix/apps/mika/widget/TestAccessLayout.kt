package com.lorretix.apps.mika.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.navigation.Navigation
import app.navigation2.TestPageNavigator
import app.touch.GuideTouchHandler
import app.touch.TouchActionList

/**
 * Root of the login and mine pages: it watches every tap (without taking any) and opens the debug
 * page when the hidden tap sequence of [TestPageNavigator] is tapped.
 */
class TestAccessLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var touchHandler: GuideTouchHandler? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        handler()?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    /** Built on the first tap, once the page sits in its navigation host. */
    private fun handler(): GuideTouchHandler? {
        if (touchHandler == null) {
            val navController = try {
                Navigation.findNavController(this)
            } catch (e: IllegalStateException) {
                return null
            }
            touchHandler = GuideTouchHandler(context, TouchActionList(TestPageNavigator(navController)))
        }
        return touchHandler
    }
}
