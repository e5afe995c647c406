/*
 * No-op navigation hooks for TheRouter's Navigator; subclasses override only the create, start,
 * stop or result steps they need.
 */
package app.router

import android.app.Activity
import com.therouter.router.Navigator

open class NavigatorCallback {

    open fun onCreate(navigator: Navigator, activity: Activity) {}

    open fun onStart(navigator: Navigator) {}

    open fun onStop(navigator: Navigator) {}

    open fun onResult(navigator: Navigator, resultCode: Int) {}
}
