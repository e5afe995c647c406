/*
 * Loads pages of day-grouped media through AlbumSourceList, adds them to items and emits the whole
 * list on listFlow after each attempt. lastTs holds the next page's mark from the response,
 * loadingState whether the server reports more pages, and emptyFlow emits true only when a failed
 * load leaves no items. clear() resets this paging state before a fresh start from mark 0.
 */
package com.lorretix.apps.mika.page.record.viewmodel

import app.family.AlbumSourceList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.LogHelper
import app.media.MediaDayBean
import app.http2.BaseRequest
import app.http2.ResponseCallback
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class RecordHomeViewModel : ViewModel() {
    val listFlow = MutableSharedFlow<List<MediaDayBean>>()

    /**
     * The same ArrayList instance is emitted on listFlow each time, so collectors hold the list
     * that later loads keep changing.
     */
    val items = ArrayList<MediaDayBean>()
    val loadingState = MutableStateFlow(true)
    val emptyFlow = MutableSharedFlow<Boolean>()

    var lastTs = 0L

    fun clear() {
        items.clear()
        lastTs = 0L
        loadingState.value = true
    }

    fun refreshData(ts: Long) {
        viewModelScope.launch {
            try {
                // Suspends until executeNetwork calls back: onResponse resumes with the request,
                // and onError throws an ApiThrowable into the catch below.
                val newItems = suspendCoroutine<BaseRequest> { cont ->
                    val request = AlbumSourceList(lastMark = ts)
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(baseRequest: BaseRequest, json: JSONObject?) {
                            cont.resume(baseRequest)
                        }

                        override fun onError(baseRequest: BaseRequest) {
                            cont.resumeWithException(ApiThrowable(baseRequest.detail, baseRequest))
                        }
                    })
                }

                val data = (newItems as AlbumSourceList).getData()
                val cList = data?.list
                val currentY = DateUtils.splitDate(System.currentTimeMillis())[0]
                cList?.forEach {
                    val s = DateUtils.splitParsedDate(it.day, DateUtils.getCompactDateFormat())
                    // yearNum stays -1 for days in the current year, so only days from other years
                    // carry a year number.
                    it.yearNum = if (currentY != s[0]) s[0] else -1
                    it.monthNum = s[1]
                    it.dayNum = s[2]
                }

                // a day split across pages is merged into the last loaded item
                val lastItem = items.lastOrNull()
                // A page whose first day equals the last loaded day has its entries appended to
                // that item, and its duplicate row is dropped before the page is added.
                if (lastItem != null && lastItem.day == cList?.firstOrNull()?.day) {
                    val first = data?.list?.firstOrNull()?.dayList ?: ArrayList()
                    lastItem.dayList.addAll(first)
                    data?.list?.removeAt(0)
                }
                LogHelper.logMessage("RecordHomeFragment", "ts1 =  $ts ts2 = ${data?.lastMark} rs = ${data?.rsContinue == 1}")
                lastTs = data?.lastMark ?: 0L
                // Emits true only for rsContinue 1, and false for any other value or null data.
                loadingState.emit(data?.rsContinue == 1)
                items.addAll(data?.list ?: ArrayList())
                if (items.size > 0) {
                    emptyFlow.emit(false)
                }
                listFlow.emit(items)
            } catch (e: Throwable) {
                LogHelper.logMessage("RecordHomeFragment", "refreshData error:${e.message}")
                // Items already loaded are kept and re-emitted after an error.
                if (items.size == 0) {
                    emptyFlow.emit(true)
                }
                listFlow.emit(items)
            }
        }
    }
}
