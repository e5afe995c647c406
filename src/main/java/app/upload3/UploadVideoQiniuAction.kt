/*
 * Uploads one local video through QiniuOssModule as a step of an UploadTask, then stores the
 * returned video info, id, URL and cover URL on the UploadVideoEntity held in data. execute
 * decides whether to skip, upload or fail. The callback forwards progress through reportProgress
 * and passes a successful response to handleServerResponse, which either advances with startNext
 * or reports an error. Upload and parse failures reset the entity's video fields, so a later
 * execute uploads again instead of treating the video as done.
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
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.base.upload.VideoBean
import com.lorretix.upload.base.video.UploadVideoEntity
import com.lorretix.upload.qiniu.QiniuOssModule
import org.json.JSONObject

class UploadVideoQiniuAction(
    context: Context,
    taskEntity: UploadVideoEntity,
    uploadTask: UploadTask,
    from: Float,
    to: Float
) : UploadAction(context, taskEntity, uploadTask, from, to) {
    companion object

    /**
     * Parses the "data" field into a VideoBean. A null response, a missing "data" key (optString
     * gives "" and Gson returns null for it), or any exception thrown while parsing leaves success
     * false, so the finally block resets the fields and reports 10043.
     */
    private fun handleServerResponse(json: JSONObject?) {
        var success = false
        try {
            if (json != null) {
                val video = GsonHolder.gson
                    .fromJson(json.optString("data"), VideoBean::class.java)
                if (video != null) {
                    success = true
                    // All four fields come from the same bean, so the id, URL and cover stay
                    // consistent with the stored videoInfo.
                    with(data as UploadVideoEntity) {
                        videoInfo = video
                        videoQNId = video.videoId
                        videoUrl = video.videoUrl
                        videoCoverUrl = video.cover
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.log("UploadVideoQiniuAction", "dealServerCallbackResult exception=[$e];")
        } finally {
            // Full progress is reported before startNext runs the following step.
            if (success) {
                reportProgress(1f, false)
                reportCancel()
                startNext()
            } else {
                resetTaskEntityVideoInfo()
                reportError(
                    10043,
                    "七牛云视频上传回调信息解析失败"
                )
            }
        }
    }

    /**
     * Request fields come from the ConfigBean plus the entity's local video path; a null authToken
     * yields a null session token.
     */
    private fun buildRequest(
        bean: ConfigBean
    ): UploadConfig = with(bean) {
        UploadConfig(
            storeKey,
            extension,
            (data as UploadVideoEntity).videoLocalPath,
            authToken?.sessionToken,
            params
        )
    }

    /**
     * -1 and empty strings guarantee that execute's check (videoQNId > 0 and a non-empty videoUrl)
     * fails on the next run; the cover is cleared too, so no stale cover URL survives a failed
     * upload.
     */
    private fun resetTaskEntityVideoInfo() {
        Logger.log("UploadVideoQiniuAction", "resetTaskEntityVideoInfo")
        (data as UploadVideoEntity).apply {
            videoInfo = null
            videoQNId = -1L
            videoUrl = ""
            videoCoverUrl = ""
        }
    }

    private fun uploadVideos(c: ConfigBean) {
        Logger.log("UploadVideoQiniuAction", "uploadVideo start")

        QiniuOssModule.upload(buildRequest(c), object : UploadCallback {
            override fun onSingleProgressUpdate(progress: Float) {
                Logger.log(
                    "UploadVideoQiniuAction",
                    "uploadVideo onSingleProgressUpdate percent=[$progress];"
                )
                reportProgress(progress, false)
            }

            override fun onSuccess(response: JSONObject?) {
                Logger.log(
                    "UploadVideoQiniuAction",
                    "uploadVideo onSuccess response=[$response];"
                )
                handleServerResponse(response)
            }

            override fun onFailure(errCode: Int, errMsg: String?) {
                Logger.log(
                    "UploadVideoQiniuAction",
                    "uploadVideo onFailure status=[$errCode];message=[$errMsg];"
                )
                resetTaskEntityVideoInfo()
                // 401 maps to code 10060, the same code the image action uses for an invalid
                // token; other failures map to 10041, and both carry status and message.
                if (errCode == 401) {
                    reportError(
                        10060,
                        "七牛云视频上传token失效"
                                + ":status=[" + errCode + "];"
                                + "message=[" + errMsg + "];"
                    )
                } else {
                    reportError(
                        10041,
                        "通过七牛云上传视频失败"
                                + ":status=[" + errCode + "];"
                                + "message=[" + errMsg + "];"
                    )
                }
            }

            // Never asks the module to retry; stopping follows the listener's stopped state.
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
            "UploadVideoQiniuAction",
            "executorActionOver uploadState=[$state];isRemoveTempFile=[$del];"
                    + "isRemoveOriginFile=[$deleteOriginImg];"
        )
    }

    override fun onTaskRelease() {
        Logger.log("UploadVideoQiniuAction", "executorActionRelease")
    }

    /**
     * Branch order matters: the already-uploaded check comes first, so a finished video is skipped
     * even if its local file was deleted since.
     */
    override fun execute() {
        Logger.log("UploadVideoQiniuAction", "executorActionStart start")
        with(data as UploadVideoEntity) {
            // For example, videoQNId = 5 with videoUrl "" does not count as uploaded and goes on
            // to the file check.
            if (videoQNId > 0 && !videoUrl.isNullOrEmpty()) {
                Logger.log("UploadVideoQiniuAction", "executorActionStart 视频已上传七牛云成功")
                reportProgress(1f, false)
                startNext()

            } else if (!videoLocalPath.isNullOrEmpty() && FileUtils.isFileExists(videoLocalPath)) {
                // Uploading needs both an existing file and a non-null uploadConfig; without a
                // config, progress 0 and error 10022 are reported.
                uploadConfig?.let { uploadVideos(it) }
                    ?: run {
                        Logger.log("UploadVideoQiniuAction", "executorActionStart 上传配置为空")
                        reportProgress(0f, true)
                        reportError(
                            10022,
                            "上传配置为空"
                        )
                    }
            } else {
                // An empty path and a missing file both land here with code 10000.
                Logger.log("UploadVideoQiniuAction", "executorActionStart 本地视频不存在")
                reportProgress(0f, true)
                reportError(
                    10000,
                    "本地视频不存在"
                )
            }
        }
    }
}
