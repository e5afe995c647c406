package appmode

import app.config.AppConfig
import app.event.BizConfigUtil

/**
 * The app's special modes, in which voice is off: taken from the app's remote config "mika"
 * (a value "1" or "true" turns one on).
 */
object AppMode {

    private fun on(key: String): Boolean {
        val value = BizConfigUtil.getConfigParams(AppConfig.getContext(), key, null, 4, null)
        return value == "1" || value.equals("true", ignoreCase = true)
    }

    @JvmStatic
    fun isWeightStudyMode() = on("weight_study_mode")

    @JvmStatic
    fun isWindowMode() = on("window_mode")
}
