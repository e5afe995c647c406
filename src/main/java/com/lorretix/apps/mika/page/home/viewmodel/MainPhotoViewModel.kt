/*
 * Fetches the logged-in user's record image data and publishes it on a replaying shared flow,
 * emitting null whenever nothing can be shown. The request is bridged to a coroutine through
 * PhotoApiCallback, and latestPhoto reads the last emitted value without collecting.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.baby.PhotoHomeBean
import app.home.request.UserRecordImageRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class MainPhotoViewModel : ViewModel() {
    private val _photoFlow = MutableSharedFlow<PhotoHomeBean?>(replay = 1)
    val photoFlow: MutableSharedFlow<PhotoHomeBean?> get() = _photoFlow
    val latestPhoto: PhotoHomeBean?
        get() {
            val replayCache = _photoFlow.replayCache
            if (replayCache.isNotEmpty()) {
                return replayCache[0]
            }
            return null
        }

    fun getPhotoData() {
        viewModelScope.launch {
            // For a logged-out user no request is made and collectors receive null at once.
            if (!AppContextUtil.isLoggedIn()) {
                _photoFlow.emit(null)
                return@launch
            }
            kotlin.runCatching {
                val request = UserRecordImageRequest()
                val response = suspendCoroutine<BaseRequest> { continuation ->
                    val callback = PhotoApiCallback(continuation)
                    request.executeNetwork(callback)
                } as UserRecordImageRequest
                _photoFlow.emit(response.getImageList())
            }.onFailure {
                _photoFlow.emit(null)
            }
        }
    }
}
