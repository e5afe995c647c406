// Stand-in for TheRouter's interceptor types (cn.therouter:router is not served).
package com.therouter.router.interceptor

import com.therouter.router.AutowiredItem
import com.therouter.router.RouteItem

/** Swaps the route about to be opened for another (or null to open nothing). */
abstract class RouterReplaceInterceptor {
    abstract fun replace(routeItem: RouteItem?): RouteItem?
}

/** Gives the value of one autowired field, or null to leave it as it is. */
interface AutowiredParser {
    fun <T> parse(type: String?, target: Any?, item: AutowiredItem?): T?
}
