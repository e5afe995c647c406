/*
 * Loads one detail entry for an id, category and source, adds its text from a second request, and
 * publishes the outcome on three shared flows. getData, getNextData and getPrevData each launch
 * requestData and then dealDetailApiResult in viewModelScope. requestData runs the two requests
 * one after the other. dealDetailApiResult either emits the detail followed by its paragraph
 * sections, or emits an error message. The flows have no replay, so a collector must be active
 * before a load finishes to see its values.
 */
package com.lorretix.apps.mika.page.why.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.WhyDetailRequest
import ca.ContentRequest
import why.model.WhyDetailModel
import why.model.WhyDetailSectionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject
import app.http2.BaseRequest
import app.http2.ResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WhyDetailViewModel : ViewModel() {
    private val errorFlow = MutableSharedFlow<String>()
    val errors: MutableSharedFlow<String>
        get() = errorFlow
    private val detailFlow = MutableSharedFlow<WhyDetailModel>()
    val details: MutableSharedFlow<WhyDetailModel>
        get() = detailFlow
    private val sectionFlow = MutableSharedFlow<List<WhyDetailSectionModel>>()
    val sections: MutableSharedFlow<List<WhyDetailSectionModel>>
        get() = sectionFlow

    /**
     * Always emits, even with null or empty content, so collectors then receive an empty list. For
     * example, "a\n\nb\n" splits into a, b and an empty string; the last one is dropped, giving
     * sections 0:a and 1:b.
     */
    private suspend fun emitSections(detailData: WhyDetailModel) {
        val mutableSet = mutableListOf<WhyDetailSectionModel>()
        detailData.content?.takeIf {
            it.isNotEmpty()
        }?.let {
            // One section per paragraph, trailing empty parts dropped
            val items = it.split(Regex("\\n+")).dropLastWhile {
                it.isEmpty()
            }
            items.forEachIndexed { index, obj ->
                mutableSet.add(
                    WhyDetailSectionModel(
                        index, obj
                    )
                )
            }
        }
        sectionFlow.emit(mutableSet)
    }

    private suspend fun dealDetailApiResult(detailResult: WhyDetailRequest): Boolean {
        // A false isSuccess counts as failure.
        if (true == detailResult.isSuccess) {
            val detail = detailResult.content
            // Attaches the first question from the response, or null when the list is missing or
            // empty.
            detail?.question = detailResult.questionModel?.questionList?.firstOrNull()
            if (null != detail) {
                // The detail goes out before its sections, so a collector of both flows sees the
                // detail first.
                detailFlow.emit(detail)
                emitSections(detail)
                return true
            } else {
                errorFlow.emit("暂无更多数据")
                return false
            }
        } else {
            // A null isSuccess also lands here; the server's detail text is shown when present,
            // else a fixed message.
            errorFlow.emit(detailResult.detail ?: "亲,您的网络不给力！")
            return false
        }
    }

    private suspend fun requestData(
        curId: Int,
        categoryId: Int,
        source: Int
    ): WhyDetailRequest {
        val detailRequest = WhyDetailRequest(curId, categoryId, source)
        val detailResult = withContext(Dispatchers.IO) {
            // Both callbacks resume with the request object, so success and error are told apart
            // later by its isSuccess, not here.
            suspendCoroutine<BaseRequest?> { continuation ->
                detailRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest?, responseObject: JSONObject?) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest?) {
                        continuation.resume(request)
                    }
                })
            }
        } as WhyDetailRequest
        // Starts only after the detail request has returned.
        val contentRequest = ContentRequest(curId)
        val contentResult = withContext(Dispatchers.IO) {
            suspendCoroutine<BaseRequest?> { continuation ->
                contentRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest?, responseObject: JSONObject?) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest?) {
                        continuation.resume(request)
                    }
                })
            }
        } as ContentRequest
        // The body text comes from the content request and replaces whatever the detail request
        // held; emitSections splits this text.
        detailResult.content = contentResult.content
        return detailResult
    }

    fun getData(
        curId: Int,
        categoryId: Int,
        source: Int
    ) {
        viewModelScope.launch {
            val detailResult = requestData(
                curId, categoryId, source
            )
            dealDetailApiResult(detailResult)
        }
    }

    /**
     * Same path as getData; each call is an independent coroutine, so overlapping calls emit in
     * the order they finish.
     */
    fun getNextData(curId: Int, categoryId: Int, source: Int) {
        viewModelScope.launch {
            val detailResult = requestData(curId, categoryId, source)
            dealDetailApiResult(detailResult)
        }
    }

    fun getPrevData(curId: Int, categoryId: Int, source: Int) {
        viewModelScope.launch {
            val detailResult = requestData(curId, categoryId, source)
            dealDetailApiResult(detailResult)
        }
    }
}
