/*
 * Fetches an announcement used as help and publishes it on a shared flow: loadHelp turns the
 * callback-based request into a suspending call inside the view model scope and emits the
 * announcement, or null if any step throws.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.synolor.AnnouncementRequest
import model.Announcement
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class HelpViewModel : ViewModel() {

    /**
     * Has no replay or buffer, so only collectors already subscribed when loadHelp finishes
     * receive the value.
     */
    val helpFlow = MutableSharedFlow<Announcement?>()

    fun loadHelp() {
        viewModelScope.launch {
            try {
                val request = AnnouncementRequest()
                // Resumes exactly once: with the request object on success, or with an
                // ApiThrowable holding the request's detail on error.
                val response = suspendCoroutine<BaseRequest?> {
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onError(request: BaseRequest?) {
                            it.resumeWithException(ApiThrowable(request!!.detail, request))
                        }

                        override fun onResponse(request: BaseRequest?, response: JSONObject?) {
                            it.resume(request)
                        }
                    })
                }
                helpFlow.emit((response as AnnouncementRequest).announcement)
            } catch (e: Throwable) {
                // 请求失败时发送空数据
                helpFlow.emit(null)
            }
        }
    }

}
