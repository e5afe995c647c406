/*
 * Runs the image-linking step of an upload task. It sends the entity's upload config and media
 * resource through ImageRelationApi, then writes the first returned resource's info, photo id and
 * thumbnail URL back into the UploadImageEntity held as data. On success it reports full progress,
 * calls reportCancel and then startNext, in that order. A missing config, an empty result and a
 * request error each end in reportError with its own code, and the last two first clear the image
 * fields. The step depends on uploadConfig already being set, which UploadPreConfigAction does on
 * success.
 */
package upload.action

import android.content.Context
import app.http2.ResponseCallback
import app.log.Logger
import app.upload.UploadAction
import app.upload.UploadEntity
import app.upload.UploadTask
import com.lorretix.upload.base.image.UploadImageEntity
import com.lorretix.upload.platform.api.ImageRelationApi
import org.json.JSONObject

/**
 * @desc 上传图片 资源连接通用处理类
 */
class UploadImgRelationAction(context: Context,
                              taskEntity: UploadImageEntity,
                              uploadTask: UploadTask,
                              rangeStart: Float,
                              rangeEnd: Float) : UploadAction(
    context, taskEntity, uploadTask, rangeStart, rangeEnd) {

    /** 重置TaskEntity中的图片info,在获取服务端连接失败时进行调用 */
    private fun resetTaskEntityImageInfo() {
        // Marks the entity as having no linked image: info is null, the id is -1 and the URL is
        // empty.
        Logger.log(TAG, "resetTaskEntityImageInfo")
        (data as UploadImageEntity).mediaInfo = null;
        (data as UploadImageEntity).imageQNId = -1
        (data as UploadImageEntity).imageUrl = ""
    }

    override fun execute() {

        val config = (data as UploadImageEntity).uploadConfig
        // Every early exit here reports zero progress before the error. Code 10022 is the same one
        // UploadPreConfigAction uses for a failed config fetch.
        if (config == null) {
            Logger.log(TAG, "executorActionStart 上传配置为空")
            reportProgress(0f, true)
            reportError(10022, "上传配置为空")
            return
        }
        val resource = (data as UploadImageEntity).mediaResource
        ImageRelationApi(config, resource).send(object : ResponseCallback<ImageRelationApi?> {
            override fun onResponse(request: ImageRelationApi?, json: JSONObject?) {
                val list =  request?.getResourceList()
                // This covers a null request, a null list and an empty list alike.
                if (list.isNullOrEmpty()) {
                    Logger.log(TAG, "setImageRelation failure resourceList empty");
                    resetTaskEntityImageInfo();
                    reportError(10024, "上传图片资源信息返回结果为空");
                } else {
                    // Only the first resource is used, and any further entries are ignored.
                    val image = list.get(0);
                    Logger.log(TAG, "setImageRelation success mediaBean=[$image];")
                    (data as UploadImageEntity).mediaInfo = image;
                    (data as UploadImageEntity).imageQNId = image.photoId ;
                    // A missing thumbInfo or baseInfo leaves imageUrl null rather than the empty
                    // string that the reset writes.
                    val baseInfo = image.thumbInfo?.baseInfo
                    (data as UploadImageEntity).imageUrl = baseInfo?.photoUrl
                    // Progress goes to 1 and reportCancel runs before startNext hands control to
                    // the next step.
                    reportProgress(1f, false)
                    reportCancel()
                    //设置成功 继续执行下个任务
                    startNext()
                }
            }

            override fun onError(request: ImageRelationApi?) {
                // The request may be null, in which case status and detail appear as "null" in the
                // log and in the error message.
                Logger.log(TAG, "setImageRelation failure status=[${request?.status}];msg=[${request?.detail}];");
                resetTaskEntityImageInfo();
                reportError(10025, "上传图片资源信息报错失败:${request?.detail}")
            }
        })
    }

    override fun onTaskRelease() {
        Logger.log(TAG, "executorActionRelease")
    }

    override fun onTaskOver(uploadState: Int, isRemoveTempFile: Boolean, isRemoveOriginFile: Boolean) {
        Logger.log(TAG, "executorActionOver uploadState=[$uploadState];isRemoveTempFile=[$isRemoveTempFile];isRemoveOriginFile=[$isRemoveOriginFile];")

    }


    companion object{
        const val TAG = "UploadImgRelationAction"
    }
}
