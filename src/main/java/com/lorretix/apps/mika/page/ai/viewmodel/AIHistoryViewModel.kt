/*
 * Loads the AI song history from a local database once, then serves it in pages of 20 items. Each
 * page's item ids are sent in one AudioSynthesisInfoListRequest, and the returned status and
 * description are written into those items before the page is emitted on statusFlow. statusFlow
 * emits null when the requested page starts past the end of the list. The view model also listens
 * on the event bus for FAV_MUSIC events, updating a cached item's like status and persisting it
 * through SongHistoryDbHelper.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import model.AIMusicItem
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.synolor.AudioSynthesisInfoListRequest
import app.tokens.TaggedCount
import app.tokens.VoiceEventType
import app.event.EventBusHelper
import app.event.AppContextUtil
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.util.SongHistoryDbHelper
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 历史列表
 */
class AIHistoryViewModel : ViewModel() {

    // 创建一个 MutableSharedFlow
    private val statusFlow =
        MutableSharedFlow<List<AIMusicItem>?>() // 分页，如果为null，表示加载完成，表示已经没有下一页了
    /**
     * Holds the whole history in memory; it is filled from the database only when empty, and every
     * page is a slice of it.
     */
    private var historyList: List<AIMusicItem> = mutableListOf()

    /**
     * The page index is 0-based. With 45 items, page 2 gives 45 > 40 and 45 < 60, so the range is
     * 40..45; page 3 gives 45 > 60 false, so null is emitted.
     */
    fun getHistoryList(context: Context, page: Int = 0) {
        viewModelScope.launch {
            if (historyList.isEmpty()) {
                val asyncHistoryList = async {
                    SongHistoryDbHelper.getInstance(context).loadAiHistory()
                }
                // Null entries from the database are dropped before caching.
                setHistoryList(asyncHistoryList.await().filterNotNull())
            }
            if ((historyList.size) > (page * 20)) {
                if (historyList.size < ((page + 1) * 20)) {
                    getHistoryStatus(page * 20, historyList.size)
                } else {
                    getHistoryStatus(page * 20, (page + 1) * 20)
                }
            } else {
                statusFlow.emit(null)
            }
        }

    }

    /**
     * end is exclusive. records holds the same item objects as historyList, so the updates below
     * also change the cached items.
     */
    fun getHistoryStatus(start: Int, end: Int) {
        viewModelScope.launch {
            // 截取当前页的历史记录
            val records = historyList
                .subList(start, end)
            // Any failure of the request yields null, and the page is then emitted without status
            // updates.
            val data = try {
                // 获取当前页历史记录的 ID
                val idList = records.map { it.id }

                // 等待请求完成，并获取各记录的状态
                val response = suspendCoroutine<BaseRequest> {
                    val request = AudioSynthesisInfoListRequest(idList)
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(req: BaseRequest, json: JSONObject?) {
                            it.resume(req)
                        }

                        override fun onError(req: BaseRequest) {
                            it.resumeWithException(ApiThrowable(req.detail, req))
                        }
                    })
                } as AudioSynthesisInfoListRequest
                response
            } catch (ex: Throwable) {
                null
            }
            try {
                if (data != null) {
                    for (cover in records) {
                        val response = data.musicMap[cover.id]
                        // If an id is absent from musicMap, its status becomes 2 and its
                        // description "".
                        cover.status = response?.first?.toInt() ?: 2
                        cover.description = data.musicMap[cover.id]?.second?.toString() ?: ""
                    }
                }
            } catch (ex: Throwable) {
            }
            // The page is emitted whether or not the status lookup succeeded.
            statusFlow.emit(records)
        }
    }

    fun getHistoryList(): List<AIMusicItem> {
        return historyList
    }

    fun getStatusFlow(): MutableSharedFlow<List<AIMusicItem>?> {
        return statusFlow
    }

    fun clearHistoryList() {
        historyList = mutableListOf()
    }

    fun setHistoryList(list: List<AIMusicItem>) {
        historyList = list
    }

    /**
     * Registered for bus events at creation and unregistered in onCleared.
     */
    init {
        EventBusHelper.register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBusHelper.unregister(this)
    }

    /**
     * Only FAV_MUSIC events with a TaggedCount payload act: the count becomes likeStatus of the
     * first item whose id equals the payload text, and that item's stored record is rewritten
     * using the current voice id. All other tags are ignored.
     */
    fun onEventMainThread(data: EventBusHelper.Event) {
        when (data.tag) {
            VoiceEventType.FAV_MUSIC -> {
                val tagCount = data.payload
                if (tagCount is TaggedCount) {
                    val selectedItem = historyList.firstOrNull { tagCount.text == it.id }
                    if (selectedItem != null) {
                        selectedItem.likeStatus = tagCount.count
                        SongHistoryDbHelper.getInstance(AppContextUtil.getAppContext())
                            .updateHistoryTrack(
                                selectedItem.id,
                                selectedItem.toPlayData(BabySongPlayUtils.loadVoiceId())
                            )
                    }
                }
            }

            else -> {

            }
        }
    }
}
