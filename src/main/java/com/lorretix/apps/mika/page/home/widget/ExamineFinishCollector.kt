/*
 * Turns every FinishResult emitted by the examine view model into a getData call on the layout's
 * mViewModel, without reading the result.
 */
package com.lorretix.apps.mika.page.home.widget

import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import kotlinx.coroutines.flow.FlowCollector

class ExamineFinishCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<ExamineCommonViewModel.FinishResult> {
    override suspend fun emit(value: ExamineCommonViewModel.FinishResult) {
        layout.mViewModel.getData()
    }
}
