/*
 * Uploads a local video and its cover image to Qiniu storage as one step of an upload task, and
 * moves on to the next step only when both have a server id. execute first checks the ids already
 * stored on the entity and the local files, rebuilding a missing cover from a frame of the video.
 * It then requests a token for each part still missing, and each token callback starts that part's
 * upload. The two parts run on their own and share volatile progress and "over" fields. After each
 * part ends, checkUploadResult runs, but it acts only when both are over, then either calls
 * startNext or reports an error. The progress reported is always the smaller of the two part
 * progresses.
 */
package app.upload.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;
import com.lorretix.upload.base.video.UploadVideoEntity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import completion.PhotoUploadCompletion;
import completion.VideoUploadCompletion;
import app.util.file.FileUtils;
import org.json.JSONObject;
import qiniu.QiniuTokenManager;
import qiniu.QiniuUploader;
import app.upload.UploadAction;
import app.upload.UploadEntity;
import app.upload.UploadTask;
import app.util.Logger;

/**
 * 描述：上传视频
 */
public class UploadVideoQNAction extends UploadAction {
    /**
     * 上传进度
     */
    private volatile float videoProgress;
    /**
     * Cover upload progress from 0 to 1, kept beside videoProgress so that Math.min of the two is
     * what gets reported.
     */
    private volatile float coverProgress;
    /**
     * 进度是否完成
     */
    private volatile boolean videoUploadOver;
    /**
     * Set true when the cover part ends, whether it succeeded or failed; success itself is read
     * from the cover id being greater than 0.
     */
    private volatile boolean coverUploadOver;
    /**
     * Takes the superclass's data field when the field initializer runs, after the super
     * constructor; every use below casts it to UploadVideoEntity.
     */
    private final UploadEntity task = data;

    /**
     * startProgress and endProgress are only handed to the superclass here.
     */
    public UploadVideoQNAction(Context context, UploadVideoEntity entity, UploadTask task, float startProgress, float endProgress) {
        super(context, entity, task, startProgress, endProgress);
    }

    @Override
    protected void execute() {
        Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart start");
        // 当前七牛是否已经上传成功
        boolean isVideoUploadSuccess = ((UploadVideoEntity)task).getVideoQNId() > 0;
        boolean isCoverUploadSuccess = ((UploadVideoEntity)task).getVideoCoverQNId() > 0;
        // 如果已经都上传成功了，就成功
        if (isVideoUploadSuccess && isCoverUploadSuccess) {
            // Both parts were uploaded in an earlier run, so full progress is reported and the
            // chain goes on without any network call.
            reportProgress(1f, false);
            startNext();
            return;
        }

        // 检查视频文件
        if (!isVideoUploadSuccess) {
            // A missing video cannot be rebuilt, so the path is cleared, progress is reset with
            // the fail flag, and error 10000 ends the action.
            if (!FileUtils.isFileExists(((UploadVideoEntity)task).getVideoLocalPath())) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart failed 本地视频文件不存在");
                ((UploadVideoEntity)task).setVideoLocalPath("");
                reportProgress(0f, true);
                reportError(10000, "本地视频文件不存在");
                return;
            }
        }

        // 检查视频封面文件
        if (!isCoverUploadSuccess) {
            boolean isCoverFileExist = FileUtils.isFileExists(((UploadVideoEntity)task).getVideoCoverPath());
            if (!isCoverFileExist) {
                // A missing cover is rebuilt from the video; the new path is stored even if frame
                // extraction threw, because createVideoCoverPath returns it anyway.
                Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart 本地视频封面文件不存在，重新获取封面，避免视频无封面");
                ((UploadVideoEntity)task).setVideoCoverPath(createVideoCoverPath());
            }
        }

        if (isVideoUploadSuccess) {
            // A part that is already done is marked at progress 1 and over, so the min-based
            // progress and the both-over check treat it as finished.
            videoProgress = 1f;
            videoUploadOver = true;
            checkUploadResult(null);
        } else {
            // Reset before the token request, so that state from an earlier run does not count
            // toward this one.
            videoProgress = 0f;
            videoUploadOver = false;
            requestVideoToken();
        }

