/*
 * Turns every emitted close event into a dismissal of the list bottom sheet, whatever the emitted
 * string contains.
 */
package com.lorretix.apps.mika.page.ai.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收到 closeEvents 时关闭底部弹窗。
 */
internal class DismissCollector(
    private val fragment: AIPlayerListFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        dismissSheet()
    }

    private suspend fun dismissSheet() {
        fragment.dismiss()
    }
}
