/*
 * Passes each NoticeModel emitted by the notice flow into the layout's bindData, always at
 * position 0, since the layout shows one notice.
 */
package com.lorretix.apps.mika.page.home.widget

import com.lorretix.apps.mika.page.home.viewmodel.MainNoticeViewModel
import kotlinx.coroutines.flow.FlowCollector

class NoticeCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<MainNoticeViewModel.NoticeModel> {
    override suspend fun emit(value: MainNoticeViewModel.NoticeModel) {
        layout.bindData(value, 0)
    }
}
