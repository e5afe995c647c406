/*
 * Gets the video of an upload task ready for the upload step, or skips that work when it is
 * already done. execute checks, in order: a positive remote id on the task, a stored record of an
 * earlier upload, and a cropped temp file that still exists. Each of these skip paths reports full
 * progress and calls startNext, which passes control to the next action. A missing original
 * reports an error and stops without calling startNext. onTaskOver deletes the temp files and the
 * original according to its two flags.
 */
package app.upload.action;

import android.content.Context;

import com.aliyun.svideosdk.crop.AliyunICrop;
import com.lorretix.upload.aliyun.AliyunModule;
import com.lorretix.upload.base.video.UploadVideoEntity;

import app.upload.UploadAction;
import app.upload.UploadEntity;
import app.upload.UploadTask;
import app.util.Logger;
import app.util.file.FileUtils;
import upload.file.UploadFileEntity;
import upload.file.UploadFileHelper;

public class VideoCropAction extends UploadAction {

    private AliyunICrop mICrop;
    /**
     * Field initializers run after the super constructor returns, so this holds whatever data
     * contains then. Every method below casts it to UploadVideoEntity.
     */
    private final UploadEntity task = data;

    public VideoCropAction(Context context, UploadVideoEntity task, UploadTask lifecycle, float startProgress,
                           float endProgress) {
        super(context, task, lifecycle, startProgress, endProgress);
    }

    @Override
    public void onTaskOver(int errorCode, boolean isRemoveTempFile, boolean isRemoveOriginFile) {
        Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionOver"
                + " mICrop=[" + mICrop
                + "];uploadState=[" + errorCode
                + "];isRemoveTempFile=[" + isRemoveTempFile
                + "];isRemoveOriginFile=[" + isRemoveOriginFile + "]");

        // The local path is deleted only when the crop flag is set. In original-upload mode the
        // local path points at the original file with the flag false, so deleting it here would
        // remove the original. The cover path is deleted whenever temp files are to be removed.
        if (isRemoveTempFile) {
            if (((UploadVideoEntity) task).getVideoIsAlreadyCrop()) {
                FileUtils.deleteDirectory(((UploadVideoEntity) task).getVideoLocalPath());
            }
            FileUtils.deleteDirectory(((UploadVideoEntity) task).getVideoCoverPath());
        }
        if (isRemoveOriginFile) {
            FileUtils.deleteDirectory(((UploadVideoEntity) task).getVideoOriginPath());
        }
    }

    @Override
    public void onTaskRelease() {
        Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionRelease mICrop=[" + mICrop + "];");
    }

    /**
     * 执行任务计划
     */
    @Override
    protected void execute() {
        Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart");
        // A positive id means the video already has a remote copy, so no compression is needed.
        if (((UploadVideoEntity) task).getVideoQNId() > 0) {
            //已经上传成功
            Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 视频已上传七牛成功");
            reportProgress(1, false);
            startNext();
            return;
        }

        UploadFileEntity uploadFileEntity =
                UploadFileHelper.getInstance(context).findVideoFileEntity((UploadVideoEntity) task);

        // A stored record counts only if its id is positive. Its id, URL, cover id and cover URL
        // are copied onto the task so later steps can use them without uploading again.
        if (uploadFileEntity != null && uploadFileEntity.getQnId() > 0) {
            ((UploadVideoEntity) task).setVideoQNId(uploadFileEntity.getQnId());
            ((UploadVideoEntity) task).setVideoUrl(uploadFileEntity.getUrl());
            ((UploadVideoEntity) task).setVideoCoverQNId(uploadFileEntity.getCoverQnId());
            ((UploadVideoEntity) task).setVideoCoverUrl(uploadFileEntity.getCoverUrl());

            Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 文件已经上传过跳过压缩");
            reportProgress(1, false);
            startNext();
            return;
        }

        // A cropped file is reused only if the flag is set and the file is still on disk.
        // Otherwise the flag and the path are cleared below, so a stale path is never carried
        // forward.
        if (((UploadVideoEntity) task).getVideoIsAlreadyCrop()
                && FileUtils.isFileExists(((UploadVideoEntity) task).getVideoLocalPath())) {
            Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 视频已压缩过,并且临时文件存在");
            reportProgress(1, false);
            startNext();
            return;
        }

        ((UploadVideoEntity) task).setVideoIsAlreadyCrop(false);
        ((UploadVideoEntity) task).setVideoLocalPath("");

        // Progress goes back to 0 with the error flag set, and error 10000 is reported. The chain
        // ends here.
        if (!FileUtils.isFileExists(((UploadVideoEntity) task).getVideoOriginPath())) {
            Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 原始视频不存在失败");
            reportProgress(0, true);
            reportError(10000, "本地视频不存在～");
            return;
        }

        // In original mode the local path is set to the original file and the crop flag stays
        // false. onTaskOver relies on that false flag to keep this file when temp files are
        // removed.
        if (((UploadVideoEntity) task).getVideoIsOrigin()) {
            // 需要直接上传原视频文件
            ((UploadVideoEntity) task).setVideoLocalPath(((UploadVideoEntity) task).getVideoOriginPath());
            ((UploadVideoEntity) task).setVideoIsAlreadyCrop(false);
            Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 使用原始视频上传");
            reportProgress(1, false);
            reportCancel();
            startNext();
            return;
        }

        String outputPath = createTempFilePath(".mp4");
        Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart start outputPath=[" + outputPath + "]");

        // If the action has already finished before compression begins, cancelCrop releases any
        // crop instance and execute returns without starting compression.
        if (isFinished()) {
            Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 压缩未开始就终止了");
            cancelCrop();
            return;
        }

        AliyunModule.checkInitialized(context, new AliyunModule.OnAliyunModuleCallback() {
        });
        Logger.debug("UploadTaskTag", "UploadVideoCropAction executorActionStart 压缩开始");
    }

    /**
     * 取消剪切
     */
    private void cancelCrop() {
        // Any Throwable from cancel is caught and logged so it cannot escape. Setting the field to
        // null makes a second call do nothing.
        try {
            if (mICrop != null) {
                Logger.debug("UploadTaskTag", "UploadVideoCropAction cancel 取消视频压缩");
                mICrop.cancel();
                mICrop = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("UploadTaskTag", "UploadVideoCropAction cancel e=[" + e + "];");
        }
    }
}
