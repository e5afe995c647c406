package ui.attrs

import android.content.Context
import android.content.res.Configuration
import app.event.BizConfigUtil

/**
 * Feature switches of this device. The switches come from the app's remote config "mika" (a value
 * "1" or "true" turns one on); the screen classes come from the device configuration. Read once in
 * [init], after the remote config is loaded.
 */
object AppFeatures {

    private val switches = HashMap<String, Boolean>()
    private var screenLayout = 0

    @JvmStatic
    fun init(context: Context) {
        for (key in listOf("enabled", "simple_mode", "mika_disabled", "mika_locked", "silent_mode",
                "restricted_mode", "feature_one", "feature_two")) {
            val value = BizConfigUtil.getConfigParams(context, key, null, 4, null)
            switches[key] = value == "1" || value.equals("true", ignoreCase = true)
        }
        screenLayout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    }

    private fun on(key: String) = switches[key] == true

    @JvmStatic fun isEnabled() = on("enabled")
    @JvmStatic fun isSimpleMode() = on("simple_mode")
    @JvmStatic fun isMikaDisabled() = on("mika_disabled")
    @JvmStatic fun isMikaLocked() = on("mika_locked")
    @JvmStatic fun isSilentMode() = on("silent_mode")
    @JvmStatic fun isRestrictedMode() = on("restricted_mode")
    @JvmStatic fun isFeatureOne() = on("feature_one")
    @JvmStatic fun isFeatureTwo() = on("feature_two")
    @JvmStatic fun isLargeScreen() = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
    @JvmStatic fun isWideScreen() = screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE
}
