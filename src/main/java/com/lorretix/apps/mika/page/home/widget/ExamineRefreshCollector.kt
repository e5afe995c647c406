/*
 * Calls getData on the layout's mViewModel for every emitted Boolean, true or false alike.
 */
package com.lorretix.apps.mika.page.home.widget

import kotlinx.coroutines.flow.FlowCollector

class ExamineRefreshCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        layout.mViewModel.getData()
    }
}
