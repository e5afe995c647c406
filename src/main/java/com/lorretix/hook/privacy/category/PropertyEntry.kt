package com.lorretix.hook.privacy.category

/** A cached lookup result and how many times it was asked for. */
class PropertyEntry {
    var value: Any? = null
    var count: Int = 0
}
