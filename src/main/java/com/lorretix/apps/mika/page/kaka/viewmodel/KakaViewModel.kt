/*
 * Loads one page of knowledge items and publishes the outcome on two shared flows: the item list
 * on success, or a true loading flag on failure. A callback-based network request is bridged into
 * the coroutine with suspendCoroutine.
 */
package com.lorretix.apps.mika.page.kaka.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.knowledge.KnowledgeListRequest
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import video.bean.KakaItemBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class KakaViewModel : ViewModel() {
    /**
     * Sent as the request's page number, then replaced by the pg value the server returns, if any.
     */
    var page: Int = 0;
    val list: MutableSharedFlow<List<KakaItemBean>> = MutableSharedFlow();
    val loading: MutableSharedFlow<Boolean> = MutableSharedFlow();

    fun loadKakaList() {
        viewModelScope.launch {
            // False is emitted before every request; only the ApiThrowable path emits true.
            loading.emit(false);
            try {
                val request: BaseRequest = KnowledgeListRequest(page)
                // Suspends until the callback fires: onResponse resumes with the request object,
                // while onError throws ApiThrowable into this try block.
                val result = suspendCoroutine { cont: Continuation<BaseRequest> ->
                    request.executeNetwork(object :
                        ResponseCallback<BaseRequest> {
                        override fun onResponse(req: BaseRequest, json: JSONObject) {
                            cont.resume(req);
                        }

                        override fun onError(req: BaseRequest) {
                            cont.resumeWithException(ApiThrowable(req.detail, req))
                        }
                    })
                } as KnowledgeListRequest
                page = result.expandKnowledge?.pg ?: page
                // A missing payload still emits, as an empty list.
                val items = result.expandKnowledge?.list ?: arrayListOf()
                list.emit(items);
            } catch (exception: ApiThrowable) {
                loading.emit(true);
            }
        }
    }
}
