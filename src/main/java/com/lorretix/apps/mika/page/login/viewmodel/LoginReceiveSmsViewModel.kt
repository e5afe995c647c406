/*
 * Drives an SMS verification-code screen: it requests a code from the server off the main thread
 * and publishes the parsed reply, and it runs a 60-second countdown that reports its start, each
 * tick and its end on separate shared flows. Fetching and counting are started independently by
 * getIdentifyCode and startCountDown, and job lets cancelCountDown stop the timer. The shared
 * flows keep no replay, so only collectors already active see an emission.
 */
package com.lorretix.apps.mika.page.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.tools.HttpApiClient
import app.tools.RsaEncryptor
import com.lorretix.apps.mika.page.login.model.BaseResult
import com.lorretix.apps.mika.page.login.model.IdentifyCodeBean
import com.google.gson.reflect.TypeToken
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.json.JSONObject

@Suppress("unused")
class LoginReceiveSmsViewModel: ViewModel() {

    /**
     * Holds the countdown launched by startCountDown so cancelCountDown can stop it; null until
     * the first start.
     */
    private var job: Job? = null

    /**
     * Receives null when the request or parsing throws, so collectors must treat null as failure.
     */
    val resultFlow = MutableSharedFlow<BaseResult<IdentifyCodeBean>?>()

    val countDownFlow = MutableSharedFlow<Int>()
    val countDownTickFlow = MutableSharedFlow<Int>()
    val countDownFinishedFlow = MutableSharedFlow<Int>()

    /**
     * 倒计时flow
     */
    private fun countdownTimer(second: Int): Flow<Int> {
        return flow {
            // Emits second, second-1, … 0 with a one-second pause after each, so 60 yields 61
            // values over about 61 seconds.
            for (i in second downTo 0) {
                emit(i)
                delay(1000)
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun fetchIdentifyCode(phoneNumber: String?, bizType: String?, sort: String?): BaseResult<IdentifyCodeBean>? {
        var result: BaseResult<IdentifyCodeBean>?
        try {
            val paramJson = JSONObject()
            if (!phoneNumber.isNullOrEmpty()) {
                var account = phoneNumber
                if (!sort.isNullOrEmpty()) {
                    // Drops the first character of sort and joins the rest to the number with a
                    // hyphen, e.g. sort "x12" and phone "555" give "12-555".
                    account = String.format("%s-%s", sort.substring(1, sort.length), phoneNumber)
                }
                // The account field is sent only when a phone number is given, encrypted with
                // RsaEncryptor under the embedded string.
                paramJson.put("account", RsaEncryptor.encryptWithKey(account,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAohXeshCavu3g79MWjsPH7QX4JUbImJ5B3fedvxGyMJXCERNKWBdkI6YVVB8SCnoNopoyqZtpEEh66/EtTb+2xkYsfw+rvjzSbGB+iQuvkwpnDjUaByFapY5HTxdcR1KhonToPwRKFiNYdfde89hTeKpr4UpsfdXddVhq2KbuAy2QugQWCzWeqtoE3+RedfRzQKTBy6xKu1L2ASrzJ8AVMzq4LK6G87r7xp2vYPQI6d35d/sqRw9NKSeJ5JiuHdymu8q8cOdQLmH0u8JwX8+u7IKg429zqW4OjnVR1yqW5w0yan6cpbq9eGKd6vqPgq3ZXvpqg/VpIgvfG5VeVvtWeQIDAQAB"))
            }
            paramJson.put("biz_type", bizType)
            paramJson.put("app_id", "11")
            paramJson.put("lang", "")
            paramJson.put("imei", DeviceInfo.getImei(AppContext.getAppContext()))
            paramJson.put("device_mac", "")
            paramJson.put("android_id", DeviceInfo.getAndroidId(AppContext.getAppContext()))
            val url = "https://api.service.example/newapi/api/user/getVerificationCode"
            val json: String = HttpApiClient.post(url, paramJson)
            // The TypeToken keeps the generic IdentifyCodeBean argument so Gson builds the nested
            // type; network or parse exceptions fall to the catch.
            result = BaseResult.gson.fromJson(json, object : TypeToken<BaseResult<IdentifyCodeBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        return result
    }

    fun cancelCountDown() {
        // Cancelling still runs onCompletion, so countDownFinishedFlow gets 0; does nothing before
        // the first start.
        job?.cancel()
    }

    /**
     * 获取验证码
     */
    fun getIdentifyCode(phoneNumber: String?, bizType: String?, sort: String?) {
        viewModelScope.launch {
            // The blocking request runs on the IO dispatcher, and the result is emitted back in
            // viewModelScope.
            val result = withContext(Dispatchers.IO) { fetchIdentifyCode(phoneNumber, bizType, sort) }
            resultFlow.emit(result)
        }
    }

    /**
     * 倒计时
     */
    fun startCountDown() {
        val totalSecond = 60
        // flowOn moves the timer and all three emitting operators to Dispatchers.Default;
        // onCompletion fires after the last tick or on cancellation.
        job = countdownTimer(totalSecond)
            .onStart { countDownFlow.emit(totalSecond) }
            .onEach { countDownTickFlow.emit(it) }
            .onCompletion { countDownFinishedFlow.emit(0) }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }
}
