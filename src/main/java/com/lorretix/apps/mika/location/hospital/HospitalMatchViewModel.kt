/*
 * Runs hospital searches through HospitalSearchRequest and reports what came back. checkMatch
 * suspends its caller and returns whether anything was found. match runs in viewModelScope and
 * pushes its outcome into resultFlow or errorFlow. Both turn the callback-based executeDirect into
 * a coroutine with suspendCoroutine.
 */
package com.lorretix.apps.mika.location.hospital

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HospitalMatchViewModel : ViewModel() {

    /**
     * Built with no replay and no buffer, so emit waits for current collectors, and a value
     * emitted while nothing collects is dropped; subscribe before calling match.
     */
    val resultFlow = MutableSharedFlow<HospitalMatchModel>()

    val errorFlow = MutableSharedFlow<String>()

    /**
     * Both callbacks resume with the request itself, so success and error are not told apart here;
     * the answer depends only on whether the parsed results list has any entry.
     */
    suspend fun checkMatch(urlPath: String?, province: String?, city: String?, hospitalName: String?): Boolean {
        val request = HospitalSearchRequest(urlPath, province, city, hospitalName)
        val response = withContext(Dispatchers.IO) {
            suspendCoroutine<BaseRequest?> {
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(baseRequest: BaseRequest?, jsonObject: JSONObject?) {
                        it.resume(baseRequest)
                    }

                    override fun onError(baseRequest: BaseRequest?) {
                        it.resume(baseRequest)
                    }
                })
            }
        }
        return (response as HospitalSearchRequest).results.isNotEmpty()
    }

    fun match(urlPath: String?, province: String?, city: String?, keyword: String?, extraLocation: HospitalInfo?) {
        // 先请求服务端搜索匹配
        viewModelScope.launch(Dispatchers.IO) {
            val request = HospitalSearchRequest(urlPath, province, city, keyword)
            // Resuming from both onResponse and onError makes the coroutine continue whichever way
            // the request ends; isSuccess then picks the branch.
            val response = suspendCoroutine<BaseRequest?> {
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(baseRequest: BaseRequest?, jsonObject: JSONObject?) {
                        it.resume(baseRequest)
                    }

                    override fun onError(baseRequest: BaseRequest?) {
                        it.resume(baseRequest)
                    }
                })
            } as HospitalSearchRequest
            // 请求失败时发送错误信息；搜索无结果时，若传入医院的名称包含关键词则返回该医院，否则返回空列表
            if (response.isSuccess) {
                if (response.results.isNotEmpty()) {
                    resultFlow.emit(HospitalMatchModel(keyword, response.results))
                } else if (extraLocation != null && keyword != null && extraLocation.name?.contains(keyword) == true) {
                    resultFlow.emit(HospitalMatchModel(keyword, arrayListOf(extraLocation)))
                } else {
                    resultFlow.emit(HospitalMatchModel(keyword, arrayListOf()))
                }
            } else {
                errorFlow.emit(response.detail)
            }
        }
    }

    data class HospitalMatchModel(val keyword: String?, val hospitalList: List<HospitalInfo>)
}
