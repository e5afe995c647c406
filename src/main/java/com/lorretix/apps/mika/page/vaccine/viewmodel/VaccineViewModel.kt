/*
 * Loads a baby record from local storage, fetches that baby's vaccine timeline over the network
 * and publishes both through LiveData for the page. refreshPageById runs the steps in order:
 * findBabyInfo on the IO dispatcher, then fetchVaccineList, then createPageResult, which picks a
 * scroll target and builds an unfinished-dose message. ContinuationCallback turns the request's
 * callback into a suspend result. Because that result is always the request itself, the page's
 * content depends only on the request's timeList.
 */
package com.lorretix.apps.mika.page.vaccine.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.event.DateUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.BabyInfoUtil
import app.vaccine.VaccineTimeListRequest
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean
import com.lorretix.business.common.baby.BabyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class VaccineViewModel : ViewModel() {

    /**
     * Each refresh that runs to the end posts one PageData, either the timeline or a single
     * placeholder row.
     */
    val pageLiveData = MutableLiveData<PageData>()
    val babyInfoLiveData = MutableLiveData<BabyInfo>()


    /**
     * scrollToPosition stays -1 when there is no target, and vaccineListApi is null when no baby
     * record was found.
     */
    data class PageData(
        val vaccineListApi: VaccineTimeListRequest?,
        val resultList: List<RecyclerBaseBean>,
        var isScrollToPosition: Boolean = false,
        var unFinishVaccineStr: String? = null,
        var scrollToPosition: Int = -1
    )

    /**
     * 重新从本地查询宝贝信息，并再次从网络加载
     */
    fun refreshPage(context: Context, babyId: Int) {
        // The id of the baby already loaded wins, so the babyId argument only matters before the
        // first load has posted a baby.
        refreshPageById(context, babyInfoLiveData.value?.id ?: babyId)
    }

    fun refreshPageById(
        context: Context,
        babyId: Int?,
        isScrollToPosition: Boolean = false
    ) {
        viewModelScope.launch {
            val resultList = mutableListOf<RecyclerBaseBean>()
            val babyInfo = withContext(Dispatchers.IO) {
                // A null id becomes -1, which findBabyInfo treats as no explicit id, so it falls
                // back to the current baby.
                findBabyInfo(context, babyId ?: -1)
            }
            // This is posted even when the lookup found nothing, so observers also see the null.
            babyInfoLiveData.postValue(babyInfo)

            if (babyInfo == null) {
                //empty
                val errorBean = RecyclerBaseBean().apply { itemType = 4 }
                resultList.add(errorBean)
                pageLiveData.postValue(
                    PageData(
                        null,
                        resultList
                    )
                )
                return@launch
            }

            val vaccineTimeListRequest = withContext(Dispatchers.IO) {
                // The last argument, 1, is passed as babySex.
                fetchVaccineList(babyInfo.id, babyInfo.status, babyInfo.timestamp, 1)
            }

            // An empty timeline gets the same placeholder row as a missing baby, but the request
            // is kept in PageData.
            if (vaccineTimeListRequest.timeList.isNotEmpty()) {
                resultList.addAll(vaccineTimeListRequest.timeList)
                pageLiveData.postValue(
                    createPageResult(
                        vaccineTimeListRequest,
                        resultList,
                        isScrollToPosition,
                        babyInfo.status
                    )
                )
            } else {
                val errorBean = RecyclerBaseBean().apply { itemType = 4 }
                resultList.add(errorBean)
                pageLiveData.postValue(
                    PageData(
                        vaccineTimeListRequest,
                        resultList
                    )
                )
            }
        }
    }

    private fun createPageResult(
        vaccineApi: VaccineTimeListRequest,
        resultList: MutableList<RecyclerBaseBean>?,
        isScrollToPosition: Boolean,
        babyStatus: Int
    ): PageData {
        // The message defaults to an empty string, not null, when no message is built.
        var unFinishVaccineStr: String? = ""
        var unFinishCount = 0
        var position: Int = -1
        val now = DateUtil.getDayStart(System.currentTimeMillis())
        // The loop walks backward. For rows A and B (both past due, with sub-numbers) and C
        // (future) at 0..2, C is passed over, B becomes the target at 1, and only A, before it,
        // can be counted as unfinished.
        for (index in (0 until resultList!!.size).reversed()) {
            // Rows that are not VaccineListModel are skipped.
            val bean = resultList[index] as? VaccineListModel ?: continue
            // For any other status, position stays -1 and the count stays 0, so no message is
            // built.
            if (babyStatus == 3) {
                //从后往前找到第一条已到时间且显示剂次的疫苗，作为定位位置
                if (position == -1 && bean.timelineTs <= now && bean.isShowSubNum) {
                    position = index
                    bean.isCurNumOfMonth = true
                } else if (position != -1) {
                    //未完成，未推荐
                    if (!bean.isSelected && !bean.isRecommend) {
                        unFinishCount++
                    }
                }
            }
        }
        // The message is built only when the caller asked to scroll, the user is logged in and at
        // least one dose was counted.
        if (isScrollToPosition && AppContextUtil.isLoggedIn() && unFinishCount > 0) {
            unFinishVaccineStr = "有${unFinishCount}剂疫苗未完成，下拉查看"
        }
        return PageData(
            vaccineApi,
            resultList,
            isScrollToPosition,
            unFinishVaccineStr,
            position
        )
    }

    /**
     * This suspends until the request's callback resumes it. It runs on the caller's dispatcher,
     * which is IO here.
     */
    private suspend fun fetchVaccineList(
        babyId: Int,
        status: Int,
        timestamp: Long,
        babySex: Int
    ): VaccineTimeListRequest = suspendCoroutine {
        val vaccineTimeListRequest = VaccineTimeListRequest(babyId, status, timestamp, babySex)
        vaccineTimeListRequest.execute(ContinuationCallback(it))
    }


    /**
     * An exact id match wins and ends the loop. Otherwise the current baby is used, so id 7 with
     * no match and current id 3 returns baby 3. If neither is found, the result is null.
     */
    private fun findBabyInfo(context: Context, babyId: Int): BabyInfo? {
        val babyList = BabyInfoUtil.loadBabyList(context)
        val currentId = BabyInfoUtil.getCurrentBabyId(context)
        var babyInfo: BabyInfo? = null
        for (baby in babyList) {
            if (babyId > 0 && baby.id == babyId) {
                babyInfo = baby
                break
            }
            if (baby.id == currentId) {
                babyInfo = baby
            }
        }
        return babyInfo
    }


    /**
     * 把网络请求的回调包装成协程返回，成功和失败都返回请求本身
     */
    class ContinuationCallback(private val continuation: Continuation<VaccineTimeListRequest>) :
        ResponseCallback<BaseRequest> {
        /**
         * The cast assumes this callback is only attached to VaccineTimeListRequest.
         */
        override fun onResponse(baseRequest: BaseRequest, jsonObject: JSONObject) {
            resumeWithResultAndJson(baseRequest as VaccineTimeListRequest, jsonObject)
        }

        override fun onError(baseRequest: BaseRequest) {
            resumeWithResult(baseRequest as VaccineTimeListRequest)
        }

        fun resumeWithResult(vaccineListRequest: VaccineTimeListRequest) {
            continuation.resumeWith(kotlin.Result.success(vaccineListRequest))
        }

        fun resumeWithResultAndJson(vaccineListRequest: VaccineTimeListRequest, jsonObject: JSONObject) {
            continuation.resumeWith(kotlin.Result.success(vaccineListRequest))
        }
    }
}
