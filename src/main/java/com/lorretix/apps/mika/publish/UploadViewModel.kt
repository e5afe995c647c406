/*
 * Turns a captured frame into a published record: onPostFrame asks DefaultFamilyApi for the
 * default family, saves the bitmap as a JPEG and hands it to the image upload delegate. The upload
 * listener then calls publishRecord, which builds a RecordDraft for the uploaded photo and sends
 * it with CreateRecordRequest. Each outcome, success or failure at any step, is reported as an
 * Event on events. familyId is the state linking the two halves: onPostFrame sets it before
 * uploading, and publishRecord reads it when the upload callback fires.
 */
package com.lorretix.apps.mika.publish

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.event.LogUtil2
import app.family.model.RecordDraft
import app.family.model.ScheduleItem
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.BabyInfoUtil
import app.upload.UploadListenerAdapter
import app.util.file.FileUtils
import app.upload.UploadTask
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.baf.util.string.BAFStringAndMD5Util
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.upload.base.image.UploadImageEntityImpl
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.platform.task.ImageUploadDelegate
import image.io.BitmapSaver
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import java.util.Random

class UploadViewModel : ViewModel() {

    companion object {

        private const val TAG = "UploadViewModel"
    }

    /**
     * Set only in onPostFrame after a successful family lookup; it holds the last value, so a
     * later frame overwrites it for any upload still in flight.
     */
    private var familyId: String? = null

    /**
     * msg carries a user-facing failure text and is empty on success.
     */
    data class Event(val isSuccess: Boolean, val msg: String?)


    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the event,
     * and an event emitted with no collector is dropped.
     */
    val events = MutableSharedFlow<Event>()

    /**
     * Built on first upload, so the delegate and its listener are created once and reused for
     * every later upload.
     */
    private val imageUpload by lazy {
        createImageUpload()
    }

    private fun createImageUpload(): ImageUploadDelegate {
        return ImageUploadDelegate(AppContextUtil.getAppContext()).apply {
            setUploadListener(object : UploadListenerAdapter<UploadImageEntityImpl>() {
                override fun onUploadStart(taskId: Long, entity: UploadImageEntityImpl, task: UploadTask) {
                    LogUtil2.logDebug(
                        TAG,
                        "onUploadStart: taskId=[${taskId}];"
                    )
                }

                override fun onUploadProgress(
                    taskId: Long,
                    entity: UploadImageEntityImpl,
                    task: UploadTask,
                    percent: Float
                ) {
                    LogUtil2.logDebug(
                        TAG,
                        "onUploadProgress: taskId=[${taskId}];percent=[${percent}];"
                    )
                }

                override fun onUploadSuccess(taskId: Long, entity: UploadImageEntityImpl, task: UploadTask) {
                    LogUtil2.logDebug(
                        TAG,
                        "onUploadSuccess: taskId=[${taskId}];"
                    )
                    // Launched in viewModelScope, so publishing and its event are cancelled if the
                    // ViewModel is cleared first; an empty record title counts as failure because
                    // publishRecord resumes on errors too.
                    viewModelScope.launch {
                        val r = publishRecord(entity)
                        if (r.record?.title.isNullOrEmpty()) {
                            events.emit(Event(isSuccess = false, msg = "上传记录失败"))
                        } else {
                            events.emit(Event(isSuccess = true, msg = ""))
                        }
                    }
                }

                override fun onUploadFailed(
                    taskId: Long,
                    entity: UploadImageEntityImpl,
                    task: UploadTask,
                    errorCode: Int,
                    msg: String?
                ) {
                    LogUtil2.logDebug(
                        TAG,
                        "onUploadFailed: taskId=[${taskId}];errorCode=[${errorCode}];msg=[${msg}];"
                    )
                    viewModelScope.launch {
                        events.emit(Event(isSuccess = false, msg = "上传图片失败"))
                    }
                }
            })
        }
    }

    private fun uploadImage(imageLocalPath: String) {
        val uploadImageEntityImpl = UploadImageEntityImpl()
        uploadImageEntityImpl.imageLocalPath = imageLocalPath
        val configBean = ConfigBean()
        // The login cookie is used as the upload uid and is also mixed into the record tag in
        // publishRecord.
        configBean.uid = UserSession.UserSessionAccessor.getLoginCookie()
        configBean.scene = "common"
        configBean.provider = 1
        uploadImageEntityImpl.uploadConfig = configBean
        imageUpload.upload(uploadImageEntityImpl)
    }

