/*
 * Passes each stick value to the list fragment's exposure tracker as its scrollable flag, running
 * on the scope that the fragment launches it from.
 */
package com.lorretix.apps.mika.page.ai.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 stick 状态同步给曝光统计。
 */
internal class TrackingCollector(
    private val fragment: AIPlayerListFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onTrackingChanged(value)
    }

    private suspend fun onTrackingChanged(value: Boolean) {
        fragment.exposureTracker.setScrollable(value)
    }
}
