package app.util

/**
 * Forwards debug and error messages to LogUtil2, substituting an empty string for null messages.
 */
object Logger {
    @JvmStatic
    fun debug(tag: String, msg: String?) {
        app.event.LogUtil2.logDebug(tag, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        app.event.LogUtil2.logError(tag, msg ?: "")
    }
}
