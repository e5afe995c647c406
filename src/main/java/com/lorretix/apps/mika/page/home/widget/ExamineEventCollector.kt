package com.lorretix.apps.mika.page.home.widget

import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import kotlinx.coroutines.flow.FlowCollector

class ExamineEventCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<ExamineCommonViewModel.ExamineState> {
    override suspend fun emit(value: ExamineCommonViewModel.ExamineState) {
        // Any examine event, whatever its state, refetches the notice data.
        layout.mViewModel.data()
    }
}
