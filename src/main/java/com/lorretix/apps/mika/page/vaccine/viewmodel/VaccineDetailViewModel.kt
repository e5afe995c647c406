/*
 * Loads one vaccine encyclopedia entry and turns it into display data for the detail page.
 * loadData runs the callback-based VaccineContentRequest inside a coroutine and publishes the
 * entry's VaccineInfo, or null on error, to detailFlow. On success it passes the content to
 * buildItemList, which filters and groups it on a background dispatcher and emits the finished
 * list to itemListFlow on the main thread. The request object goes to requestFlow last, after
 * success or failure.
 */
package com.lorretix.apps.mika.page.vaccine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.http2.BaseRequest
import app.http2.ResponseCallback

import app.model4.Level1Item
import app.model4.VaccineInfoItem

import app.text2.IntParser

import app.vaccine.VaccineContentRequest

import app.vaccine.data.ContentJson
import app.vaccine.data.VaccineDetailBean
import app.vaccine.data.VaccineInfo

import com.lorretix.business.kotlin.extension.ApiThrowable

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

import org.json.JSONObject

/**
 * 疫苗百科详情页ViewModel
 */
class VaccineDetailViewModel : ViewModel() {
    /**
     * Replays the last value, so a collector that subscribes after loading still gets the result
     * or the null failure marker.
     */
    val detailFlow: MutableSharedFlow<VaccineInfo?> = MutableSharedFlow(replay = 1)

    /**
     * With no replay or buffer, an emission made while nothing collects is dropped, so the list
     * must be collected before loading completes.
     */
    val itemListFlow: MutableSharedFlow<List<Any>> = MutableSharedFlow()

    val requestFlow: MutableSharedFlow<VaccineContentRequest> = MutableSharedFlow()

    fun loadData(babyId: Int, babyStatus: Int, babyTs: Long, vaccineId: Int, contentId: String) {
        viewModelScope.launch {
            val request =
                VaccineContentRequest(babyId, babyStatus, babyTs, vaccineId, contentId)
            try {
                // Bridges the callback API into this coroutine: onResponse resumes normally, while
                // onError throws an ApiThrowable built from the request's detail, which lands in
                // the catch below. The resumed value is unused; results are read from request
                // afterwards.
                suspendCoroutine<BaseRequest> { cont ->
                    request.execute(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, result: JSONObject?) {
                            cont.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            cont.resumeWithException(
                                ApiThrowable(
                                    request.detail,
                                    request
                                )
                            )
                        }
                    })
                }
                detailFlow.emit(request.vaccineContent?.vaccineInfo)
                buildItemList(babyId, babyStatus, request.vaccineContent)
            } catch (e: Throwable) {
                detailFlow.emit(null)
            } finally {
                // Runs after both success and failure, so collectors always learn which request
                // finished.
                requestFlow.emit(request)
            }
        }
    }

    /**
     * Keeps three kinds of entries in source order: type "1" text with non-empty txt, type "16"
     * titles of level "1" or "2" with non-empty txt, and type "25" entries coded "vaccine_table".
     * A null input gives null.
     */
    private fun filterDisplayItems(list: List<ContentJson>?): ArrayList<ContentJson>? {
        return list?.toList()?.filterTo(ArrayList()) {
            (it.t == "1" && !it.txt.isNullOrEmpty()) ||
                    (it.t == "16" && !it.txt.isNullOrEmpty() && (it.titleLevel == "1" || it.titleLevel == "2")) ||
                    (it.t == "25" && it.code == "vaccine_table")
        }
    }

    // 构建item列表
    private fun buildItemList(babyId: Int, babyStatus: Int, detail: VaccineDetailBean?) {
        viewModelScope.launch(Dispatchers.Default) {
            detail ?: return@launch
            val itemList = mutableListOf<Any>()
            appendVaccineItem(babyId, babyStatus, itemList, detail)

            val displayItems = filterDisplayItems(detail.contentJson)
            // An empty filter result ends here with no emission, so even the vaccine info item
            // appended above is never shown.
            if (displayItems.isNullOrEmpty()) return@launch
            groupDetailItems(itemList, displayItems)

            withContext(Dispatchers.Main) {
                itemListFlow.emit(itemList)
            }
        }
    }

    // 将疫苗信息 item 添加到列表中
    private fun appendVaccineItem(
        babyId: Int, babyStatus: Int, itemList: MutableList<Any>, detail: VaccineDetailBean
    ) {
        itemList += VaccineInfoItem(
            title = detail.vaccineInfo?.title,
            detail = detail.vaccineInfo,
            babyId = babyId,
            babyStatus = babyStatus,
            vaccineId = IntParser.parseIntOrZero(detail.vaccineInfo?.vaccineId)
        )
    }

    // 给接种详情分组
    // time=1表示content文本,time=16表示标题文本,time=25表示表格
    // 分组规则是: 一个标题level=1开始新的一组，其后的content文本加入该组
    // 当出现下一个标题level=1时，表示开始新的一组
    // 其他item(如标题level=2、表格)也加入当前header分组中
    private fun groupDetailItems(itemList: MutableList<Any>, list: List<ContentJson>) {
        // Tracks the current level-1 group, and entries before the first level-1 title have no
        // group and are dropped. E.g. [L1 "A", text "<p>x</p>", table, L1 "B"] yields Level1Item A
        // holding "x" and the table, then an empty Level1Item B.
        var header: Level1Item? = null
        list.forEach {
            if (it.t == "16" && it.titleLevel == "1") {
                val level1Item = Level1Item(it.txt)
                header = level1Item
                itemList.add(level1Item)
            } else if (it.t == "1") {
                val text = try {
                    // Strips tags and "&nbsp;", e.g. "<p>a&nbsp;b</p>" becomes "ab".
                    it.txt?.replace("<.*?>|&nbsp;".toRegex(), "")
                } catch (e: Throwable) {
                    ""
                }

                // time=1 content文本内容被清空时需要去除
                if (!text.isNullOrEmpty()) {
                    // Overwrites the entry's txt in place with the stripped text.
                    it.txt = text
                    header?.jsonList?.add(it)
                }
            } else {
                header?.jsonList?.add(it)
            }
        }
    }
}
