/*
 * Loads a mini program config, the user's province and city codes, and the matching group over the
 * network, and exposes them through flows for observers. Config and code are cached in their
 * StateFlows, while province and city lists are cached in private fields. initData runs the steps
 * in order: config first, since every other request needs its projectId, then code and group info,
 * then the province and city lists. Any failure text goes to errorMessages, but only when the
 * caller passes showError.
 */
package com.lorretix.apps.mika.page.group.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.LogUtil2
import app.mini.MiniAreaModel
import app.mini.MiniGroupInfo
import app.mini.MiniProgramConfig
import app.mini.ProvinceCityCode
import com.lorretix.business.kotlin.extension.syncPostWithIO
import group.join.AreaListRequest
import group.join.GroupInfoRequest
import group.join.MiniProgramConfigRequest
import group.join.ProvinceCityCodeRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MotherGroupViewModel : ViewModel() {
    companion object {
        private const val TAG = "MotherGroupTag"
        private const val DEFAULT_ERROR_MESSAGE: String = "获取配置信息失败"
    }

    /**
     * configModel and codeModel double as caches: their fetch methods return the current value
     * when it is non-null, so a null result makes the next call request again.
     */
    val configModel = MutableStateFlow<MiniProgramConfig?>(null)
    val codeModel = MutableStateFlow<ProvinceCityCode?>(null)
    /**
     * Both SharedFlows are built with no replay or buffer, so emit suspends until every current
     * collector takes the value, and late collectors miss it.
     */
    val groupInfoModel = MutableSharedFlow<MiniGroupInfo?>()
    val errorMessages = MutableSharedFlow<String>()

    fun initData() {
        viewModelScope.launch {
            // A null config ends the chain, because every later request reads config.projectId.
            val config = fetchConfigModel()
            config ?: let {
                return@launch
            }
            val code = fetchCodeModel(true)
            val groupInfo = fetchGroupInfoModel(config, code, true)
            LogUtil2.logDebug(TAG, "initData groupInfoModel=${groupInfo}")
            // The lists are fetched with showError false, so failures here emit no message. The
            // calls still fill provinceList and cityListCache.
            val provinceList = fetchProvinceList(config, false)
            val province = findCity(provinceList, code?.provinceCode)
            province ?: return@launch
            LogUtil2.logDebug(TAG, "initData provinceModel=${province}")
            val cityList = fetchCityList(config, province, false)
            val city = findCity(cityList, code?.cityCode)
            city ?: return@launch
            LogUtil2.logDebug(TAG, "initData cityModel=${city}")
        }
    }

    suspend fun fetchConfigModel(showError: Boolean = true): MiniProgramConfig? {
        val configModelValue = configModel.value
        if (configModelValue != null) return configModelValue
        val configRequest = MiniProgramConfigRequest()
        val apiModel = configRequest.syncPostWithIO() as MiniProgramConfigRequest
        val config = apiModel.config
        configModel.emit(config)
        // The server's detail text takes precedence. A successful response with no config still
        // reports the default message.
        if (showError && !apiModel.isSuccess()) {
            val message = apiModel.detail ?: "获取配置信息失败"
            errorMessages.emit(message)
        } else if (showError && config == null) {
            errorMessages.emit(DEFAULT_ERROR_MESSAGE)
        }
        LogUtil2.logDebug(TAG, "fetchConfigModel apiModel=${config}")
        return config
    }

    suspend fun fetchProvinceList(config: MiniProgramConfig, showError: Boolean = true): List<MiniAreaModel> {
        // Only a non-empty list counts as cached, so an empty or failed response is requested
        // again on the next call.
        if (provinceList.isNotEmpty()) return provinceList
        val provinceRequest = AreaListRequest(config.projectId, null)
        val apiModel = provinceRequest.syncPostWithIO() as AreaListRequest
        provinceList = apiModel.areas
        if (showError && !apiModel.isSuccess()) {
            val message = apiModel.detail ?: "获取城市列表数据失败，请稍后重试"
            errorMessages.emit(message)
        } else if (showError && provinceList.isEmpty()) {
            errorMessages.emit("获取城市列表数据失败，请稍后重试")
        }
        return provinceList
    }

    private var provinceList: List<MiniAreaModel> = mutableListOf()
    private val cityListCache = mutableMapOf<String, List<MiniAreaModel>>()
    suspend fun fetchCityList(
        config: MiniProgramConfig,
        province: MiniAreaModel,
        showError: Boolean = true
    ): List<MiniAreaModel> {
        // The cache is keyed by province.key, and an empty cached list is treated as a miss.
        val cache = cityListCache[province.key]
        if (!cache.isNullOrEmpty()) {
            return cache
        }
        val cityRequest = AreaListRequest(config.projectId, province.key)
        val apiModel = cityRequest.syncPostWithIO() as AreaListRequest
        val cityList = apiModel.areas
        // The map holds this same list object, so a province added below also shows up in the
        // cached entry.
        cityListCache[province.key] = cityList
        // When the request fails and showError is false, or succeeds with no areas, the else
        // branch runs instead. The list then returns at least the province itself.
        if (showError && !apiModel.isSuccess()) {
            val message = apiModel.detail ?: "获取城市列表数据失败，请稍后重试"
            errorMessages.emit(message)
        } else if (cityList.isEmpty()) {
            // A province without cities stands in as its own city
            cityList.add(province)
        }
        return cityList
    }

    suspend fun fetchCodeModel(showError: Boolean): ProvinceCityCode? {
        val codeModelValue = codeModel.value
        if (codeModelValue != null) return codeModelValue
        // With showError false and nothing cached, this returns null without sending any request.
        if (showError.not()) return codeModelValue
        val codeRequest = ProvinceCityCodeRequest()
        val apiModel = codeRequest.syncPostWithIO() as ProvinceCityCodeRequest
        codeModel.emit(apiModel.provinceCity)
        LogUtil2.logDebug(TAG, "fetchCodeModel apiModel=${apiModel.provinceCity}")
        return apiModel.provinceCity
    }

    suspend fun fetchGroupInfoModel(
        config: MiniProgramConfig,
        code: ProvinceCityCode?,
        showError: Boolean = true
    ): MiniGroupInfo? {
        // A null code sends null province and city codes.
        val groupRequest = GroupInfoRequest(config.projectId, code?.provinceCode, code?.cityCode)
        val apiModel = groupRequest.syncPostWithIO() as GroupInfoRequest
        val groupInfo = apiModel.groupInfo
        // Group info is not cached; each call sends a new request and emits the result.
        groupInfoModel.emit(groupInfo)
        if (showError && !apiModel.isSuccess()) {
            val message = apiModel.detail ?: "没有找到匹配的群"
            errorMessages.emit(message)
        } else if (showError && groupInfo == null) {
            errorMessages.emit("没有找到匹配的群")
        }
        return groupInfo
    }

    // Falls back to the first entry when the code is blank or has no match
    fun findCity(provinceList: List<MiniAreaModel>, code: String?): MiniAreaModel? {
        // For example, with keys "11" and "12", code "12" gives the second entry. Code "99", null
        // or blank gives the first, and an empty list gives null.
        if (provinceList.isEmpty()) return null
        if (code.isNullOrBlank()) return provinceList[0]
        val province = provinceList.find { it.key == code }
        return province ?: provinceList[0]
    }
}
