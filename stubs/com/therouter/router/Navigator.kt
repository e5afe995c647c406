// Stand-in for TheRouter's Navigator (cn.therouter:router is not served): builds the page of a
// route url, after the replace interceptors have had their say.
package com.therouter.router

import android.os.Bundle
import androidx.fragment.app.Fragment

class Navigator(val url: String?) {
    val extras = Bundle()

    fun fillParams(action: (Bundle) -> Unit): Navigator {
        action(extras)
        return this
    }

    /** The page of the route (its class made by reflection, arguments = the route's extras); null if unknown. */
    fun createFragment(): Fragment? {
        var item = matchRouteMap(url)?.also { it.extras.putAll(extras) }
        for (interceptor in routerReplaceInterceptors) {
            item = interceptor.replace(item)
        }
        item ?: return null
        val fragment = Class.forName(item.className).getDeclaredConstructor().newInstance() as? Fragment
        fragment?.arguments = Bundle(item.extras)
        return fragment
    }
}
