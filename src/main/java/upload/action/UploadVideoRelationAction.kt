/*
 * Runs the video-linking step of an upload task. It sends the entity's upload config and media
 * resource through VideoRelationApi and copies the returned bean's info, id, URL and cover into
 * the UploadVideoEntity held as data. On success it reports full progress, calls reportCancel and
 * then startNext. A missing config, a null bean and a request error each end in reportError with a
 * distinct code, and the last two first clear all four video fields. It mirrors
 * UploadImgRelationAction but takes a single bean instead of a list.
 */
package upload.action

import android.content.Context
import app.http2.ResponseCallback
import app.log.Logger
import app.upload.UploadAction
import app.upload.UploadEntity
import app.upload.UploadTask
import com.lorretix.upload.base.video.UploadVideoEntity
import com.lorretix.upload.platform.api.VideoRelationApi
import org.json.JSONObject

/**
 * @desc 上传视频 资源连接通用处理类
 */
class UploadVideoRelationAction(context: Context,
                                taskEntity: UploadVideoEntity,
                                uploadTask: UploadTask,
                                rangeStart: Float,
                                rangeEnd: Float) : UploadAction(
    context, taskEntity, uploadTask, rangeStart, rangeEnd) {

    /** 重置TaskEntity中的视频info,在获取服务端连接失败时进行调用 */
    private fun resetTaskEntityVideoInfo() {
        // Marks the entity as having no linked video: info is null, the id is -1, and the URL and
        // cover are empty.
        Logger.log(TAG, "resetTaskEntityVideoInfo")
        (data as UploadVideoEntity).videoInfo = null;
        (data as UploadVideoEntity).videoQNId = -1
        (data as UploadVideoEntity).videoUrl = ""
        (data as UploadVideoEntity).videoCoverUrl = ""
    }

    override fun execute() {
        val config = (data as UploadVideoEntity).uploadConfig
        // The step exits before any request is sent. It uses code 10022, the same code the image
        // step uses for a missing config.
        if (config == null) {
            Logger.log(TAG, "executorActionStart 上传配置为空")
            reportProgress(0f, true)
            reportError(10022, "上传配置为空")
            return
        }
        val resource = (data as UploadVideoEntity).mediaResource
        VideoRelationApi(config, resource).send(object : ResponseCallback<VideoRelationApi?> {
            override fun onResponse(request: VideoRelationApi?, json: JSONObject?) {
                // A null request and a null bean both take the failure branch.
                val videoBean = request?.getVideoBean()
                if (videoBean != null) {
                    Logger.log(TAG, "setVideoRelation success videoBean=[$videoBean];")
                    (data as UploadVideoEntity).videoInfo = videoBean;
                    (data as UploadVideoEntity).videoQNId = videoBean.videoId ;
                    (data as UploadVideoEntity).videoUrl = videoBean.videoUrl
                    (data as UploadVideoEntity).videoCoverUrl = videoBean.cover
                    // Progress goes to 1 and reportCancel runs before startNext moves on to the
                    // next step.
                    reportProgress(1f, false)
                    reportCancel()
                    //设置成功 继续执行下个任务
                    startNext()
                } else {
                    Logger.log(TAG, "setVideoRelation failure videoBean is null");
                    resetTaskEntityVideoInfo();
                    reportError(10027, "上传视频资源信息返回结果为空");
                }
            }

            override fun onError(request: VideoRelationApi?) {
                // With a null request, status and detail show as "null" in both the log and the
                // error text.
                Logger.log(TAG, "setVideoRelation failure status=[${request?.status}];msg=[${request?.detail}];");
                resetTaskEntityVideoInfo();
                reportError(10028, "上传视频资源信息报错失败:${request?.detail}")
            }
        })
    }

    override fun onTaskRelease() {
        Logger.log(TAG, "executorActionRelease")
    }
    override fun onTaskOver(uploadState: Int, isRemoveTempFile: Boolean, isRemoveOriginFile: Boolean) {
        Logger.log(TAG, "executorActionOver uploadState=[$uploadState];isRemoveTempFile=[$isRemoveTempFile];isRemoveOriginFile=[$isRemoveOriginFile];")
    }

    companion object {
        const val TAG = "UploadVideoRelationAction"
    }
}
