/*
 * A plain View with a border API whose setters take size, color, gradient colors, orientation and
 * radius but change neither its state nor its drawing.
 */
package com.lorretix.baf.ui.common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import android.graphics.drawable.Drawable

class BAFBorderView(context: Context) : View(context) {
    // 不保存边框drawable，始终为null，以下边框设置均不生效
    var borderDrawable: Drawable?
        get() = null
        set(value) {}

    /**
     * Like every setter here, this returns without storing or applying the value.
     */
    fun setBorderSize(borderSize: Int) {
    }

    fun setBorderColor(@ColorInt borderColor: Int) {
    }

    fun setBorderColors(borderColors: IntArray) {
    }

    fun setBorderOrientation(borderOrientation: GradientDrawable.Orientation) {
    }

    fun setBorderRadius(borderRadius: Float) {
    }
}
