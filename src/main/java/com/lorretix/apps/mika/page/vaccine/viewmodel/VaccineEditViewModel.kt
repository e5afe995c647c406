/*
 * Fetches a baby's vaccination timeline and publishes it to resultLiveData as a VaccineEditData.
 * The request callback posts either a failure result with no list or a success result from
 * buildEditData. buildEditData flags the current timeline entry and picks where the list should
 * scroll.
 */
package com.lorretix.apps.mika.page.vaccine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.event.DateUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.vaccine.VaccineTimeListRequest

import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel

import org.json.JSONObject

/**
 * 接种记录编辑ViewModel
 */
class VaccineEditViewModel : ViewModel() {
    val resultLiveData = MutableLiveData<VaccineEditData>()

    fun loadVaccineList(
        babyId: Int,
        babyStatus: Int,
        babyTs: Long,
        vaccineId: Int,
        isScrollToPosition: Boolean = false
    ) {
        // postValue lets the callback deliver from any thread. If several results arrive before
        // the main thread runs, observers only see the latest.
        VaccineTimeListRequest(babyId, babyStatus, babyTs, 2).execute(object : ResponseCallback<BaseRequest> {
            override fun onResponse(request: BaseRequest, result: JSONObject?) {
                postSuccessResult(request as VaccineTimeListRequest, result)
            }

            override fun onError(request: BaseRequest) {
                postFailureResult(request as VaccineTimeListRequest)
            }

            fun postSuccessResult(vaccineListApi: VaccineTimeListRequest, responseObj: JSONObject?) {
                resultLiveData.postValue(
                    buildEditData(
                        vaccineListApi,
                        vaccineId,
                        isScrollToPosition
                    )
                )
            }

            fun postFailureResult(vaccineListApi: VaccineTimeListRequest) {
                resultLiveData.postValue(VaccineEditData(vaccineListApi, null, false))
            }
        })
    }

    private fun buildEditData(
        vaccineListApi: VaccineTimeListRequest,
        vaccineId: Int,
        isScrollToPosition: Boolean
    ): VaccineEditData {
        val result: ArrayList<VaccineListModel> = vaccineListApi.timeList
        // index is the entry flagged as current and resultIndex is the requested vaccine's
        // position; -1 means not found.
        var index = -1
        var resultIndex = -1
        val todayTs = DateUtil.getDayStart(System.currentTimeMillis())
        // 从后往前标记第一个不晚于今天且需要显示的接种项
        for (n in result.indices.reversed()) {
            val model = result[n]
            // Walking backward, only the last entry dated on or before the start of today that has
            // isShowSubNum is flagged, so each call marks at most one entry.
            if (index == -1 && model.timelineTs <= todayTs && model.isShowSubNum) {
                model.isCurNumOfMonth = true
                index = n
            }

            // 获取当前疫苗的位置
            if (vaccineId == model.vaccineId) {
                // Because the loop runs backward, later assignments win, and this ends as the
                // lowest matching position.
                resultIndex = n
            }
        }

        // The scroll target prefers the requested vaccine, then the flagged entry, then -1. E.g.
        // matches at 1 and 3 with the flag at 2 give 1, and no match gives 2.
        return VaccineEditData(
            vaccineListApi,
            result,
            true,
            isScrollToPosition,
            if (resultIndex >= 0) resultIndex else index
        )
    }

    data class VaccineEditData(
        private val vaccineListApi: VaccineTimeListRequest?,
        val resultList: ArrayList<VaccineListModel>?,
        var isSuccess: Boolean,
        var isScrollToPosition: Boolean = false,
        var scrollToPosition: Int = -1
    )
}
