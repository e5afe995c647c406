// Stand-in for TheRouter (cn.therouter:router, not served on Maven Central): a route table of
// url -> page class, filled by the generated a/RouterMap__TheRouter__*.addRoute(), with the
// route-replace interceptors and the generated *__TheRouter__Autowired injectors.
// Only the members the app calls, under the library's names.
package com.therouter

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.therouter.router.AutowiredItem
import com.therouter.router.Navigator
import com.therouter.router.interceptor.AutowiredParser
import com.therouter.router.matchRouteMap
import java.util.LinkedList

object TheRouter {
    @JvmStatic
    var isDebug = false

    /** Parsers the generated injectors ask for each field; the default one reads the page's arguments. */
    @JvmStatic
    val parserList = LinkedList<AutowiredParser>().apply { add(ArgumentsParser) }

    @JvmStatic
    fun build(url: String): Navigator = Navigator(url)

    @JvmStatic
    fun isRouterPath(url: String?): Boolean = matchRouteMap(url) != null

    /** Runs the generated `<class>__TheRouter__Autowired.autowiredInject` of [any], if there is one. */
    @JvmStatic
    fun inject(any: Any?) {
        var clazz: Class<*>? = any?.javaClass
        while (clazz != null && clazz != Any::class.java) {
            val name = clazz.name + "__TheRouter__Autowired"
            val injector = runCatching { Class.forName(name) }.getOrNull()
            injector?.getMethod("autowiredInject", Any::class.java)?.invoke(null, any)
            clazz = clazz.superclass
        }
    }
}

/**
 * Gives a field the value of its key in the target's arguments (a Fragment's arguments or an
 * Activity's extras), converted to the field's type; null when the key is absent.
 */
internal object ArgumentsParser : AutowiredParser {
    @Suppress("UNCHECKED_CAST")
    override fun <T> parse(type: String?, target: Any?, item: AutowiredItem?): T? {
        val key = item?.key?.takeIf { it.isNotEmpty() } ?: return null
        val args: Bundle = (target as? Fragment)?.arguments ?: (target as? Activity)?.intent?.extras ?: return null
        if (!args.containsKey(key)) return null
        val value = args.get(key)
        return when (type) {
            "kotlin.Int" -> (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull()
            "kotlin.Long" -> (value as? Number)?.toLong() ?: value?.toString()?.toLongOrNull()
            "kotlin.Boolean" -> value as? Boolean ?: value?.toString()?.toBooleanStrictOrNull()
            "kotlin.String" -> value?.toString()
            else -> value
        } as T?
    }
}
