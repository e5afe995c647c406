/*
 * Turns each report-list response into the state of MyExamineFragment's tip view and list. A
 * failed or null response shows the error tip, a successful empty list shows the empty tip, and a
 * non-empty list hides the tip.
 */
package com.lorretix.apps.mika.page.examine

import android.view.View
import app.prenatal.request.CheckReportListRequest
import kotlinx.coroutines.flow.FlowCollector

internal class ExamineListCollector(
    private val fragment: MyExamineFragment
) : FlowCollector<CheckReportListRequest?> {

    override suspend fun emit(value: CheckReportListRequest?) {
        handleResult(value)
    }

    private suspend fun handleResult(data: CheckReportListRequest?) {
        if (data != null && data.isSuccess) {
            if (data.reportList.isNullOrEmpty()) {
                fragment.binding.mkExamineMyTip.visibility = View.VISIBLE
                fragment.showEmptyState()
            } else {
                fragment.binding.mkExamineMyTip.visibility = View.GONE
            }
        } else {
            fragment.binding.mkExamineMyTip.visibility = View.VISIBLE
            // Passes the response's detail on, which showErrorState swaps for a default text when
            // it is empty.
            fragment.showErrorState(data?.detail)
        }
        // Runs in every case, so a failure or null response passes null to the adapter.
        fragment.listAdapter.setData(data?.reportList)
    }
}
