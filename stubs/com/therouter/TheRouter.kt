// Stand-in for TheRouter (cn.therouter:router, not served on Maven Central): a route table of
// url -> page class, filled by the generated a/RouterMap__TheRouter__*.addRoute(), with the
// route-replace interceptors and the generated *__TheRouter__Autowired injectors.
// Only the members the app calls, under the library's names.
package com.therouter

import com.therouter.router.Navigator
import com.therouter.router.interceptor.AutowiredParser
import com.therouter.router.matchRouteMap
import java.util.LinkedList

object TheRouter {
    @JvmStatic
    var isDebug = false

    /** Parsers the generated injectors ask for each field; none is registered by default. */
    @JvmStatic
    val parserList = LinkedList<AutowiredParser>()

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
