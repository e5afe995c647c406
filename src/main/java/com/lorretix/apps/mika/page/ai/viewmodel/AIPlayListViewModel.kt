package com.lorretix.apps.mika.page.ai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.synolor.AudioListRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import model.AIMusicItem
import model.AudioListResult
import org.json.JSONObject

/**
 * The play list sheet: pages of a story list (page, summary, tracks), kept per list, and the
 * request to close the sheet.
 */
class AIPlayListViewModel : ViewModel() {
    val closeEvents = MutableSharedFlow<String>()
    private val cache = HashMap<String, Triple<Int, AudioListResult.Summary?, MutableList<AIMusicItem>?>>()

    /** Hands page [page] of list [listId] to the callback; a failed load hands an empty page. */
    fun getAlbum(listId: String, page: Int = 1, callback: (Triple<Int, AudioListResult.Summary?, MutableList<AIMusicItem>?>) -> Unit) {
        val key = "$listId/$page"
        cache[key]?.let { callback(it); return }
        AudioListRequest(listId, page).executeNetwork(object : ResponseCallback<AudioListRequest> {
            override fun onResponse(request: AudioListRequest, json: JSONObject?) {
                val result = Triple(page, request.result?.info, request.result?.musicList?.toMutableList())
                cache[key] = result
                callback(result)
            }

            override fun onError(request: AudioListRequest) {
                callback(Triple(page, null, null))
            }
        })
    }

    fun closeDialog() {
        viewModelScope.launch { closeEvents.emit("close") }
    }

    fun clearCache() {
        cache.clear()
    }
}
