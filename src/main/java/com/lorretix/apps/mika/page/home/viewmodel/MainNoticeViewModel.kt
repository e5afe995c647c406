/*
 * Builds the single notice card shown on the home page and publishes it through noticeFlow.
 * getData runs in viewModelScope and picks one of three builders from the login state, the current
 * baby id and the baby status. When a builder needs it, getData first loads the current baby on
 * the IO dispatcher. The baby and pregnancy builders turn a callback-based network request into a
 * suspending call, and any failure becomes a card with isSuccess false, so the flow gets a card on
 * every path.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.home.request.NextExaminationRequest
import app.home.request.NextVaccineRequest
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.BabyInfoUtil
import app.settings2.BabyState
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MainNoticeViewModel () : ViewModel(){

    /**
     * The replay of 1 keeps the latest card, so a collector that subscribes after getData has
     * emitted still receives it. Each getData call emits exactly one card, which replaces the
     * earlier one in the replay cache.
     */
    val noticeFlow = MutableSharedFlow<NoticeModel>(1)

    fun getData() {
        viewModelScope.launch {
            if (!AppContextUtil.isLoggedIn()) {
                // 未登录
                noticeFlow.emit(fetchNoticeUnLogin())
            } else {
                // A status of 2 selects the pregnancy examination card. Any other status with a
                // real baby id falls through to the vaccine card.
                val babyStatus = BabyState.getBabyStatus()
                val currentBabyId = BabyState.getCurrentBabyId()
                // A current baby id of -1 shows the same card as a logged-out user.
                if (currentBabyId == -1) {
                    noticeFlow.emit(fetchNoticeUnLogin())
                } else if (babyStatus == 2){
                    //孕育
                    val pregnancyBabyInfo = withContext(Dispatchers.IO) {
                        BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
                    }
                    noticeFlow.emit(fetchNoticePregnancy(pregnancyBabyInfo))
                } else {
                    //宝宝
                    val babyInfo = withContext(Dispatchers.IO) {
                        BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
                    }
                    noticeFlow.emit(fetchNoticeBaby(babyInfo))
                }
            }
        }
    }

    private suspend fun fetchNoticeBaby(babyInfo: BabyInfo): NoticeModel {
        return withContext(Dispatchers.IO) {
            // The try covers both building the request and waiting for the callback. Any
            // Throwable, such as the ApiThrowable raised from onError or a failed cast of the
            // returned request, is caught and yields null, which produces the failure card.
            val nextVaccine = try {
                val request =
                    NextVaccineRequest(babyInfo.status, babyInfo.id, DateUtils.formatDate(babyInfo.timestamp))
                // The coroutine suspends until onResponse or onError resumes it. The request
                // object that was passed back is then read for its parsed result.
                val responseRequest = suspendCoroutine {
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(baseRequest: BaseRequest, jsonObject: JSONObject) {
                            it.resume(baseRequest)
                        }

                        override fun onError(baseRequest: BaseRequest) {
                            it.resumeWithException(ApiThrowable(baseRequest.detail, baseRequest))
                        }
                    })
                }
                (responseRequest as NextVaccineRequest).vaccine
            } catch (e: Throwable) {
                e.printStackTrace()
               null
            }

            if (nextVaccine != null) {
                // A vaccine with no catId means there is no upcoming vaccination. It shows the
                // generic schedule card, which still counts as a success and has no summary or
                // date.
                if (nextVaccine.catId.isNullOrEmpty()) {
                    // 没有预防接种
                    NoticeModel(1, true, "智能时间表","出行育儿养娃小管家", null, null, "bbtrp://com.lorretix.mika/tool/vaccine")
                } else {
                    // The chosen timestamp is selectedTs when isSelected is "1" and planSelectedTs
                    // otherwise. It is in seconds and is multiplied by 1000 to get milliseconds,
                    // so 86400 becomes 86400000. Both branches append selectedWeek.
                    val extend = if (nextVaccine.isSelected == "1") {
                        "${DateUtils.formatDate(nextVaccine.selectedTs*1000)} ${nextVaccine.selectedWeek}"
                    } else {
                        "${DateUtils.formatDate(nextVaccine.planSelectedTs*1000)} ${nextVaccine.selectedWeek}"
                    }
                    // Tags keep only labels with non-empty text. A null labelList leaves tags
                    // null.
                    NoticeModel(1, true, "疫苗时间表", nextVaccine.title, nextVaccine.summary,
                        extend, "bbtrp://com.lorretix.mika/tool/vaccine", nextVaccine.labelList?.filter { !it?.text.isNullOrEmpty() }?.map { it?.text }
                    )
                }
            } else {
                // Unlike the pregnancy failure card, this one carries no skipUrl.
                NoticeModel(1, false, "疫苗时间表", "数据加载失败")
            }
        }
    }

    private suspend fun fetchNoticePregnancy(babyInfo: BabyInfo): NoticeModel {
        return withContext(Dispatchers.IO) {
            val examination = try {
                val request =
                    NextExaminationRequest(babyInfo.status, babyInfo.id, DateUtils.formatDate(babyInfo.timestamp))
                val responseRequest = suspendCoroutine {
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(baseRequest: BaseRequest, jsonObject: JSONObject) {
                            it.resume(baseRequest)
                        }

                        override fun onError(baseRequest: BaseRequest) {
                            it.resumeWithException(ApiThrowable(baseRequest.detail, baseRequest))
                        }
                    })
                }
                (responseRequest as NextExaminationRequest).examination
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            if (examination != null) {
                // An examination counts as real only when it has a positive id and a non-empty
                // code. Otherwise the generic success card is shown, keeping the examination link.
                if (examination.id > 0 && examination.code.isNotEmpty()) {
                    NoticeModel(2, true, "产检时间表", examination.title, examination.summary,
                        "${DateUtils.formatDate(examination.planSelectedTs*1000)} ${examination.selectedWeek}", "bbtrp://com.lorretix.mika/tool/examine"
                    )
                } else {
                    NoticeModel(2, true, "智能时间表", "出行育儿养娃小管家", null,
                        null, "bbtrp://com.lorretix.mika/tool/examine")
                }
            } else {
                // A failed load still keeps the examination link, so the card can be tapped.
                NoticeModel(2, false, "产检时间表",  "数据加载失败", null,
                    null, "bbtrp://com.lorretix.mika/tool/examine")
            }
        }
    }

    private suspend fun fetchNoticeUnLogin(): NoticeModel {
        return withContext(Dispatchers.IO) {
           // Builds a constant card with type 0 and makes no network call.
           NoticeModel(0, true, "智能时间表","出行育儿养娃小管家")
        }
    }

    /**
     * The builders set type to 0 when logged out, 1 for vaccine and 2 for examination. isSuccess
     * defaults to false, and every other field defaults to null, so short constructor calls leave
     * the summary, date, link and tags empty.
     */
    data class NoticeModel(
        val type: Int,
        var isSuccess: Boolean = false,
        var name: String? = null,
        var title: String? = null,
        var summary: String? = null,
        var extend: String? = null,
        var skipUrl: String? = null,
        var tags: List<String?>? = null,
    ) {
        companion object
    }
}
