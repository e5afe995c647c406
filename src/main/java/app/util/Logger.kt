package app.util

/**
 * Null messages are passed on as empty strings, so callers need no null check.
 */
object Logger {
    @JvmStatic
    fun debug(tag: String, msg: String?) {
        vd.Logger.debug(tag, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        vd.Logger.error(tag, msg ?: "")
    }
}
