/*
 * Fetches the upload configuration that later steps read from the task entity. It takes scene,
 * provider and uid from the entity's current uploadConfig, maps the entity type to an environment
 * value, and asks UploadConfigManager for a ConfigBean. On success the new bean replaces
 * uploadConfig, keeping the old params and uid, and onActionSuccess continues the chain. A missing
 * provider, an unknown entity type or a token failure each end in zero progress plus reportError.
 */
package upload.action

import android.content.Context
import app.log.Logger
import app.upload.GenericUploadAction
import app.upload.UploadEntity
import app.upload.UploadTask
import com.lorretix.upload.base.image.UploadImageEntity
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.base.video.UploadVideoEntity
import com.lorretix.upload.platform.helper.UploadConfigManager

/**
 * @desc 获取上传配置
 */
class UploadPreConfigAction : GenericUploadAction<UploadEntity> {

    constructor(context: Context, taskEntity: UploadEntity, uploadTask: UploadTask, rangeStart: Float, rangeEnd: Float) : super(
        context, taskEntity, uploadTask, rangeStart, rangeEnd)

    override fun onActionRelease() {
        Logger.log(TAG, "executorActionRelease")
    }

    override fun onActionOver(uploadState: Int, isRemoveTempFile: Boolean, isRemoveOriginFile: Boolean) {
        Logger.log(TAG, "executorActionOver uploadState=[$uploadState];isRemoveTempFile=[$isRemoveTempFile];isRemoveOriginFile=[$isRemoveOriginFile];")
    }

    override fun onActionStart() {
        val scene:String? = task.uploadConfig?.scene
        val provider:Int? = task.uploadConfig?.provider
        val uid:String? = task.uploadConfig?.uid
        // Provider is also null when uploadConfig itself is null. Scene and uid may stay null and
        // are passed on as they are.
        if (provider == null) {
            Logger.log(TAG, "executorActionStart 存储服务方不存在")
            reportProgress(0f, true)
            reportError(10020, "存储服务方不存在")
            return
        }
        // An image entity gives 1 and a video entity gives 2. Any other UploadEntity subtype gives
        // -1 and stops the step below.
        val envType = when (task) {
            is UploadImageEntity -> 1
            is UploadVideoEntity -> 2
            else -> -1
        }
        if (envType == -1) {
            Logger.log(TAG, "executorActionStart 上传资源类型无效")
            reportProgress(0f, true)
            reportError(10021, "上传资源类型无效")
            return
        }
        UploadConfigManager.requestUploadConfig(scene, provider, envType, uid, object : UploadConfigManager.ConfigCallback {
            override fun onGetTokenFailure(status: String?, message: String?, msg: String?) {
                Logger.log(TAG, "onGetTokenFailure apiStatus=[$status];apiMsg=[$message];msg=[$msg];")
                reportProgress(0f, true)
                reportError(10022, "获取上传配置失败:${message}")

            }

            override fun onGetConfigSuccess(config: ConfigBean) {
                Logger.log(TAG, "onGetConfigSuccess config=[$config];")
                // The caller's params would be lost when the config is replaced, so they are
                // copied from the old config first. The uid comes from the value read before the
                // request.
                config.params = task.uploadConfig?.params
                config.uid = uid
                task.uploadConfig = config;
                reportProgress(1f, false)
                reportCancel()
                //设置成功 继续执行下个任务
                onActionSuccess();
            }

            // Always reports not canceled, whatever the task's state.
            override fun isCanceled(): Boolean {
                return false;
            }
        })

    }

    override fun onActionSuccess() {
        // The base success handling runs before this step's log line.
        super.onActionSuccess()
        Logger.log(TAG, "executorActionSuccess")
    }

    companion object{
        const val TAG = "UploadPreConfigAction"
    }

}
