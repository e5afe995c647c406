/*
 * Wraps the process-wide default greenrobot EventBus so that posting, registering and
 * unregistering never throw to the caller; any exception is printed and logged instead. Any object
 * can be posted, with Event as an open holder for a tag, a message and a payload.
 */
package app.event

import de.greenrobot.event.EventBus

abstract class EventBusHelper {

    open class Event(
        @JvmField var tag: String = "",
        @JvmField var message: String = "",
        @JvmField var payload: Any? = null
    )

    companion object {
        private val TAG = EventBusHelper::class.java.simpleName

        val bus: EventBus get() = EventBus.getDefault()

        fun post(event: Any) {
            try {
                EventBus.getDefault().post(event)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil2.logInfo(TAG, "post e[$e]")
            }
        }

        fun register(o: Any) {
            try {
                // EventBus throws when the same subscriber is registered twice, so this check lets
                // callers register repeatedly without error.
                if (!EventBus.getDefault().isRegistered(o)) {
                    EventBus.getDefault().register(o)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil2.logInfo(TAG, "register e[$e]")
            }
        }

        fun unregister(o: Any) {
            try {
                EventBus.getDefault().unregister(o)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil2.logInfo(TAG, "unregister e[$e]")
            }
        }
    }
}
