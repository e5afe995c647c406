/*
 * Backs the emergency-contact screen by turning callback-style network requests into suspend calls
 * through awaitNetwork and running each user action in viewModelScope. Results reach the UI
 * through shared flows, and loading pairs show and hide progress around the save and upload
 * actions. initHomeData fills the default avatar list in contacts and the replayed contactList,
 * and pickRandomNickname later reads both. getSmsCode starts a countdown flow and a successful
 * saveContact cancels it. uploadAvatar turns upload listener callbacks into a single awaited
 * result through a CompletableDeferred.
 */
package com.lorretix.apps.mika.page.emergency.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.upload.base.image.UploadImageEntityImpl
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.platform.task.ImageUploadDelegate
import emergency.contact.CallContactRequest
import emergency.contact.ContactListRequest
import emergency.contact.DeleteContactRequest
import emergency.contact.SaveContactRequest
import emergency.contact.VerifyCodeRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.http2.BaseRequest
import app.http2.ResponseCallback
import org.json.JSONObject
import app.upload.UploadListenerAdapter
import app.upload.UploadTask
import app.event.AppContextUtil.appContext

/**
 * 发起请求并挂起，直到回调返回结果；失败时以 [ApiThrowable] 恢复
 */
private suspend fun <T : BaseRequest> T.awaitNetwork(): T = suspendCoroutine { continuation ->
    executeNetwork(object : ResponseCallback<BaseRequest> {
        // The response JSON is not read here; callers read parsed fields from the request object,
        // and the cast assumes the callback hands back the same request that executeNetwork was
        // started on.
        override fun onResponse(request: BaseRequest, response: JSONObject?) {
            @Suppress("UNCHECKED_CAST")
            continuation.resume(request as T)
        }

        override fun onError(request: BaseRequest) {
            // Callers below fall back to a string resource when the thrown message is null or
            // empty.
            continuation.resumeWithException(ApiThrowable(request.detail, request))
        }
    })
}

class EmergencyViewModel : ViewModel() {
    /**
     * With no replay, a value emitted before the UI starts collecting is lost; on failure the flow
     * receives null.
     */
    val homeData = MutableSharedFlow<ContactListRequest?>()
    /**
     * replay = 1 keeps the last list so firstContactList can read it synchronously; onCleared
     * clears it.
     */
    val contactList = MutableSharedFlow<List<ContactItem>?>(replay = 1)

    val saveResult = MutableSharedFlow<SaveContactRequest?>()
    val deleteResult = MutableSharedFlow<DeleteContactRequest?>()
    val uploadResult = MutableSharedFlow<UploadResult>()
    val message = MutableSharedFlow<String?>()
    /**
     * true with a text shows progress; false with an empty text hides it.
     */
    val loading = MutableSharedFlow<Pair<Boolean, String>>()


    /**
     * Each successful initHomeData appends the server's defaults again, so repeated calls leave
     * duplicate entries here.
     */
    private val contacts = ArrayList<String>()
    /**
     * Null until contactList first emits, and again after onCleared resets the replay cache.
     */
    val firstContactList: List<ContactItem>?
        get() = contactList.replayCache.getOrNull(0)


    fun initHomeData() {
        viewModelScope.launch {
            runCatching {
                val request = ContactListRequest()
                val result = request.awaitNetwork()
                val contactList = result.contactList
                val defaultAvatarList = contactList?.defaultAvatarList
                val list = contactList?.list
                val contactsList = list
                if (!defaultAvatarList.isNullOrEmpty()) {
                    this@EmergencyViewModel.contacts.addAll(defaultAvatarList)
                }
                // homeData is emitted before contactList; if the request throws, contactList is
                // not emitted and keeps its previously replayed list.
                this@EmergencyViewModel.homeData.emit(result)
                this@EmergencyViewModel.contactList.emit(contactsList)
            }.onFailure {
                it.printStackTrace()
                this@EmergencyViewModel.homeData.emit(null)
            }
        }
    }

