/*
 * Runs a QR-code login screen: it asks the server for a scan code, publishes the result through a
 * replaying flow, and while resumed refreshes the code every minute and polls its scan status
 * every three seconds. Both loops read the current token or code from the replay cache of
 * scanCodeFlow, so nothing is polled until a code has been emitted. onResume starts the loops and
 * onPause cancels them.
 */
package com.lorretix.apps.mika.page.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorretix.apps.mika.page.login.model.BaseResult
import com.lorretix.apps.mika.page.login.model.UserScanCodeBean
import com.lorretix.baf.usercenter.UserBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.tools.HttpApiClient

class LoginByQrViewModel : ViewModel() {

    /**
     * These TypeToken subclasses keep the full generic BaseResult type at runtime, so Gson can
     * parse the nested data class.
     */
    class ScanCodeResultType : TypeToken<BaseResult<UserScanCodeBean>>()

    class ScanStatusResultType : TypeToken<BaseResult<UserBean>>()

    class RefreshScanResultType : TypeToken<BaseResult<UserScanCodeBean>>()

    /**
     * replay = 1 keeps the latest result so the loops and late collectors can read it; a null
     * emission from a failed request replaces it.
     */
    val scanCodeFlow = MutableSharedFlow<BaseResult<UserScanCodeBean>?>(replay = 1)

    /**
     * Has no replay, so status results emitted while nothing collects are dropped.
     */
    val scanStatusFlow = MutableSharedFlow<BaseResult<UserBean>?>()

    private var scanJob: Job? = null
    private var statusJob: Job? = null

    private var resumed = false

    /**
     * Any network or parse exception gives null, and callers emit that null instead of failing.
     */
    private fun getLoginScan(): BaseResult<UserScanCodeBean>? {
        return try {
            val map = JSONObject().apply {
                put("app_id", "11")
            }
            val s = HttpApiClient.post("https://api.example/newapi/api/user/loginForScan", map)
            return BaseResult.gson.fromJson(s, ScanCodeResultType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getUserScanStatus(code: String): BaseResult<UserBean>? {
        return try {
            val map = JSONObject().apply {
                put("app_id", "11")
                put("code", code)
            }
            val s = HttpApiClient.post("https://api.example/newapi/api/user/getUserScanStatus", map)
            return BaseResult.gson.fromJson(s, ScanStatusResultType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends the cached token under the "token" key; the reply replaces the cached scan result.
     */
    private fun refreshScanCode(code: String): BaseResult<UserScanCodeBean>? {
        return try {
            val map = JSONObject().apply {
                put("app_id", "11")
                put("token", code)
            }
            val s = HttpApiClient.post("https://api.example/newapi/api/user/refreshScanCode", map)
            return BaseResult.gson.fromJson(s, RefreshScanResultType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun loginScan() {
        viewModelScope.launch {
            val model = withContext(Dispatchers.IO) { getLoginScan() }
            scanCodeFlow.emit(model)
        }
    }

    private suspend fun refreshScan() {
        // An empty cache gives "" and a null cached result gives a null token; either way the
        // check below falls back to requesting a new code.
        val token = scanCodeFlow.replayCache.let {
            if (it.isNotEmpty()) {
                it[0]?.data?.token
            } else {
                ""
            }
        }
        val res = if (token.isNullOrEmpty()) {
            withContext(Dispatchers.IO) { getLoginScan() }
        } else {
            withContext(Dispatchers.IO) { refreshScanCode(token) }
        }
        scanCodeFlow.emit(res)
    }

    fun onPause() {
        resumed = false
        // Clearing the flag alone would only stop each loop after its current delay, and onResume
        // starts new jobs without cancelling old ones.
        scanJob?.cancel()
        statusJob?.cancel()
    }

    fun onResume() {
        resumed = true
        // 定时刷新二维码
        scanJob = viewModelScope.launch(Dispatchers.Default) {
            // The first refresh runs at once, so each resume renews the code before the 60,000 ms
            // wait.
            while (resumed) {
                refreshScan()
                // 发送成功调回来时等待一分钟
                delay(1000L * 60L)
            }
        }
        // 轮询扫码状态
        statusJob = viewModelScope.launch(Dispatchers.Default) {
            while (resumed) {
                // The delay comes first, which gives the refresh loop time to fill the cache; with
                // no code yet, this pass skips the request.
                delay(3000L)
                // 从缓存中获取 code
                val code = scanCodeFlow.replayCache.let {
                    if (it.isNotEmpty()) {
                        it[0]?.data?.code
                    } else {
                        ""
                    }
                }
                if (!code.isNullOrEmpty()) {
                    val model = getUserScanStatus(code)
                    // A null result from a failed request is still emitted.
                    scanStatusFlow.emit(model)
                }
            }
        }
    }

    /**
     * Does one refresh outside the timed loop, using the cached token in the same way.
     */
    fun refreshScanCode() {
        viewModelScope.launch {
            refreshScan()
        }
    }
}
