package com.lorretix.business.kotlin.extension

import androidx.annotation.DimenRes
import app.init2.AppContext

/** A dimension resource of the app, in whole pixels (the application is stored by MikaApplication first thing). */
object DimenUtils {
    @JvmStatic
    fun dimenToPx(@DimenRes id: Int): Int = AppContext.application.resources.getDimensionPixelSize(id)
}
