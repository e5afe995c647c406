/*
 * Runs the baby profile screen's background work: avatar upload, saving the profile, and deleting
 * a baby. Each public method starts a coroutine in viewModelScope and reports back through its own
 * shared flow, which the screen collects. Private suspend helpers turn callback-style token,
 * upload and request APIs into sequential code by resuming a continuation from the callbacks.
 * Uploading the avatar needs a token first; the image upload only runs once that token is known to
 * be non-empty.
 */
package com.lorretix.apps.mika.page.baby.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.baby2.SetBabyInfoRequest
import app.baby3.BabySaver
import com.lorretix.apps.mikapad.R
import com.lorretix.business.common.baby.BabyInfo
import com.qiniu.android.http.ResponseInfo
import completion.PhotoUploadCompletion
import app.http2.ResponseCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import qiniu.QiniuTokenManager
import qiniu.QiniuUploader
import app.settings2.BabyInfoUtil
import app.settings2.BabyState
import app.settings2.UserPrefs

class BabyInfoViewModel : ViewModel() {
    /**
     * Emits (mediaId, publicUrl) only after a successful upload, so the string here is never null
     * or empty even though the type allows it.
     */
    val avatarResult = MutableSharedFlow<Pair<Long, String?>>()
    val toastMessage = MutableSharedFlow<String>()
    /**
     * Pair of (visible, text): true with the uploading text when the upload starts, then false
     * with an empty string on every exit path, failed or successful.
     */
    val progress = MutableSharedFlow<Pair<Boolean, String>>()
    val saveResult = MutableSharedFlow<Boolean>()
    /**
     * Pair of (success, message), where the message is the server's detail text or a local
     * fallback string.
     */
    val deleteResult = MutableSharedFlow<Pair<Boolean, String?>>()

    /**
     * Runs three steps in order: get a token, upload the file, check the returned URL. Any failed
     * step hides the progress indicator, shows the same upload-failed toast and stops.
     */
    fun uploadAvatar(realPath: String) {
        viewModelScope.launch {
            progress.emit(Pair(true, AppContextUtil.getAppContext().getString(R.string.mk_uploading)))
            val token = fetchUploadToken()
            // An empty token is treated the same as a failed token fetch, so no upload is
            // attempted.
            if (token.isNullOrEmpty()) {
                progress.emit(Pair(false, ""))
                toastMessage.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_upload_fail))
                return@launch
            }
            val result = uploadImage(realPath, token)
            if (result == null) {
                progress.emit(Pair(false, ""))
                toastMessage.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_upload_fail))
                return@launch
            }
            // The second value is the mediaKey passed to the uploader's onSuccess callback.
            val (mediaId, publicUrl) = result
            if (publicUrl.isNullOrEmpty()) {
                progress.emit(Pair(false, ""))
                toastMessage.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_upload_fail))
                return@launch
            }
            progress.emit(Pair(false, ""))
            avatarResult.emit(Pair(mediaId, publicUrl))
        }
    }

    fun onSaveState(info: BabyInfo, flagBaby: Int) {
        val ctx = AppContextUtil.getAppContext()
        viewModelScope.launch {
            // Submits to the server when the flag is set, otherwise saves only locally.
            if (AppContextUtil.isLoggedIn()) {
                // Waits for the server callback and emits whatever it resolved to, true or false.
                val ok = saveBabyInfo(info, flagBaby)
                saveResult.emit(ok)
            } else {
                // Offline path: saves locally, shows the success toast and always reports success.
                BabySaver.saveBaby(ctx, info, flagBaby)
                BabySaver.showSaveSuccess(ctx)
                saveResult.emit(true)
            }
        }
    }

    fun onDeleteBaby(info: BabyInfo) {
        viewModelScope.launch {
            val result = requestDeleteBaby(info)
            deleteResult.emit(result)
        }
    }

    /**
     * Suspends until the token manager calls back, then resumes exactly once. A failure resumes
     * with null, which uploadAvatar handles like a missing token.
     */
    private suspend fun fetchUploadToken(): String? = suspendCoroutine { cont ->
        QiniuTokenManager.getInstance().getToken(
            UserPrefs.getUserCookie(AppContextUtil.getAppContext()),
            "qiniu_upload_image_token",
            object : QiniuTokenManager.TokenCallback {
                override fun onSuccess(tag: String?, token: String?) {
                    cont.resume(token)
                }

                override fun onFailure(tag: String?, error: String?) {
                    cont.resume(null)
                }
            }
        )
    }

    /**
     * Resolves to (mediaId, mediaKey) on success and to null on failure, so the caller only needs
     * a null check.
     */
    private suspend fun uploadImage(path: String, token: String): Pair<Long, String?>? =
        suspendCoroutine { cont ->
            QiniuUploader.getInstance().upload(path, null, token, object : PhotoUploadCompletion() {
                override fun onSuccess(
                    key: String?,
                    response: ResponseInfo?,
                    json: JSONObject?,
                    mediaId: Long,
                    mediaKey: String?
                ) {
                    cont.resume(Pair(mediaId, mediaKey))
                }

                override fun onFailure(key: String?, response: ResponseInfo?, error: String?) {
                    cont.resume(null)
                }

                override fun onCancelled() {
                }
            }, null)
        }

    /**
     * Shows the success toast inside the response callback before resuming, so the toast appears
     * before saveResult emits true.
     */
    private suspend fun saveBabyInfo(form: BabyInfo, source: Int): Boolean =
        suspendCoroutine { cont ->
            val ctx = AppContextUtil.getAppContext()
            BabySaver.submitBaby(ctx, form, source, object : ResponseCallback<SetBabyInfoRequest> {
                override fun onResponse(request: SetBabyInfoRequest?, response: JSONObject?) {
                    BabySaver.showSaveSuccess(ctx)
                    cont.resume(true)
                }

                override fun onError(request: SetBabyInfoRequest?) {
                    cont.resume(false)
                }
            })
        }

    /**
     * Sends a del_baby request for the given id and suspends until the request's callback arrives.
     */
    private suspend fun requestDeleteBaby(form: BabyInfo): Pair<Boolean, String?> =
        suspendCoroutine { cont ->
            val ctx = AppContextUtil.getAppContext()
            SetBabyInfoRequest("del_baby", form.getId()).execute(object : ResponseCallback<SetBabyInfoRequest> {
                override fun onResponse(request: SetBabyInfoRequest?, response: JSONObject?) {
                    // Removes the local record first, so the default-baby lookup that follows runs
                    // after that baby is gone; the result becomes the new current baby and is
                    // refreshed.
                    BabyInfoUtil.deleteBaby(ctx, form.getId())
                    val nextBabyId = BabyInfoUtil.getDefaultBabyId(ctx)
                    BabyState.setCurrentBabyIdAndRefresh(nextBabyId)
                    BabyInfoUtil.refreshBaby(ctx, nextBabyId)
                    var msg = request?.detail
                    if (msg.isNullOrEmpty()) {
                        msg = AppContextUtil.getAppContext().getString(R.string.mk_delete_success)
                    }
                    cont.resume(Pair(true, msg))
                }

                // On error no local data is changed; only the message is resolved and returned
                // with false.
                override fun onError(request: SetBabyInfoRequest?) {
                    var msg = request?.detail
                    if (msg.isNullOrEmpty()) {
                        msg = AppContextUtil.getAppContext().getString(R.string.mk_delete_fail)
                    }
                    cont.resume(Pair(false, msg))
                }
            })
        }
}
