/*
 * Uploads one local image through QiniuOssModule as a step of an UploadTask, then writes the
 * returned media info, id and URL back onto the UploadImageEntity held in data. execute is the
 * entry point: it skips the upload when the entity already holds an id and URL, starts it when the
 * local file exists and an upload config is present, and otherwise reports an error. The callback
 * forwards upload progress through reportProgress, and onSuccess hands the JSON to
 * handleServerResponse. Upload and parse failures clear the entity's image fields, so a later run
 * uploads again instead of skipping.
 */
package app.upload3

import android.content.Context
import app.log.Logger
import app.upload.UploadAction
import app.upload.UploadTask
import app.upload.callback.UploadCallback
import app.upload4.UploadConfig
import app.util.GsonHolder
import app.util.file.FileUtils
import com.lorretix.upload.base.image.UploadImageEntity
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.base.upload.MediaBean
import com.lorretix.upload.qiniu.QiniuOssModule
import org.json.JSONObject

class UploadImgQiniuAction(
    context: Context,
    taskEntity: UploadImageEntity,
    uploadTask: UploadTask,
    from: Float,
    to: Float
) : UploadAction(context, taskEntity, uploadTask, from, to) {
    companion object

    /**
     * Parses the "data" field into a MediaBean, and the finally block picks the outcome. A null
     * response, a missing "data" key (optString gives "" and Gson returns null for it), or an
     * exception while parsing all end in resetTaskEntityImageInfo and error 10042; a parsed bean
     * moves the task on.
     */
    private fun handleServerResponse(json: JSONObject?) {
        var success = false
        try {
            if (json != null) {
                val media = GsonHolder.gson
                    .fromJson(json.optString("data"), MediaBean::class.java)
                if (media != null) {
                    success = true
                    // If thumbInfo or baseInfo is null, imageUrl becomes null rather than
                    // throwing.
                    with(data as UploadImageEntity) {
                        mediaInfo = media
                        imageQNId = media.photoId
                        imageUrl = media.thumbInfo?.baseInfo?.photoUrl
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.log("UploadImgQiniuAction", "dealServerCallbackResult exception=[$e];")
        } finally {
            // Full progress is reported before startNext hands control to the following step.
            if (success) {
                reportProgress(1f, false)
                reportCancel()
                startNext()
            } else {
                resetTaskEntityImageInfo()
                reportError(
                    10042,
                    "七牛云图片上传回调信息解析失败"
                )
            }
        }
    }

    /**
     * Builds the request from the server-issued ConfigBean's key, extension, session token and
     * params, plus the entity's local image path; a missing authToken passes a null token.
     */
    private fun buildRequest(
        bean: ConfigBean
    ): UploadConfig = with(bean) {
        UploadConfig(
            storeKey,
            extension,
            (data as UploadImageEntity).imageLocalPath,
            authToken?.sessionToken,
            params
        )
    }

    /**
     * The values -1 and "" make execute's already-uploaded check (id > 0 and a non-empty URL)
     * fail, so the next run uploads the file again.
     */
    private fun resetTaskEntityImageInfo() {
        Logger.log("UploadImgQiniuAction", "resetTaskEntityImageInfo")
        (data as UploadImageEntity).apply {
            mediaInfo = null
            imageQNId = -1L
            imageUrl = ""
        }
    }

    private fun uploadImages(c: ConfigBean) {
        Logger.log("UploadImgQiniuAction", "uploadImages start")

        QiniuOssModule.upload(buildRequest(c), object : UploadCallback {
            override fun onSingleProgressUpdate(progress: Float) {
                Logger.log(
                    "UploadImgQiniuAction",
                    "uploadImages onSingleProgressUpdate percent=[$progress];"
                )
                reportProgress(progress, false)
            }

            override fun onSuccess(response: JSONObject?) {
                Logger.log(
                    "UploadImgQiniuAction",
                    "uploadImages onSuccess response=[$response];"
                )
                handleServerResponse(response)
            }

            override fun onFailure(errCode: Int, errMsg: String?) {
                Logger.log(
                    "UploadImgQiniuAction",
                    "uploadImages onFailure status=[$errCode];message=[$errMsg];"
                )
                resetTaskEntityImageInfo()
                // Status 401 gets its own code, 10060, for an invalid token, so it can be told
                // apart from other upload failures (10040); both messages carry the status and
                // message.
                if (errCode == 401) {
                    reportError(
                        10060,
                        "七牛云图片上传token失效"
                                + ":status=[" + errCode + "];"
                                + "message=[" + errMsg + "];"
                    )
                } else {
                    reportError(
                        10040,
                        "通过七牛云上传图片失败"
                                + ":status=[" + errCode + "];"
                                + "message=[" + errMsg + "];"
                    )
                }
            }

            // Answers false to the module's retry query, and passes the listener's stopped state
            // to its stop query.
            override fun shouldRetry(): Boolean = false
            override fun shouldStop(): Boolean = listener.isStopped()
        })
    }

    override fun onTaskOver(
        state: Int,
        del: Boolean,
        deleteOriginImg: Boolean
    ) {
        Logger.log(
            "UploadImgQiniuAction",
            "executorActionOver uploadState=[$state];isRemoveTempFile=[$del];"
                    + "isRemoveOriginFile=[$deleteOriginImg];"
        )
    }

    override fun onTaskRelease() {
        Logger.log("UploadImgQiniuAction", "executorActionRelease")
    }

    /**
     * Three cases are checked in order: already uploaded, then a local file that exists, then
     * everything else, which reports progress 0 with the true flag followed by an error.
     */
    override fun execute() {
        Logger.log("UploadImgQiniuAction", "executorActionStart start")
        with(data as UploadImageEntity) {
            // With imageQNId = 0 or an empty imageUrl, the entity counts as not uploaded even if
            // the other field is set.
            if (imageQNId > 0 && !imageUrl.isNullOrEmpty()) {
                Logger.log("UploadImgQiniuAction", "executorActionStart 图片已上传七牛云成功")
                reportProgress(1f, false)
                startNext()

            } else if (!imageLocalPath.isNullOrEmpty() && FileUtils.isFileExists(imageLocalPath)) {
                // A null uploadConfig falls through to the run block and reports 10022 instead of
                // uploading.
                uploadConfig?.let { uploadImages(it) }
                    ?: run {
                        Logger.log("UploadImgQiniuAction", "executorActionStart 上传配置为空")
                        reportProgress(0f, true)
                        reportError(
                            10022,
                            "上传配置为空"
                        )
                    }
            } else {
                // Covers both an empty path and a path whose file is gone; both report 10000.
                Logger.log("UploadImgQiniuAction", "executorActionStart 本地图片不存在")
                reportProgress(0f, true)
                reportError(
                    10000,
                    "本地图片不存在"
                )
            }
        }
    }
}
