/*
 * Fetches one page of an album's audio list by id through a callback-based AudioListRequest,
 * suspended into a coroutine in viewModelScope, and publishes each result or error message as a
 * pair on albumListFlow. The first successful response is cached in album, and its color and
 * description are pushed to two state flows. Later pages leave that header state alone until
 * clearAlbum or setAlbum replaces the cache. With default settings, albumListFlow keeps no replay,
 * so a result emitted while nothing is collecting is lost.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import model.AudioListResult
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.synolor.AudioListRequest
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 专辑列表
 */
class AIAlbumViewModel : ViewModel() {

    // 创建一个 MutableSharedFlow
    private val albumListFlow = MutableSharedFlow<Pair<AudioListResult?, String?>>()

    // 默认颜色 0xFFFFFF（无透明度通道）
    private val colorFlow = MutableStateFlow(0xFFFFFF)

    private val descriptionFlow = MutableStateFlow<String?>(null)


    /**
     * Returns 0xFFFFFF when the string is null or not a format Color.parseColor accepts; for
     * example "#FF8800" parses, while "abc" falls back. As an ARGB int, 0xFFFFFF has an alpha byte
     * of 0.
     */
    fun parseColor(color: String?): Int {
        return try {
            Color.parseColor(color)
        } catch (ex: Throwable) {
            0xFFFFFF
        }
    }

    /**
     * Cached first page; it is written only while null, so page 2 and later never overwrite it.
     */
    private var album: AudioListResult? = null

    fun getAlbumList(id: String, page: Int = 1) {
        viewModelScope.launch {
            try {
                // onError resumes with an ApiThrowable, so the catch block below turns a request
                // failure into an error pair.
                val response = suspendCoroutine<BaseRequest> {
                    val request = AudioListRequest(id, page)
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(req: BaseRequest, json: JSONObject?) {
                            it.resume(req)
                        }

                        override fun onError(req: BaseRequest) {
                            it.resumeWithException(ApiThrowable(req.detail, req))
                        }
                    })
                } as AudioListRequest
                val data = response.result
                // The color and description flows update only on the first response after the
                // cache is empty.
                if (album == null) {
                    album = response.result
                    colorFlow.emit(parseColor(album?.info?.color))
                    descriptionFlow.emit(album?.info?.description)
                }
                // A success pair carries an empty string as its message; an error pair carries
                // null data.
                albumListFlow.emit(Pair(data, ""))
            } catch (ex: ApiThrowable) {
                // 在这里处理异常
                albumListFlow.emit(Pair(null, ex.message.toString()))
            }
        }
    }


    fun getColorFlow(): MutableStateFlow<Int> {
        return colorFlow
    }

    fun getAlbum(): AudioListResult? {
        return album
    }

    fun getAlbumListFlow(): MutableSharedFlow<Pair<AudioListResult?, String?>> {
        return albumListFlow
    }

    fun getDescriptionFlow(): MutableStateFlow<String?> {
        return descriptionFlow
    }

    fun clearAlbum() {
        album = null
    }

    fun setAlbum(album: AudioListResult?) {
        this.album = album
    }

}
