/*
 * After the bottom sheet's first global layout, sets its peek height to the measured height once,
 * then unregisters itself so later layouts leave the peek height unchanged.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GlobalLayoutPeekListener(val layout: FrameLayout, val behavior: CoordinatorLayout.Behavior<*>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // remove the listener
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // set the peek height
        val measuredHeight = layout.measuredHeight
        (behavior as BottomSheetBehavior<*>).peekHeight = measuredHeight
    }
}
