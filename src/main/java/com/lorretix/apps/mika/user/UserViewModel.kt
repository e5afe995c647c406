/*
 * Handles login by SMS code or by a UserBean, logout, nickname changes and re-syncing the
 * logged-in user's profile, and reports the outcomes to the UI through four shared flows. Network
 * work runs on the IO dispatcher inside viewModelScope, and suspendCoroutine turns callback-style
 * requests into suspending calls. Every successful profile fetch goes through saveUserInfo, which
 * writes the nickname, avatar, cycle data, role and baby list into UserPrefs, BabyState and
 * UserSession. A login counts as done only after the profile fetch returns userInfo; then
 * loginStateFlow emits true and syncData sends the login broadcasts and starts the dependent
 * syncs.
 */
package com.lorretix.apps.mika.user

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.apm.ApmInitializer
import app.broadcast.LocalBroadcastHelper
import app.config.AppConfig
import app.context.AppContext
import app.event.AppContextUtil
import app.event.ChannelUtil
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.params.CommonParams
import app.settings2.SettingStore
import app.settings2.BabyInfoUtil
import app.settings2.BabyState
import app.settings2.UserPrefs
import app.tools.HttpApiClient
import app.tools.RsaEncryptor
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.login.model.BaseResult
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.apps.mika.page.remind.RemindManager
import com.lorretix.baf.usercenter.UserBean
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.speech.voiceprint.VoiceprintConfig
import com.google.gson.reflect.TypeToken
import device.DeviceInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every coroutine launched here belongs to viewModelScope and is cancelled when the ViewModel is
 * cleared.
 */
class UserViewModel : ViewModel() {
    /**
     * Used only by the debug log in updateLocalBabyList.
     */
    private val tag = "UserViewModel"
    /**
     * Emits the nick update result, or null when the request threw or parsing failed; with no
     * replay, emissions made while nothing collects are dropped.
     */
    val nickResultFlow = MutableSharedFlow<BaseResult<String?>?>()
    /**
     * Emits only on the failure branch of loginBySms, including null when the login request threw.
     */
    val smsResultFlow = MutableSharedFlow<BaseResult<UserBean>?>()
    /**
     * Emits the UserInfoRequest when the profile fetch after login produced no userInfo.
     */
    val loginResultFlow = MutableSharedFlow<UserInfoRequest?>()
    /**
     * Emits true after a completed login and false on every login failure and on logout.
     */
    val loginStateFlow = MutableSharedFlow<Boolean>()

    /**
     * Each emission of MikaServerCommand.saveFlow re-fetches the logged-in user's profile and baby
     * list; the command value itself is ignored.
     */
    init {
        viewModelScope.launch {
            MikaServerCommand.saveFlow.collect { command ->
                syncBabyInfo()
            }
        }
    }

