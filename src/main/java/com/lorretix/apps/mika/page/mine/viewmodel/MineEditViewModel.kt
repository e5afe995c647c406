/*
 * Uploads an avatar file and reports the outcome through uploadResults. onUploadAvatar starts the
 * upload with a callback. Each callback branch launches a coroutine in viewModelScope to emit an
 * UploadResult, because emit is a suspending call.
 */
package com.lorretix.apps.mika.page.mine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.ResponseCallback
import app.request.AvatarUploadRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class MineEditViewModel : ViewModel() {

    /**
     * With no replay configured, a result emitted while nothing is collecting is lost, so the
     * screen must already be collecting before it calls onUploadAvatar.
     */
    val uploadResults = MutableSharedFlow<UploadResult>()

    data class UploadResult(val isSuccess: Boolean, val url: String?, val msg: String?)

    fun onUploadAvatar(filePath: String?) {
        val request = AvatarUploadRequest(filePath)
        request.executeUpload(object : ResponseCallback<AvatarUploadRequest> {
            override fun onResponse(request: AvatarUploadRequest?, json: JSONObject?) {
                // If the ViewModel has been cleared, viewModelScope is cancelled and the result is
                // not emitted.
                viewModelScope.launch {
                    uploadResults.emit(
                        UploadResult(
                            true,
                            request?.avatarUrl,
                            "",
                        ),
                    )
                }
            }

            override fun onError(request: AvatarUploadRequest?) {
                viewModelScope.launch {
                    uploadResults.emit(
                        UploadResult(
                            false,
                            "",
                            request?.detail,
                        ),
                    )
                }
            }
        })
    }
}
