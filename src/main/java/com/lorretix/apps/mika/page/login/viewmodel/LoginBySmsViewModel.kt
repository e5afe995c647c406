/*
 * Requests an SMS verification code for a phone number and publishes the parsed reply.
 * getIdentifyCode starts a coroutine in the ViewModel scope, runs the blocking request on the IO
 * dispatcher, then emits the result on resultFlow. requestIdentifyCode builds a JSON body from the
 * encrypted account, the business type and device identifiers, posts it, and parses the reply with
 * Gson. Any exception becomes null, and that null is emitted too, so collectors must treat null as
 * failure.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

class LoginBySmsViewModel : ViewModel() {
    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the value,
     * and a value emitted with no collector is lost.
     */
    val resultFlow: MutableSharedFlow<BaseResult<IdentifyCodeBean?>?> = MutableSharedFlow()

    /**
     * The subclass keeps the full generic type at runtime, so Gson can build the nested
     * BaseResult<IdentifyCodeBean?>.
     */
    class IdentifyCodeResultTypeToken : TypeToken<BaseResult<IdentifyCodeBean?>?>()

    fun getIdentifyCode(
        phoneNumber: String, bizType: String, sort: String
    ) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                requestIdentifyCode(phoneNumber, bizType, sort)
            }
            resultFlow.emit(result)
        }
    }


    private fun requestIdentifyCode(
        phoneNumber: String,
        bizType: String,
        sort: String
    ): BaseResult<IdentifyCodeBean?>? {
        var resp: BaseResult<IdentifyCodeBean?>?
        try {
            val jo = JSONObject()
            var phone = phoneNumber
            // An empty number leaves the account field out of the request entirely.
            if (phone.length > 0) {
                // Prefix the number with the area code, minus its first character
                if (sort.length > 0) phone =
                    String.format("%s-%s", sort.substring(1, sort.length), phone)
                // The number is RSA-encrypted with the embedded public key, so sort "+86" and
                // phone "5551234" send an encryption of "86-5551234".
                jo.put(
                    "account",
                    RsaEncryptor.encryptWithKey(
                        phone,
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAohXeshCavu3g79MWjsPH7QX4JUbImJ5B3fedvxGyMJXCERNKWBdkI6YVVB8SCnoNopoyqZtpEEh66/EtTb+2xkYsfw+rvjzSbGB+iQuvkwpnDjUaByFapY5HTxdcR1KhonToPwRKFiNYdfde89hTeKpr4UpsfdXddVhq2KbuAy2QugQWCzWeqtoE3+RedfRzQKTBy6xKu1L2ASrzJ8AVMzq4LK6G87r7xp2vYPQI6d35d/sqRw9NKSeJ5JiuHdymu8q8cOdQLmH0u8JwX8+u7IKg429zqW4OjnVR1yqW5w0yan6cpbq9eGKd6vqPgq3ZXvpqg/VpIgvfG5VeVvtWeQIDAQAB"
                    )
                )
            }
            jo.put(
                "biz_type",
                bizType
            )
            jo.put("app_id", "11")
            jo.put(
                "lang",
                ""
            )
            // IMEI and Android ID are read with the application context, while device_mac and lang
            // go out empty.
            jo.put("imei", DeviceInfo.getImei(AppContext.getAppContext()))
            jo.put("device_mac", "")
            jo.put(
                "android_id", DeviceInfo.getAndroidId(AppContext.getAppContext())
            )
            val jsonString =
                HttpApiClient.post(
                    "https://mapiweb.vendor.example/newapi/api/user/getVerificationCode",
                    jo
                )

            val resultTypeToken: TypeToken<BaseResult<IdentifyCodeBean?>?> =
                IdentifyCodeResultTypeToken()
            resp = BaseResult.gson.fromJson(jsonString, resultTypeToken.type)
        } catch (e: Exception) {
            // Network, encryption and parse failures all return null after the stack trace is
            // printed.
            resp = null
            e.printStackTrace()
        }
        return resp
    }
}
