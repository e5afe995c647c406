package com.lorretix.business.kotlin.extension

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/** Shown, attached, and at least partly inside the screen. */
fun View.isVisibleOnScreen(): Boolean = isShown && getGlobalVisibleRect(Rect())

fun View.applyPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)

/** The activity behind the view's context, or null. */
fun View.findActivity(): Activity? {
    var c = context
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}