    fun saveContact(id: Int, nickname: String, avatarUrl: String?, phone: String, code: String) {
        viewModelScope.launch {
            loading.emit(true to appContext.getString(R.string.mk_saving))

            try {
                val result = SaveContactRequest(id, nickname, avatarUrl, phone, code).awaitNetwork()
                // Runs whenever onResponse fired, without checking isSuccess; on an exception the
                // countdown keeps running.
                cancelCountDown()
                this@EmergencyViewModel.saveResult.emit(result)
            } catch (e: Throwable) {
                this@EmergencyViewModel.saveResult.emit(null)
                this@EmergencyViewModel.message.emit(e.message.orEmpty().ifEmpty { appContext.getString(R.string.mk_save_failure) })
            } finally {
                loading.emit(false to "")
            }

        }
    }

    /**
     * Unlike saveContact, this separates a server-reported failure (isSuccess false, using detail)
     * from a thrown request error.
     */
    fun callContact(id: Int, phone: String?) {
        viewModelScope.launch {
            runCatching {
                val request = CallContactRequest(id, phone).awaitNetwork()
                this@EmergencyViewModel.message.emit(
                    if (request.isSuccess) {
                        appContext.getString(R.string.mk_emergency_msg_success)
                    } else {
                        request.detail ?: appContext.getString(R.string.mk_emergency_msg_failed)
                    }
                )
            }.onFailure {
                this@EmergencyViewModel.message.emit(
                    it.message.orEmpty().ifEmpty {
                        appContext.getString(R.string.mk_emergency_msg_failed)
                    })
            }
        }
    }


    fun getSmsCode(phone: String) {
        viewModelScope.launch {
            runCatching {
                val request = VerifyCodeRequest(phone).awaitNetwork()
                if (request.isSuccess) {
                    this@EmergencyViewModel.message.emit(appContext.getString(R.string.mk_emergency_send_code_success))

                    // Seconds since the epoch, compared with expireTs in the same unit: expireTs =
                    // now + 300 gives 300, capped to 60; now + 45 gives 45; a past time gives zero
                    // or less and no countdown starts.
                    val current = System.currentTimeMillis().div(1000)
                    val seconds = (request.expireTs - current).toInt()
                    if (seconds > 0) {
                        startCountDown(seconds.coerceAtMost(60))
                    }
                } else {
                    this@EmergencyViewModel.message.emit(request.detail ?: appContext.getString(R.string.mk_emergency_send_code_failed))
                }
            }.onFailure {
                this@EmergencyViewModel.message.emit(
                    it.message.orEmpty().ifEmpty {
                        appContext.getString(R.string.mk_emergency_send_code_failed)
                    })
            }
        }
    }

    fun deleteContact(id: Int) {
        viewModelScope.launch {
            runCatching {
                val request = DeleteContactRequest(id).awaitNetwork()
                this@EmergencyViewModel.message.emit(
                    if (request.isSuccess) {
                        appContext.getString(R.string.mk_delete_success)
                    } else {
                        request.detail ?: appContext.getString(R.string.mk_delete_fail)
                    }
                )
                // deleteResult receives the request even when isSuccess is false; only a thrown
                // error emits null.
                deleteResult.emit(request)
            }.onFailure {
                message.emit(
                    it.message.orEmpty().ifEmpty {
                        appContext.getString(R.string.mk_delete_fail)
                    })
                deleteResult.emit(null)
            }
        }
    }