        if (isCoverUploadSuccess) {
            coverProgress = 1f;
            coverUploadOver = true;
            checkUploadResult(null);
        } else {
            coverProgress = 0f;
            coverUploadOver = false;
            requestCoverToken();
        }
    }

    @Override
    protected void reportProgress(float progress, boolean isFail) {
        // Only adds logging before delegating.
        Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionUploading " + "上传视频&&封面进度 percent=[" + progress + "];isReset=[" + isFail + "]");
        super.reportProgress(progress, isFail);
    }

    @Override
    public void onTaskOver(int result, boolean isRemoveTempFile, boolean isRemoveOriginFile) {
        Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionOver uploadState=[" + result + "];isRemoveTempFile=[" + isRemoveTempFile + "];isRemoveOriginFile=[" + isRemoveOriginFile + "]");
        // The cover path is removed as a temporary file, while the original video path is removed
        // only on request; result is only logged.
        if (isRemoveTempFile) {
            FileUtils.deleteDirectory(((UploadVideoEntity)task).getVideoCoverPath());
        }

        if (isRemoveOriginFile) {
            FileUtils.deleteDirectory(((UploadVideoEntity)task).getVideoOriginPath());
        }
    }

    @Override
    public void onTaskRelease() {
        Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionRelease");
    }

    /**
     * 请求token
     */
    private void requestVideoToken() {
        // The token callback starts the upload, so the upload always begins on whatever thread the
        // token manager calls back on.
        QiniuTokenManager.getInstance().getToken(((UploadVideoEntity)task).getLoginString(), "qiniu_upload_video_token", new QiniuTokenManager.TokenCallback() {
            @Override
            public void onSuccess(String key, String token) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart onGetTokenSuccess 视频token key=[" + key + "];");
                uploadVideo(token);
            }

            @Override
            public void onFailure(String key, String msg) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart onGetTokenFailure 视频token key=[" + key + "];msg=[" + msg + "];");
                ((UploadVideoEntity)task).setVideoQNId(-1);
                ((UploadVideoEntity)task).setVideoUrl("");
                videoUploadOver = true;
                checkUploadResult(null);
            }
        });
    }

    /**
     * 请求token
     */
    private void requestCoverToken() {
        // Same flow as requestVideoToken, but with the image token type; a failure marks only the
        // cover part.
        QiniuTokenManager.getInstance().getToken(((UploadVideoEntity)task).getLoginString(), "qiniu_upload_image_token", new QiniuTokenManager.TokenCallback() {
            @Override
            public void onSuccess(String key, String token) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart onGetTokenSuccess 封面token");
                uploadCover(token);
            }

            @Override
            public void onFailure(String key, String msg) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction executorActionStart onGetTokenFailure 封面token key=[" + key + "];msg=[" + msg + "];");
                ((UploadVideoEntity)task).setVideoCoverQNId(-1);
                ((UploadVideoEntity)task).setVideoCoverUrl("");
                coverUploadOver = true;
                checkUploadResult(null);
            }
        });
    }

    /**
     * 上传视频
     */
    private void uploadVideo(String token) {
        // The video upload carries the custom params from buildUploadParams; progress and
        // cancellation are wired through the UploadOptions below.
        QiniuUploader.getInstance().upload(((UploadVideoEntity)task).getVideoLocalPath(), null, token, new VideoUploadCompletion() {
            @Override
            public void onSuccess(String key, final ResponseInfo responseInfo, final JSONObject jsonObject, long uploadId, String remoteUrl) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadVideo 上传视频成功 id=[" + uploadId + "]；url=[" + remoteUrl + "]");
                ((UploadVideoEntity)task).setVideoQNId(uploadId);
                ((UploadVideoEntity)task).setVideoUrl(remoteUrl);
                videoProgress = 1f;
                // 标记进度完成
                videoUploadOver = true;
                // Example: with video at 1.0 and cover still at 0.4, the task shows 0.4 until the
                // cover catches up.
                reportProgress(Math.min(videoProgress, coverProgress), false);
                reportCancel();
                checkUploadResult(responseInfo);
            }

            @Override
            public void onFailure(String key, ResponseInfo responseInfo, final String errorMsg) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadVideo 上传视频失败 error=[" + errorMsg + "];");
                ((UploadVideoEntity)task).setVideoQNId(-1);
                ((UploadVideoEntity)task).setVideoUrl("");
                videoUploadOver = true;
                checkUploadResult(responseInfo);
            }

            @Override
            public void onCancelled() {
                videoProgress = 0f;
                reportProgress(Math.min(videoProgress, coverProgress), false);
            }
        }, new UploadOptions(buildUploadParams(), null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadVideo 上传视频进度 percent=[" + percent + "];");
                // The SDK's double percent is narrowed to float for the shared progress field.
                videoProgress = (float)percent;
                reportProgress(Math.min(videoProgress, coverProgress), false);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The SDK polls this signal, so the upload stops once the superclass says this
                // action has finished.
                boolean isOver = isFinished();
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadVideo 是否视频终止上传 isCurActionOver=[" + isOver + "]");
                return isOver;
            }
        }));
    }

    /**
     * 上传封面
     */
    private void uploadCover(String token) {
        // The cover upload is sent with no custom params, unlike the video upload.
        QiniuUploader.getInstance().upload(((UploadVideoEntity)task).getVideoCoverPath(), null, token, new PhotoUploadCompletion() {
            @Override
            public void onSuccess(String key, final ResponseInfo responseInfo, final JSONObject jsonObject, long uploadId, String remoteUrl) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadCover 上传封面成功 id=[" + uploadId + "]；url=[" + remoteUrl + "]");
                ((UploadVideoEntity)task).setVideoCoverQNId(uploadId);
                ((UploadVideoEntity)task).setVideoCoverUrl(remoteUrl);
                coverProgress = 1f;
                // 标记进度完成
                coverUploadOver = true;
                reportProgress(Math.min(videoProgress, coverProgress), false);
                reportCancel();
                checkUploadResult(responseInfo);
            }

            @Override
            public void onFailure(String key, ResponseInfo responseInfo, final String errorMsg) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadCover 上传封面失败 error=[" + errorMsg + "]");
                ((UploadVideoEntity)task).setVideoCoverQNId(-1);
                ((UploadVideoEntity)task).setVideoCoverUrl("");
                // Like the video failure path, -1 makes the later check treat the cover as failed.
                coverUploadOver = true;
                checkUploadResult(responseInfo);
            }

            @Override
            public void onCancelled() {
                coverProgress = 0f;
                reportProgress(Math.min(videoProgress, coverProgress), false);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadCover 上传封面进度 progress=[" + percent + "]");
                coverProgress = (float)percent;
                reportProgress(Math.min(videoProgress, coverProgress), false);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                boolean isOver = isFinished();
                Logger.debug("UploadTaskTag", "UploadVideoQNAction uploadCover 是否封面终止上传 isCurActionOver=[" + isOver + "]");
                return isOver;
            }
        }));
    }

    /**
     * 检查七牛上传结果，只有视频+封面都成功才算成功
     */
    private void checkUploadResult(ResponseInfo responseInfo) {
        Logger.debug("UploadTaskTag", "UploadVideoQNAction " + "checkQNUploadResult 上传结果检查 isVideoUploadOver=[" + videoUploadOver + "];isCoverUploadOver=[" + coverUploadOver + "]");
        // Both completions call this, so nothing happens until the second part ends; the volatile
        // flags let a write made on one callback thread be seen on the other.
        if (videoUploadOver && coverUploadOver) {
            boolean isVideoUploadSuccess = ((UploadVideoEntity)task).getVideoQNId() > 0;
            boolean isCoverUploadSuccess = ((UploadVideoEntity)task).getVideoCoverQNId() > 0;
            // 视频+封面都成功了，则七牛成功
            if (isVideoUploadSuccess && isCoverUploadSuccess) {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction checkQNUploadResult 上传结果检查 上传七牛成功: ");
                reportProgress(1f, false);
                startNext();
                return;
            } else {
                Logger.debug("UploadTaskTag", "UploadVideoQNAction checkQNUploadResult 上传结果检查 上传七牛失败 isVideoUploadSuccess=[" + isVideoUploadSuccess + "];isCoverUploadSuccess=[" + isCoverUploadSuccess + "];");
                // The status code comes from whichever response arrived last. It is empty when
                // that part ended without a response, such as a token failure or a part that was
                // already uploaded.
                reportError(10002, "上传七牛失败 code=" + (null == responseInfo ? "" : responseInfo.statusCode));
            }
        }
    }

    /**
     * 生成视频封面
     */
    private String createVideoCoverPath() {
        // Even when extraction or saving throws, the new temp path is still returned, so the
        // caller always stores a fresh path.
        Logger.debug("UploadTaskTag", "UploadVideoQNAction createVideoCoverPath");
        String coverPath = createTempFilePath(".jpg");
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                mmr.setDataSource(((UploadVideoEntity)task).getVideoLocalPath());
                // getFrameAtTime takes microseconds, so this asks for the frame nearest the very
                // start of the video.
                bitmap = mmr.getFrameAtTime(1L);
            } finally {
                // The retriever is released in finally, so its native resources are freed even if
                // setDataSource throws.
                mmr.release();
            }
            // 清理之前封面文件
            FileUtils.deleteDirectory(((UploadVideoEntity)task).getVideoCoverPath());
            FileUtils.saveBitmap(coverPath, bitmap, 100);
            Logger.debug("UploadTaskTag", "UploadVideoQNAction createVideoCoverPath outputPath=[" + coverPath + "]");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("UploadTaskTag", "UploadVideoQNAction createVideoCoverPath e=[" + e + "]");
        }
        return coverPath;
    }

    /**
     * 设置自定义参数
     */
    private Map buildUploadParams() {
        try {
            // The keys use Qiniu's x: prefix for custom variables; each is added only when its
            // value is non-empty.
            ConcurrentHashMap<String, String> uploadParams = new ConcurrentHashMap<String, String>();
            putIfNotEmpty(uploadParams, "x:filename", FileUtils.getFileNameWithoutExtension(((UploadVideoEntity)task).getVideoLocalPath()));
            // unique_sign is derived from the local path string by getMD5Str.
            putIfNotEmpty(uploadParams, "x:unique_sign", BAFStringAndMD5Util.getMD5Str(((UploadVideoEntity)task).getVideoLocalPath()));
            return uploadParams;
        } catch (Throwable t) {
            // On any Throwable null is returned, and the video upload then goes ahead with no
            // custom params.
            t.printStackTrace();
        }
        return null;
    }

    private void putIfNotEmpty(ConcurrentHashMap<String, String> uploadParams, String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so this check also prevents a
        // NullPointerException when a helper returns null.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            uploadParams.put(key, value);
        }
    }
}
