/*
 * Loads the current baby off the main thread and publishes it, then fetches one header card based
 * on the baby's status and publishes that. Each callback-style request is turned into a suspend
 * call with suspendCoroutine. A small callback class resumes it with the finished request or
 * throws an ApiThrowable. Failures fall back to locally built data, so each refreshData call ends
 * in one topInfoFlow emission. Both flows have no replay, so collectors must already be subscribed
 * when refreshData runs.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.baby.ParentingInfoBean
import app.event.AppContextUtil
import app.home.request.ParentingInfoRequest
import app.home.request.UserMomentRequest
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.BabyInfoUtil
import com.lorretix.apps.mika.page.home.model.UserMomentBean
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HomeParentingViewModel : ViewModel() {

    /**
     * Each instance sets only one of the two fields; the other stays null.
     */
    data class HomeTopInfo(val pregnancyData: ParentingInfoBean? = null, val babyMomentData: UserMomentBean? = null)

    val babyInfoFlow = MutableSharedFlow<BabyInfo>()

    val topInfoFlow = MutableSharedFlow<HomeTopInfo>()


    // 请求待产信息
    private suspend fun getPregnancyImpl(babyInfo: BabyInfo): HomeTopInfo = try {
        val request = ParentingInfoRequest().let {
            // The callback resumes with the request object itself, so the cast below reads the
            // parsed result from that same request.
            suspendCoroutine<BaseRequest> { continuation -> it.executeNetwork(PregnancyCallback(continuation)) }
        } as ParentingInfoRequest
        HomeTopInfo(pregnancyData = request.parentingInfo)
    } catch (e: Throwable) {
        // Any failure, including the ApiThrowable from onError or a failed cast, falls back to
        // figures computed from the local day count.
        HomeTopInfo(pregnancyData = buildPregnancyData(babyInfo))
    }

    private fun buildPregnancyData(babyInfo: BabyInfo): ParentingInfoBean {
        // Integer division: 70 days gives pregWeek 10 and bornPregDays 210.
        val days = BabyInfoUtil.getBabyDayCount(AppContextUtil.getAppContext(), babyInfo)
        return ParentingInfoBean(
            ageText = DateUtils.formatWeeks(days),
            babyId = babyInfo.id,
            babyLength = "",
            babyWeight = "",
            periodType = 2,
            dayNum = days,
            pregWeek = days / 7,
            bornPregDays = 280 - days
        )
    }

    // 请求宝宝心动数据
    private suspend fun getMomentImpl(): HomeTopInfo = try {
        val request = UserMomentRequest().let {
            suspendCoroutine<BaseRequest> { continuation -> it.executeNetwork(MomentCallback(continuation)) }
        } as UserMomentRequest
        HomeTopInfo(babyMomentData = request.moment)
    } catch (e: Throwable) {
        HomeTopInfo(babyMomentData = defaultMoment())
    }

    /**
     * Fixed fallback card whose timestamp is in seconds, taken from the current time.
     */
    private fun defaultMoment(): UserMomentBean =
        UserMomentBean(
            "0", "0", "宝宝的成长是一幅绚丽的画卷，时光的轻抚给予我们无尽的惊喜与感动。",
            System.currentTimeMillis() / 1000, "http://img.example/moment/default_cover.jpg"
        )

    fun refreshData() {
        viewModelScope.launch {


            // The lookup runs on the IO dispatcher, and the code after it continues on
            // viewModelScope's dispatcher.
            val babyInfo = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            // Baby info goes out before the network call, so collectors get it before any card
            // arrives.
            babyInfoFlow.emit(babyInfo)


            // status 3 shows the moment card, every other status the pregnancy card
            val topInfo = if (babyInfo.status != 3) getPregnancyImpl(babyInfo) else getMomentImpl()
            topInfoFlow.emit(topInfo)
        }
    }

    /**
     * Resumes the continuation exactly once, either with the request or with an ApiThrowable
     * carrying request.detail.
     */
    private class MomentCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
        override fun onResponse(request: BaseRequest, json: JSONObject) {
            continuation.resume(request)
        }

        override fun onError(request: BaseRequest) {
            continuation.resumeWithException(ApiThrowable(request.detail, request))
        }

    }

    /**
     * Same bridging as MomentCallback, used for the pregnancy request.
     */
    private class PregnancyCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
        override fun onResponse(request: BaseRequest, json: JSONObject) {
            continuation.resume(request)
        }

        override fun onError(request: BaseRequest) {
            continuation.resumeWithException(ApiThrowable(request.detail, request))
        }

    }
}