    /**
     * 头像上传服务器
     * @param realPath 图片的本地路径
     */
    fun uploadAvatar(realPath: String?) {
        viewModelScope.launch {
            // The first listener callback completes the deferred; later calls to complete are
            // ignored.
            val deferred = CompletableDeferred<UploadResult>()
            val data = UploadImageEntityImpl()
            data.imageLocalPath = realPath
            val uploadConfig = ConfigBean()
            uploadConfig.uid = UserSession.UserSessionAccessor.getLoginCookie()
            uploadConfig.scene = "common"
            uploadConfig.provider = 1
            uploadConfig.mediaType = 1
            data.setUploadConfig(uploadConfig)

            val dispatcher = ImageUploadDelegate(appContext)
            // The listener is registered before addTask so callbacks from a fast upload are not
            // missed.
            dispatcher.registerListener(object : UploadListenerAdapter<UploadImageEntityImpl>() {
                override fun onUploadStart(taskId: Long, uploadEntity: UploadImageEntityImpl?, uploadTask: UploadTask?) {
                }

                override fun onUploadProgress(taskId: Long, uploadEntity: UploadImageEntityImpl?, uploadTask: UploadTask?, progress: Float) {
                }

                override fun onUploadSuccess(taskId: Long, uploadEntity: UploadImageEntityImpl?, uploadTask: UploadTask?) {
                    deferred.complete(UploadResult(taskId, true, uploadEntity))
                }

                override fun onUploadFailed(taskId: Long, uploadEntity: UploadImageEntityImpl?, uploadTask: UploadTask?, errorCode: Int, msg: String?) {
                    deferred.complete(UploadResult(taskId, false, uploadEntity, msg))
                }
            })
            dispatcher.addTask(data)
            loading.emit(true to appContext.getString(R.string.mk_uploading))
            // Suspends until the success or failure callback fires; if neither fires, loading
            // stays shown until viewModelScope is cancelled.
            val result = deferred.await()
            loading.emit(false to "")

            // Emitted for both outcomes; a message follows only on failure.
            uploadResult.emit(result)
            if (!result.isSuccess) {
                message.emit(result.msg ?: appContext.getString(R.string.mk_examine_upload_fail))
            }
        }

    }


    /**
     * 从默认列表中随机取一个未被当前联系人使用的值，没有可选值时返回空串
     */
    fun pickRandomNickname(): String {
        // Example: defaults [a, b, c] with current avatarUrls [a, c] leave [b], so b is returned;
        // if every default is in use the list empties and "" is returned.
        val picked = contacts.toMutableList()
        val first = firstContactList?.map { it.avatarUrl }
        if (!first.isNullOrEmpty()) {
            picked.removeAll(first)
        }
        if (picked.isNotEmpty()) {
            return picked.random(Random)
        }
        return ""
    }


    // 协程相关
    private var countDownJob: Job? = null
    /**
     * Leaves countDownJob set; cancelling an already finished or cancelled job does nothing.
     */
    fun cancelCountDown() {
        countDownJob?.cancel()
    }

    /**
     * Emits second down to 0 inclusive, one per second: 3 gives 3, 2, 1, 0, then one more delay
     * before the flow completes.
     */
    private fun countdownTimer(second: Int) =
        flow {
            for (i in second downTo 0) {
                emit(i)
                delay(1000)
            }
        }

    private fun startCountDown(second: Int) {
        // onStart sends the starting value to countdown, and onEach also sends every value, the
        // first one included, to countdownTick.
        countDownJob = countdownTimer(second)
            .onStart {
                countdown.emit(second)
            }
            .onEach {
                countdownTick.emit(it)
            }.onCompletion {
                // A null cause means normal completion; cancelCountDown ends with a
                // CancellationException, so no finished event is sent then.
                if (it == null) {
                    countdownFinished.emit(0)
                }
            }.catch {
                // Handles other exceptions from upstream and still reports a finish; all operators
                // above flowOn run on Dispatchers.Default.
                countdownFinished.emit(0)
            }.flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    /**
     * These flows have no replay, so ticks emitted while nothing is collecting are dropped.
     */
    val countdown = MutableSharedFlow<Int>()
    val countdownTick = MutableSharedFlow<Int>()
    val countdownFinished = MutableSharedFlow<Int>()

    override fun onCleared() {
        super.onCleared()
        cancelCountDown()
        // After this, firstContactList returns null until a new list is emitted.
        contactList.resetReplayCache()
    }

    fun clear() {
        // Calling onCleared directly stops the countdown and resets the list but does not cancel
        // viewModelScope, so this ViewModel stays usable.
        onCleared()
    }

    /**
     * A successful upload is built without msg; a failed one carries the uploader's msg, which may
     * be null.
     */
    data class UploadResult(val taskId: Long, val isSuccess: Boolean, val data: UploadImageEntityImpl? = null, val msg: String? = null)
}
