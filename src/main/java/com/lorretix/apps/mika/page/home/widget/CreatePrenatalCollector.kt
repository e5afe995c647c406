/*
 * Reacts to each CreatePrenatalResponse by calling getData on the layout's notice view model; the
 * response itself is ignored.
 */
package com.lorretix.apps.mika.page.home.widget

import app.prenatal.response.CreatePrenatalResponse
import kotlinx.coroutines.flow.FlowCollector

class CreatePrenatalCollector(private val layout: MainTopNotifyLayout) :
    FlowCollector<CreatePrenatalResponse> {
    override suspend fun emit(value: CreatePrenatalResponse) {
        layout.mViewModel.getData()
    }
}
