package player

import android.content.Context

/**
 * The app-wide player holder that the main page releases when it goes (unless it is only being
 * recreated). Release drops the instance, so the next getInstance starts a fresh one.
 */
class ExoPlayerUtil private constructor(val context: Context) {

    fun release() {
        synchronized(ExoPlayerUtil) {
            if (instance === this) instance = null
        }
    }

    companion object {
        private var instance: ExoPlayerUtil? = null

        @JvmStatic
        fun getInstance(context: Context): ExoPlayerUtil = synchronized(this) {
            instance ?: ExoPlayerUtil(context.applicationContext).also { instance = it }
        }
    }
}
