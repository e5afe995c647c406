// Stand-in for TheRouter's field description handed to the autowired parsers (cn.therouter:router
// is not served).
package com.therouter.router

class AutowiredItem(
    val type: String,
    val key: String,
    val id: Int,
    val args: String,
    val className: String,
    val fieldName: String,
    val required: Boolean,
    val description: String,
)
