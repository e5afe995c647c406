/*
 * Loads a province list, per-province city lists and a province/city code model by wrapping
 * callback-based requests in suspend functions that run on the IO dispatcher. Each result is
 * cached in this view model, so repeat calls return without a request. The two list loaders report
 * failures or empty results as text on messageFlow. updateLocation writes the code model directly,
 * which decides whether fetchCodeModel returns that model or makes a request.
 */
package com.lorretix.apps.mika.location.city

import androidx.lifecycle.ViewModel
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.mini.MiniAreaModel
import app.mini.ProvinceCityCode
import group.join.AreaListRequest
import group.join.ProvinceCityCodeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SelectCityViewModel: ViewModel() {

    companion object {
        private const val TAG = "SelectCityTag"

        private const val DEFAULT_ERROR_TOAST_MSG = "获取城市列表数据失败，请稍后重试"
    }

    /**
     * Null means nothing is cached; fetchCodeModel requests only while this is null.
     */
    private val codeModelState = MutableStateFlow<ProvinceCityCode?>(null)

    /**
     * Created with no replay or buffer, so a message emitted while nothing collects is dropped.
     */
    val messageFlow = MutableSharedFlow<String>()

    private var provinces : List<MiniAreaModel> = arrayListOf()

    /**
     * Keyed by the province's getKey(); an empty list stored here counts as a miss.
     */
    private val cityCache: MutableMap<String, List<MiniAreaModel>> = mutableMapOf()

    /**
     * Returns the first element whose value equals cityName or is contained in it; for example,
     * value "North" matches cityName "North Bay". Otherwise it falls back to list[0], and returns
     * null only for an empty list.
     */
    fun findCity(list: List<MiniAreaModel>, cityName: String?) : MiniAreaModel? {
        if (list.isEmpty()) {
            return null
        }
        if (cityName.isNullOrBlank()) {
            return list[0]
        }
        return list.find {
            val value = it.getValue()
            value == cityName || cityName.startsWith(value) || cityName.contains(value)
        } ?: list[0]
    }

    suspend fun fetchCityList(area: MiniAreaModel, useToast: Boolean = true) : List<MiniAreaModel> {

        // Empty cached lists are skipped, so a failed or empty load is retried on the next call.
        val cacheItem = cityCache[area.getKey()]?.takeIf { it.isNotEmpty() }
        if (cacheItem != null) {
            return cacheItem
        }

        // The result is read from the request object after either callback resumes.
        val request = AreaListRequest("1", area.getKey())
        val response = withContext(Dispatchers.IO) {
            // Both callbacks resume with the request itself; the result is read from it afterwards.
            suspendCoroutine<BaseRequest?> { continuation ->
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(req: BaseRequest?, obj: JSONObject?) {
                        continuation.resume(req)
                    }

                    override fun onError(req: BaseRequest?) {
                        continuation.resume(req)
                    }
                })
            }
        } as AreaListRequest

        val cityDataList = response.getAreas()

        // Stored even when the request failed, but the empty-list check above ignores such
        // entries.
        cityCache[area.getKey()] = cityDataList

        // Failure takes precedence: the server detail is shown if present, otherwise the default
        // text; a successful but empty list shows the default text.
        if (useToast && !response.isSuccess()) {
            messageFlow.emit(response.getDetail() ?: DEFAULT_ERROR_TOAST_MSG)
        } else if (useToast && cityDataList.isEmpty()) {
            messageFlow.emit(DEFAULT_ERROR_TOAST_MSG)
        }
        return cityDataList
    }

    suspend fun fetchCodeModel() : ProvinceCityCode? {

        val currentValue = codeModelState.value
        if (currentValue != null) {
            return currentValue
        }

        val request = ProvinceCityCodeRequest()

        val response = withContext(Dispatchers.IO) {
            suspendCoroutine<BaseRequest?> { continuation ->
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(req: BaseRequest?, obj: JSONObject?) {
                        continuation.resume(req)
                    }

                    override fun onError(req: BaseRequest?) {
                        continuation.resume(req)
                    }
                })
            }
        } as ProvinceCityCodeRequest

        // A null model is stored too, leaving the state null so the next call requests again.
        val apiModel = response.getProvinceCity()

        codeModelState.emit(apiModel)

        LogUtil2.logDebug(TAG, "fetchCodeModel apiModel=$apiModel")

        return apiModel
    }

    suspend fun fetchProvinceList(useToast: Boolean = true) : List<MiniAreaModel> {
        // Only a non-empty list counts as cached, so an empty result is fetched again.
        if (provinces.isNotEmpty()) {
            return provinces
        }

        // Passing null as the parent key requests the top-level areas used here as provinces.
        val request = AreaListRequest( "1",null)
        val response = withContext(Dispatchers.IO) {
            suspendCoroutine<BaseRequest?> { continuation ->
                request.executeDirect(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(req: BaseRequest?, obj: JSONObject?) {
                        continuation.resume(req)
                    }

                    override fun onError(req: BaseRequest?) {
                        continuation.resume(req)
                    }
                })
            }
        } as AreaListRequest

        provinces = response.getAreas()

        if (useToast && !response.isSuccess()) {
            messageFlow.emit(response.getDetail() ?: DEFAULT_ERROR_TOAST_MSG)
        } else if (useToast && provinces.isEmpty()) {
            messageFlow.emit(DEFAULT_ERROR_TOAST_MSG)
        }
        return provinces
    }

    /**
     * A null or empty provinceName clears the cache, so the next fetchCodeModel requests again.
     * Otherwise a locally built model replaces it, and fetchCodeModel returns it without a
     * request.
     */
    suspend fun updateLocation(provinceName: String?, cityName: String?) {
        if (provinceName.isNullOrEmpty()) {
            codeModelState.value = null
        } else {
            val model = ProvinceCityCode()
            model.setProvinceName(provinceName)
            model.setCityName(cityName)
            codeModelState.value = model
        }
    }
}
