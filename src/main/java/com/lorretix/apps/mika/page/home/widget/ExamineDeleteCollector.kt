/*
 * Turns every DeleteResult emitted by the examine view model into a getData call on the layout's
 * mViewModel, without reading the result.
 */
package com.lorretix.apps.mika.page.home.widget

import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import kotlinx.coroutines.flow.FlowCollector

class ExamineDeleteCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<ExamineCommonViewModel.DeleteResult> {
    override suspend fun emit(value: ExamineCommonViewModel.DeleteResult) {
        layout.mViewModel.getData()
    }
}
