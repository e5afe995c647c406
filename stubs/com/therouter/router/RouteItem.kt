// Stand-in for TheRouter's route entry (cn.therouter:router is not served): a path, the page class
// it opens, and the arguments it carries.
package com.therouter.router

import android.os.Bundle

class RouteItem(
    var path: String,
    var className: String,
    var action: String,
    var description: String,
) {
    val extras = Bundle()

    fun copy(): RouteItem = RouteItem(path, className, action, description).also { it.extras.putAll(extras) }

    /** The path with the string, number and boolean extras as its query. */
    fun getUrlWithParams(): String {
        val query = extras.keySet().mapNotNull { key ->
            when (val value = extras.get(key)) {
                is String, is Number, is Boolean, is Char -> key + "=" + android.net.Uri.encode(value.toString())
                else -> null
            }
        }
        if (query.isEmpty()) return path
        return path + (if (path.contains("?")) "&" else "?") + query.joinToString("&")
    }
}
