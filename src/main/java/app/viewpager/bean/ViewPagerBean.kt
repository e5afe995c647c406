/*
 * Carries a URL, optional target URL, position, show-immediately flag and optional mojito
 * ViewParams.
 */
package app.viewpager.bean

import net.mikaelzero.mojito.bean.ViewParams

data class ViewPagerBean(
    val url: String,
    val targetUrl: String?,
    val position: Int,
    val showImmediately: Boolean,
    val viewParams: ViewParams?
)