    /**
     * 保存bitmap到本地
     */
    private fun saveBitmap(context: Context, bitmap: Bitmap): String? {
        // Returns a path only when the save reports success and the file exists afterward; any
        // throwable is printed and mapped to null.
        return try {
            val bitmapCacheDir = FileUtils.getExternalFilesDirPathNamed(context, "mikaCapture")
            val filePath = "${bitmapCacheDir}mika_capture_${System.currentTimeMillis()}.jpg"
            if (BitmapSaver.saveBitmapDefaultQuality(bitmap, filePath, true) && FileUtils.isFileExists(
                    filePath
                )
            ) {
                filePath
            } else {
                null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private suspend fun publishRecord(impl: UploadImageEntityImpl): CreateRecordRequest =
        suspendCoroutine {
            LogUtil2.logDebug(
                TAG,
                "publishRecord: familyId=[${familyId}];photo_id=[${impl.imageQNId}];"
            )
            val record = RecordDraft().apply {
                kind = 5
                version = "1"
                address = familyId
                // Joins the ids of every baby returned by loadBabyList with commas, for example
                // ids 11 and 12 give "11,12", and an empty list gives an empty string.
                location = BabyInfoUtil.loadBabyList(AppContextUtil.getAppContext())
                    .map { baby -> baby.id }
                    .joinToString(",")
                // A single item describes the uploaded photo: startTime holds the uploaded image
                // id, endTime the current time and status the provider, matching the fields
                // toPhotoJson reads.
                items = ArrayList<ScheduleItem>().apply {
                    add(ScheduleItem().apply {
                        count = 1
                        startTime = impl.imageQNId
                        endTime = System.currentTimeMillis()
                        status = impl.mediaInfo.provider
                    })
                }
                mode = 1
                // Hashes the nano time, a random long and the login cookie together, so each draft
                // gets a different tag.
                tag = BAFStringAndMD5Util.getMD5Str(
                    "${System.nanoTime()}${
                        Random().nextLong()
                    }${UserSession.UserSessionAccessor.getLoginCookie()}"
                )
                level = 2
            }
            CreateRecordRequest(record).executeNetwork(object : ResponseCallback<CreateRecordRequest> {
                override fun onResponse(baseRequest: CreateRecordRequest, json: JSONObject) {
                    val record = baseRequest.record
                    LogUtil2.logDebug(
                        TAG,
                        "publishRecord: success familyId=[${familyId}];record_id=[${record?.title}];"
                    )
                    it.resume(baseRequest)
                }

                override fun onError(baseRequest: CreateRecordRequest) {
                    LogUtil2.logDebug(
                        TAG,
                        "publishRecord: failure familyId=[${familyId}];"
                    )
                    it.resume(baseRequest)
                }
            })

        }

    fun onPostFrame(bitmap: Bitmap) {
        val context = AppContextUtil.getAppContext()
        viewModelScope.launch {
            // Uses the default constructor, so ownerOnly is false and familyName is empty, leaving
            // only the publish_show_family pick in parseResponse.
            DefaultFamilyApi().run {
                try {
                    // Bridges the callback into a suspend call; onError resumes with ApiThrowable,
                    // which the catch below turns into a failure event before ending this launch.
                    suspendCoroutine<BaseRequest> {
                        executeNetwork(object : ResponseCallback<BaseRequest> {
                            override fun onResponse(baseRequest: BaseRequest, json: JSONObject) {
                                it.resume(baseRequest)
                            }

                            override fun onError(baseRequest: BaseRequest) {
                                it.resumeWithException(ApiThrowable(baseRequest.detail, baseRequest))
                            }

                        })
                    }
                } catch (t: ApiThrowable) {
                    events.emit(Event(isSuccess = false, msg = "获取小家id失败"))
                    return@launch
                }
                // family and isSuccess are members of this DefaultFamilyApi. familyId must be set
                // before uploadImage because publishRecord reads it later from the upload
                // callback.
                if (isSuccess && !family?.encFamilyId.isNullOrEmpty()) {
                    familyId = family?.encFamilyId
                    val bitmapPath = saveBitmap(context, bitmap)
                    if (bitmapPath.isNullOrEmpty()) {
                        events.emit(Event(isSuccess = false, msg = "保存截图到本地失败"))
                    } else {
                        // The upload result arrives later through the listener set in
                        // createImageUpload, not here.
                        uploadImage(bitmapPath)
                    }
                } else {
                    events.emit(Event(isSuccess = false, msg = "获取小家id失败"))
                }
            }
        }
    }
}
