/*
 * Reacts to each FinishPrenatalResponse by calling getData on the layout's notice view model; the
 * response itself is ignored.
 */
package com.lorretix.apps.mika.page.home.widget

import app.prenatal.response.FinishPrenatalResponse
import kotlinx.coroutines.flow.FlowCollector

class FinishPrenatalCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<FinishPrenatalResponse> {
    override suspend fun emit(value: FinishPrenatalResponse) {
        layout.mViewModel.getData()
    }
}
