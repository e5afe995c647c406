package com.lorretix.business.kotlin.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's current view on first read, and again after the view is recreated; once the
 * view went, a late read (a callback posted before) gets the last binding, whose views show nowhere.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> = object : ReadOnlyProperty<Fragment, T> {
    private var view: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val v = thisRef.view ?: view ?: thisRef.requireView()
        if (v !== view) {
            binding = bind(v)
            view = v
        }
        @Suppress("UNCHECKED_CAST")
        return binding as T
    }
}

/**
 * Inflates layoutId into this view group on first read and binds it: a `<merge>` layout is bound
 * through this group, any other through its inflated root.
 */
fun <T> ViewGroup.viewBinding(@LayoutRes layoutId: Int, bind: (View) -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    val isMerge = resources.getLayout(layoutId).use { p ->
        while (p.next() != org.xmlpull.v1.XmlPullParser.START_TAG && p.eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) Unit
        p.name == "merge"
    }
    val before = childCount
    LayoutInflater.from(context).inflate(layoutId, this, true)
    bind(if (isMerge || childCount != before + 1) this else getChildAt(before))
}
