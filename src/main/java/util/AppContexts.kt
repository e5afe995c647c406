package util

import android.content.Context
import app.event.AppContextUtil

/** The application context, as set at start (AppContextUtil). */
val appContext: Context get() = AppContextUtil.getAppContext()

fun Context.overrideTransition(enterAnim: Int, exitAnim: Int) = AppContextUtil.overrideTransition(this, enterAnim, exitAnim)
