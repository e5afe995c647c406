// Stand-in for the Fragivity-like fragment navigator (com.github.selroza, a JitPack artifact not
// served on Maven Central). Pages are Kotlin classes: each one becomes a destination of the
// NavHostFragment's graph the first time it is pushed, on the served androidx navigation 2.7.7.
package com.github.selroza

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import kotlin.reflect.KClass

/** How a pushed page treats an instance of its class already on the back stack. */
enum class LaunchMode { STANDARD, SINGLE_TOP, SINGLE_TASK }

/** Options of one push: arguments, launch mode, whether the current page is popped, animations. */
class PushOptions {
    internal var arguments: Bundle? = null
    internal var launchMode = LaunchMode.STANDARD
    internal var popSelf = false
    internal var animated = false
    internal var enterAnim = -1
    internal var exitAnim = -1

    /** Arguments of the pushed page. */
    fun arguments(bundle: Bundle?) {
        arguments = bundle
    }

    fun launchMode(mode: LaunchMode) {
        launchMode = mode
    }

    /** Pops the current page as the new one is pushed. */
    fun popSelf(popSelf: Boolean) {
        this.popSelf = popSelf
    }

    /** Keeps a single instance on top: pushing the page shown again reuses it. */
    fun singleTop() {
        launchMode = LaunchMode.SINGLE_TOP
    }

    companion object {
        private var defaults: () -> PushOptions = { PushOptions() }

        /** Sets the options every push starts from. */
        fun setDefaults(provider: () -> PushOptions) {
            defaults = provider
        }

        internal fun create(): PushOptions = defaults()
    }
}

/** Uses the standard page animations. */
fun PushOptions.defaultAnimations() {
    enterAnim = android.R.anim.fade_in
    exitAnim = android.R.anim.fade_out
}

/** Options starting from the defaults. */
fun pushOptions(block: PushOptions.() -> Unit): PushOptions = PushOptions.create().apply(block)

/** Options built from scratch, with animations on or off. */
fun newPushOptions(animated: Boolean, block: PushOptions.() -> Unit): PushOptions = PushOptions().apply {
    this.animated = animated
    block()
}

/** Finds the NavHostFragment in the container [id], adding one there if it holds none. */
fun FragmentActivity.findNavHost(@IdRes id: Int): NavHostFragment? {
    val fm = supportFragmentManager
    (fm.findFragmentById(id) as? NavHostFragment)?.let { return it }
    val host = NavHostFragment()
    fm.beginTransaction().add(id, host).setPrimaryNavigationFragment(host).commitNow()
    return host
}

/** Loads [root] as the start page, under the route "root". */
fun NavHostFragment.loadRoot(root: KClass<out Fragment>) {
    val nav = navController
    if (nav.navigatorProvider.getNavigator(FragmentNavigator::class.java) !is StackFragmentNavigator) {
        val container = if (id != 0 && id != android.view.View.NO_ID) id else androidx.navigation.fragment.R.id.nav_host_fragment_container
        nav.navigatorProvider.addNavigator(StackFragmentNavigator(requireContext(), childFragmentManager, container))
    }
    val graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
    val start = FragmentNavigator.Destination(nav.navigatorProvider.getNavigator(FragmentNavigator::class.java))
        .setClassName(root.java.name)
    start.route = "root"
    graph.addDestination(start)
    graph.setStartDestination(start.id)
    nav.graph = graph
}

/** The destination of [clazz] in the graph, added on first use (a dialog page for a DialogFragment). */
fun NavController.destinationFor(clazz: KClass<out Fragment>): NavDestination {
    val name = clazz.java.name
    val graph = graph
    graph.firstOrNull {
        (it is FragmentNavigator.Destination && it.className == name) ||
            (it is DialogFragmentNavigator.Destination && it.className == name)
    }?.let { return it }
    val destination = if (DialogFragment::class.java.isAssignableFrom(clazz.java)) {
        DialogFragmentNavigator.Destination(navigatorProvider.getNavigator(DialogFragmentNavigator::class.java))
            .setClassName(name)
    } else {
        FragmentNavigator.Destination(navigatorProvider.getNavigator(FragmentNavigator::class.java))
            .setClassName(name)
    }
    destination.id = name.hashCode()
    graph.addDestination(destination)
    return destination
}

internal fun NavController.navigateTo(clazz: KClass<out Fragment>, options: PushOptions, arguments: Bundle? = options.arguments) {
    val destination = destinationFor(clazz)
    val builder = NavOptions.Builder()
    if (options.animated && options.enterAnim != -1) {
        builder.setEnterAnim(options.enterAnim).setExitAnim(options.exitAnim)
            .setPopEnterAnim(options.enterAnim).setPopExitAnim(options.exitAnim)
    }
    when (options.launchMode) {
        LaunchMode.SINGLE_TOP -> builder.setLaunchSingleTop(true)
        LaunchMode.SINGLE_TASK -> if (runCatching { getBackStackEntry(destination.id) }.isSuccess) {
            builder.setPopUpTo(destination.id, true)
        }
        LaunchMode.STANDARD -> Unit
    }
    if (options.popSelf) {
        currentDestination?.let { builder.setPopUpTo(it.id, true) }
    }
    navigate(destination.id, arguments, builder.build())
}

/** Pushes the page [clazz], with the options set in [block]. */
fun NavController.push(clazz: KClass<out Fragment>, block: PushOptions.() -> Unit = {}) {
    navigateTo(clazz, pushOptions(block))
}

/**
 * Pushes the page made by [factory] (its own class is the destination; [clazz] only bounds the
 * type). Its arguments are kept, with the options' arguments added. Needs the factory installed
 * by FragmentFactoryProxy.proxyFragmentFactory on the host activity.
 */
fun NavController.pushInstance(clazz: KClass<out Fragment>, options: PushOptions, factory: () -> Fragment?) {
    val fragment = factory() ?: return
    val arguments = Bundle()
    fragment.arguments?.let { arguments.putAll(it) }
    options.arguments?.let { arguments.putAll(it) }
    PendingFragments.offer(fragment)
    try {
        navigateTo(fragment::class, options, arguments)
    } finally {
        PendingFragments.clear()
    }
}

/** Pops back to the page with [route] ("root" is the start page). */
fun NavController.popTo(route: String, inclusive: Boolean): Boolean = popBackStack(route, inclusive)

/** Pops back to the last page of class [clazz], keeping it. */
fun NavController.popTo(clazz: KClass<out Fragment>): Boolean = popBackStack(destinationFor(clazz).id, false)

/** Java-style access to the push with options. */
object NavigatorCompat {
    @JvmStatic
    fun push(navController: NavController, clazz: KClass<out Fragment>, block: (PushOptions) -> Unit) {
        navController.push(clazz) { block(this) }
    }
}

/** Java-style access to the option setters. */
object PushOptionsCompat {
    @JvmStatic
    fun defaultAnimations(options: PushOptions) {
        options.defaultAnimations()
    }
}

/** The instance handed to [pushInstance], given out once by the proxy fragment factory. */
internal object PendingFragments {
    private var fragment: Fragment? = null

    fun offer(f: Fragment) {
        fragment = f
    }

    fun take(className: String): Fragment? =
        fragment?.takeIf { it.javaClass.name == className }?.also { fragment = null }

    fun clear() {
        fragment = null
    }
}

/** The instance waiting for [className], if any (read by the proxy fragment factory). */
fun takePendingFragment(className: String): Fragment? = PendingFragments.take(className)