    /**
     * Fetches the profile with the login string of a freshly obtained UserBean, then stores it
     * together with that bean.
     */
    private suspend fun syncUserInfo(
        userBean: UserBean
    ): UserInfoRequest {
        val userInfoRequest = UserInfoRequest(userBean.login_string)
        // Both callbacks resume with the request object, so failures never throw here; callers
        // must check isSuccess or userInfo.
        val result = suspendCoroutine<BaseRequest> {
            userInfoRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                override fun onResponse(request: BaseRequest, response: JSONObject) {
                    it.resume(request)
                }

                override fun onError(error: BaseRequest) {
                    it.resume(error)
                }
            })
        } as UserInfoRequest
        // Local data is written only when isSuccess is true; otherwise the request is just
        // returned.
        if (result.isSuccess) {
            saveUserInfo(result.userInfo, userBean)
        }
        return result
    }

    /**
     * The stores are cleared on IO before the broadcasts go out, so receivers of the logout
     * broadcast already see an empty session and empty prefs.
     */
    fun loginOut() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                UserSession.clear()
                UserSession.clearAll()
                UserPrefs.clearUserSettings(AppConfig.context)
                BabyInfoUtil.resetBabyData(AppConfig.context)
                // Empty strings are what BabyState holds when no user is logged in.
                BabyState.setUserEncodeId("")
                BabyState.setLoginString("")
                loginStateFlow.emit(false)
            }
            // These calls run after withContext returns, back on the dispatcher that launched the
            // coroutine.
            LocalBroadcastHelper.sendLogoutBroadcast(AppConfig.context)
            LocalBroadcastHelper.sendWebViewRefresh(AppConfig.context)
            FMAudioControl.stopAll()
            RemindManager.clearAllRemind(AppConfig.context)
            VoiceprintConfig.reset()
            ApmInitializer.INSTANCE.preload(AppConfig.context)
        }
    }

    /**
     * Uses the same bridge as syncUserInfo but is keyed by a stored session cookie and saves
     * without a UserBean, so the user, nickname and mobile entries in UserSession are left as they
     * are.
     */
    private suspend fun syncUserInfoBySession(
        session: String
    ): UserInfoRequest {
        val userInfoRequest = UserInfoRequest(session)
        val result = suspendCoroutine<BaseRequest> {
            userInfoRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                override fun onResponse(request: BaseRequest, response: JSONObject) {
                    it.resume(request)
                }

                override fun onError(error: BaseRequest) {
                    it.resume(error)
                }
            })
        } as UserInfoRequest
        if (result.isSuccess) {
            saveUserInfo(result.userInfo)
        }
        return result
    }

    /**
     * Blocking POST, so it must be called off the main thread; any Throwable, including a parse
     * error, is printed and turned into null.
     */
    private fun requestLoginApi(
        phone: String, smsCode: String, sort: String?
    ): BaseResult<UserBean>? {
        try {
            val body = JSONObject()
            var productCodePhone = phone
            // The first character of sort is dropped and the rest is joined to the phone with a
            // dash, e.g. sort "+86" and phone "12345" give "86-12345".
            if (!sort.isNullOrEmpty()) productCodePhone =
                String.format("%s-%s", sort.substring(1, sort.length), phone)

            // The phone string and the SMS code are each encrypted with PHONE_KEY before they are
            // sent.
            body.put("phone_number", RsaEncryptor.encryptWithKey(productCodePhone, PHONE_KEY))
            body.put("sms_code", RsaEncryptor.encryptWithKey(smsCode, PHONE_KEY))
            body.put("biz_type", "006")
            body.put("app_id", "11")
            body.put("only_register", false)
            body.put("user_id", "")
            body.put("device_type", Build.MODEL)
            body.put("imei", DeviceInfo.getImei(AppContext.getAppContext()))
            body.put("device_mac", "")
            body.put("android_id", DeviceInfo.getAndroidId(AppContext.getAppContext()))
            body.put("source_request", 1)
            val channelCode = ChannelUtil.getChannel(AppContext.getAppContext())
            body.put("channel", channelCode)

            // The common params are copied into a mutable map; the cast assumes every value is a
            // String.
            val extend: MutableMap<String, String> = (CommonParams.defaultParams() as Map<String, String>).toMutableMap()
            // When no baby is current (id -1), two extra fields are added to extend_info.
            if (BabyState.getCurrentBabyId() == -1) {
                extend["client_baby_status"] = (-1).toString()
                extend["bpreg_brithday"] = "2100-01-01"
            }
            // extend_info is sent as a JSON string nested inside the body, not as an object.
            body.put("extend_info", JSONObject(extend).toString())
            body.put("lang", "")
            val result = HttpApiClient.post(LOGIN_OR_REGISTER_URL, body)
            // The TypeToken keeps the generic type, so Gson builds BaseResult<UserBean> rather
            // than an untyped map.
            return BaseResult.gson.fromJson(
                result, object : TypeToken<BaseResult<UserBean?>?>() {}.type
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Like requestLoginApi, it blocks and returns null on an exception; a non-zero rtn_code still
     * yields a non-null result.
     */
    private fun requestUpdateNick(
        nick: String, encUserId: String
    ): BaseResult<String?>? {
        var result: BaseResult<String?>? = null
        try {
            val body = JSONObject()
            body.put("app_id", "11")
            body.put("enc_userid", encUserId)
            body.put("nick", nick)
            val jsonResult = HttpApiClient.post(USER_UPDATE_NICK_URL, body)
            result = BaseResult.gson.fromJson(
                jsonResult, object : TypeToken<BaseResult<String?>?>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Local state changes only when rtn_code is "0", but the result is emitted either way so the
     * UI can show errors.
     */
    fun updateUserNick(nick: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val encUserId = UserPrefs.getUserAccount(AppContextUtil.getAppContext())
            val result = requestUpdateNick(nick, encUserId)
            if (result?.rtn_code == "0") {
                UserSession.setEncUserId(nick)
                UserPrefs.setNickname(AppContextUtil.getAppContext(), nick)
            }
            nickResultFlow.emit(result)
        }
    }

    fun loginByQr(userBean: UserBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = syncUserInfo(userBean)
            // Success is judged by userInfo being non-null, not by isSuccess; on failure
            // loginResultFlow emits before loginStateFlow emits false.
            if (result.userInfo != null) {
                loginStateFlow.emit(true)
                syncData()
            } else {
                loginResultFlow.emit(result)
                loginStateFlow.emit(false)
            }
        }
    }

    /**
     * Two steps: the login API must return a UserBean with a login string, and then the profile
     * fetch must succeed.
     */
    fun loginBySms(
        phone: String, code: String, sort: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestLoginApi(phone, code, sort)
            // A null result, null data or an empty login_string all count as SMS failure and are
            // reported through smsResultFlow.
            if (result != null && result.data != null && !result.data!!.login_string.isNullOrEmpty()) {
                val userInfoResult = syncUserInfo(result.data!!)
                if (userInfoResult.userInfo != null) {
                    loginStateFlow.emit(true)
                    syncData()
                } else {
                    loginResultFlow.emit(userInfoResult)
                    loginStateFlow.emit(false)
                }
            } else {
                smsResultFlow.emit(result)
                loginStateFlow.emit(false)
            }
        }
    }

    /**
     * Runs on the calling IO coroutine; the broadcasts go out first, then the reminder, voiceprint
     * and preload syncs start.
     */
    private fun syncData() {
        LocalBroadcastHelper.sendLoginBroadcast(AppConfig.context)
        LocalBroadcastHelper.sendWebViewRefresh(AppConfig.context)


        RemindManager.syncAll(AppConfig.context)
        VoiceprintConfig.syncConfig()
        ApmInitializer.INSTANCE.preload(AppConfig.context)
    }

    /**
     * Does nothing when the server list is null, empty or equal to the stored list, so an empty
     * server list never clears the local babies.
     */
    private fun updateLocalBabyList(userInfo: UserInfoBean) {
        val dbBabyList = userInfo.babyList ?: return
        if (dbBabyList.isEmpty()) return

        val localBabyList = BabyInfoUtil.loadBabyList(AppConfig.context)
        // List equality compares the entries in order with their own equals.
        if (!localBabyList.isNullOrEmpty() && localBabyList == dbBabyList) {
            return
        }

        // Replace the locally stored babies with the server list
        SettingStore.resetBabyInfo(AppConfig.context)
        // Each entry is saved once after the reset.
        for (info in dbBabyList) {
            SettingStore.saveBabyInfo(AppConfig.context, null, info)
        }
        UserPrefs.setBabyListInfo(AppContextUtil.getAppContext(), BabyInfoUtil.buildBabyListInfo(dbBabyList))

        // The default baby picked from the server list replaces the current baby only when the two
        // ids differ.
        val defaultBabyId = BabyInfoUtil.pickDefaultBabyId(AppConfig.context, dbBabyList)
        val currentBabyId = BabyInfoUtil.getCurrentBabyId(AppContextUtil.getAppContext())
        LogUtil2.logDebug(
            tag, "updateBabyLocalDB: mikaDefaultBabyId=$defaultBabyId currentBabyId=$currentBabyId"
        )
        if (defaultBabyId != currentBabyId) {
            BabyState.setCurrentBabyIdAndRefresh(
                defaultBabyId
            )
            BabyInfoUtil.refreshBaby(AppConfig.context, defaultBabyId)
        }
    }

    /**
     * userBean is null on a session-based refresh, and then only the UserBean-based UserSession
     * fields are skipped.
     */
    private fun saveUserInfo(
        userInfo: UserInfoBean, userBean: UserBean? = null
    ) {
        UserPrefs.setNickname(AppConfig.context, userInfo.nickname)
        UserPrefs.setHead(AppConfig.context, userInfo.avatar_url)
        UserPrefs.setLocationName(AppConfig.context, userInfo.location_name)
        updateMenseInfo(userInfo.mUserMenstrual)
        if (userInfo.userRoleInfo != null) {
            // The same role value goes to the client role, the version code and both account-type
            // prefs.
            applyUserRole(userInfo.userRoleInfo.userRoleType)
        }

        // The baby list is updated before the login string and encoded id are stored in BabyState.
        updateLocalBabyList(userInfo)
        BabyState.setLoginString(userInfo.login_string)
        BabyState.setUserEncodeId(userInfo.enc_user_id)
        if (userBean != null) UserSession.setUser(userBean)
        UserSession.setEncUserId(userInfo.nickname)
        UserSession.setLoginString(userInfo.login_string)
        UserSession.setLoginCookie(userInfo.enc_user_id)
        if (userBean != null) {
            UserSession.setNickname(userBean.login_cookie)
            UserSession.setMobile(userBean.mobile)
        }
    }

    private fun applyUserRole(userRoleType: Int) {
        BabyState.setClientRole(userRoleType)
        BabyState.setVersionCode(userRoleType)
        BabyState.updateBabyIds(BabyInfoUtil.getCurrentBabyType(AppConfig.context))
        UserPrefs.setRealAccountType(AppConfig.context, userRoleType)
        UserPrefs.setShowAccountType(AppConfig.context, userRoleType)
    }

    private fun updateMenseInfo(mUserMenstrual: MenstrualInfo?) {
        if (mUserMenstrual != null) {
            // Multiplying by 1000L makes the product a Long, so 1,700,000,000 becomes
            // 1,700,000,000,000 with no Int overflow.
            UserPrefs.setMenstrualLastTime(AppConfig.context, mUserMenstrual.lastTime * 1000L)
            // A zero or negative perimeter or duration leaves the stored value unchanged.
            if (mUserMenstrual.perimeter > 0) {
                UserPrefs.setMenstrualPerimeter(AppConfig.context, mUserMenstrual.perimeter)
            }
            if (mUserMenstrual.duration > 0) {
                UserPrefs.setMenstrualDuration(AppConfig.context, mUserMenstrual.duration)
            }
        }
    }


    /**
     * Launches nothing and suspends on the caller's dispatcher, so the caller decides which thread
     * the blocking work runs on.
     */
    suspend fun refreshUserInfo(context: Context) {
        // Nothing is requested unless isLoggedIn is true; the returned request is discarded,
        // so only what syncUserInfoBySession stores remains.
        if(AppContextUtil.isLoggedIn()){
            val cookie =UserPrefs.getUserCookie(context)
            syncUserInfoBySession(cookie)
        }
    }
    /**
     * Fire-and-forget version on IO, used by the saveFlow collector; it does nothing when the user
     * is not logged in.
     */
    fun syncBabyInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            if(AppContextUtil.isLoggedIn()){
                val cookie =UserPrefs.getUserCookie(AppConfig.context)
                syncUserInfoBySession(cookie)
            }
        }
    }

    companion object {
        /**
         * Public key string handed to RsaEncryptor for the phone number and the SMS code.
         */
        private const val PHONE_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAohXeshCavu3g79MWjsPH7QX4JUbImJ5B3fedvxGyMJXCERNKWBdkI6YVVB8SCnoNopoyqZtpEEh66/EtTb+2xkYsfw+rvjzSbGB+iQuvkwpnDjUaByFapY5HTxdcR1KhonToPwRKFiNYdfde89hTeKpr4UpsfdXddVhq2KbuAy2QugQWCzWeqtoE3+RedfRzQKTBy6xKu1L2ASrzJ8AVMzq4LK6G87r7xp2vYPQI6d35d/sqRw9NKSeJ5JiuHdymu8q8cOdQLmH0u8JwX8+u7IKg429zqW4OjnVR1yqW5w0yan6cpbq9eGKd6vqPgq3ZXvpqg/VpIgvfG5VeVvtWeQIDAQAB"
        private const val LOGIN_OR_REGISTER_URL = "https://mapiweb.example/newapi/api/user/loginOrRegister"
        private const val USER_UPDATE_NICK_URL = "https://mapiweb.example/newapi/api/user/updateUserNick"
    }
}
