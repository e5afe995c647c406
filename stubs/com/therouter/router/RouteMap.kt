// Stand-in for TheRouter's route table and its replace interceptors (cn.therouter:router is not
// served).
package com.therouter.router

import android.net.Uri
import com.therouter.router.interceptor.RouterReplaceInterceptor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private val routeMap = ConcurrentHashMap<String, RouteItem>()
internal val routerReplaceInterceptors = CopyOnWriteArrayList<RouterReplaceInterceptor>()

private fun pathOf(url: String): String = url.substringBefore('?').substringBefore('#').trimEnd('/')

fun addRouteItem(item: RouteItem) {
    routeMap[pathOf(item.path)] = item
}

fun addRouterReplaceInterceptor(interceptor: RouterReplaceInterceptor) {
    routerReplaceInterceptors.add(interceptor)
}

/** The entry of [url]'s path, a copy carrying the url's query parameters as string extras; null if none. */
fun matchRouteMap(url: String?): RouteItem? {
    if (url.isNullOrEmpty()) return null
    val item = routeMap[pathOf(url)]?.copy() ?: return null
    val uri = Uri.parse(url)
    if (!uri.isOpaque) {
        for (name in uri.queryParameterNames) {
            item.extras.putString(name, uri.getQueryParameter(name))
        }
    }
    return item
}
