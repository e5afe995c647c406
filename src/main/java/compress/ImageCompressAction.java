/*
 * Prepares one image for upload as a step in an upload task chain. It skips the work when the
 * image is already uploaded, is known from a stored file record, or is already compressed.
 * Otherwise it decodes the original, shrinks it so the longer side is at most 2560 pixels, and
 * writes a quality-70 JPEG to a temp path. The result is written back into the shared image entity
 * (local path and crop flag) for later steps, and reportProgress and startNext pass control on.
 * The decoded bitmap sits in a field so onTaskOver and onTaskRelease can recycle it if the action
 * ends early.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lorretix.upload.base.image.UploadImageEntity;

import app.upload.UploadEntity;
import app.upload.UploadAction;
import app.upload.UploadTask;
import app.util.Logger;
import app.util.file.FileUtils;
import imageio.BitmapDecoder;
import imageio.ExifCompat;
import upload.file.UploadFileEntity;
import upload.file.UploadFileHelper;

import java.io.FileOutputStream;

/**
 * 图片压缩任务
 */
public class ImageCompressAction extends UploadAction {
    private Bitmap compressedBitmap;
    /**
     * Copies the inherited data field once, right after the superclass constructor runs; every use
     * casts it to UploadImageEntity.
     */
    private final UploadEntity task = data;

    public ImageCompressAction(Context context, UploadImageEntity task, UploadTask managerAction, float startProgress, float endProgress) {
        super(context, task, managerAction, startProgress, endProgress);
    }


    @Override
    public void onTaskOver(int uploadState, boolean isRemoveTempFile, boolean isRemoveOriginFile) {
        Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionOver uploadState=[" + uploadState + "];isRemoveTempFile=[" + isRemoveTempFile + "];isRemoveOriginFile=[" + isRemoveOriginFile + "]");
        // The temp file is deleted only when compression created it. When the crop flag is false,
        // the local path may point at the original, which is removed only when isRemoveOriginFile
        // asks for it.
        if (isRemoveTempFile && ((UploadImageEntity) task).getImageIsAlreadyCrop()) {
            FileUtils.deleteDirectory(((UploadImageEntity) task).getImageLocalPath());
        }
        if (isRemoveOriginFile) {
            FileUtils.deleteDirectory(((UploadImageEntity) task).getImageOriginPath());
        }
        recycleBitmap();
    }

    @Override
    public void onTaskRelease() {
        recycleBitmap();
    }

    @Override
    protected void execute() {
        //上传过
        if (((UploadImageEntity) task).getImageQNId() > 0) {
            Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart 图片已上传七牛成功");
            reportProgress(1.0F, false);
            startNext();
            return;
        }
        //见过
        UploadFileEntity fileEntity = UploadFileHelper.getInstance(context).findImageFileEntity((UploadImageEntity) task);
        if (fileEntity != null) {
            if (fileEntity.getQnId() > 0) {
                ((UploadImageEntity) task).setImageQNId(fileEntity.getQnId());
                ((UploadImageEntity) task).setImageUrl(fileEntity.getUrl());
                Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart 文件已经上传过七牛跳过压缩");
                reportProgress(1.0F, false);
                startNext();
                return;
            }
        }
        //压缩过
        if (((UploadImageEntity) task).getImageIsAlreadyCrop() && FileUtils.isFileExists(((UploadImageEntity) task).getImageLocalPath())) {
            Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart 图片已压缩过,并且临时文件存在");
            reportProgress(1.0F, false);
            startNext();
            return;
        }
        ((UploadImageEntity) task).setImageLocalPath("");
        ((UploadImageEntity) task).setImageIsAlreadyCrop(false);
        if (!FileUtils.isFileExists(((UploadImageEntity) task).getImageOriginPath())) {
            Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart 原始图片不存在失败");
            // Failure reports zero progress with the second flag true and error code 10000, and
            // never calls startNext.
            reportProgress(0.0F, true);
            reportError(10000, "本地图片不存在～");
            return;
        }
        compressedBitmap = decodeOriginal(((UploadImageEntity) task).getImageOriginPath());
        // 解析原始 bitmap
        if (compressedBitmap == null) {
            Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart 原始图片已经损坏");
            reportProgress(0.0F, true);
            reportError(10000, "原始图片已经损坏～");
            return;
        }
        Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart start");
        // 请求上传原始图片
        if (((UploadImageEntity) task).getImageIsOrigin()) {
            ((UploadImageEntity) task).setImageLocalPath(((UploadImageEntity) task).getImageOriginPath());
            ((UploadImageEntity) task).setImageIsAlreadyCrop(false);
            Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart 使用原始图片上传");
            recycleBitmap();
            reportProgress(1.0F, false);
            reportCancel();
            startNext();
            return;
        }
        // Example: a 4000x3000 photo gives a ratio of 2560/4000 = 0.64 and becomes 2560x1920. An
        // image whose longer side is 2560 or less comes back unchanged.
        compressedBitmap = scaleBitmap(compressedBitmap, 2560);
        String output = createTempFilePath(".jpg");
        boolean isSaveImageSuccess = saveJpeg(output, compressedBitmap, 70);
        // 保存图片成功
        if (isSaveImageSuccess) {
            // Bitmap.compress writes no EXIF metadata, so metadata is copied from the original
            // onto the new file.
            ExifCompat.copyDefaultExif(((UploadImageEntity) task).getImageOriginPath(), output);
            ((UploadImageEntity) task).setImageLocalPath(output);
            ((UploadImageEntity) task).setImageIsAlreadyCrop(true);
        } else {
            ((UploadImageEntity) task).setImageLocalPath(((UploadImageEntity) task).getImageOriginPath());
            ((UploadImageEntity) task).setImageIsAlreadyCrop(false);
        }
        Logger.debug("UploadTaskTag", "UploadImageCompressAction executorActionStart end isSaveImageSuccess=[" + isSaveImageSuccess + "];outputPath=[" + ((UploadImageEntity) task).getImageLocalPath() + "]");
        recycleBitmap();
        reportProgress(1.0F, false);
        reportCancel();
        startNext();
    }

    /**
     * Decodes at full size in RGB_565, which uses two bytes per pixel instead of four for
     * ARGB_8888. Any Throwable, including out-of-memory, gives null, which execute reports as a
     * damaged image.
     */
    private Bitmap decodeOriginal(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            return BitmapDecoder.decodeImage(path, options);
        } catch (Throwable exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private Bitmap scaleBitmap(Bitmap originalBitmap, int maxSide) {
        try {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            // The ratio is taken against the longer side, so both dimensions share one factor and
            // the aspect ratio is kept.
            float ratio = (float) maxSide / (float) Math.max(width, height);
            // picture will only be scaled down
            if (ratio < 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                // filter is false, so the scaling samples pixels without bilinear filtering.
                return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return originalBitmap;
    }

    /**
     * Can be called more than once: the field is set to null in finally, so a later call finds
     * nothing and does nothing.
     */
    private void recycleBitmap() {
        try {
            if (compressedBitmap != null && !compressedBitmap.isRecycled()) {
                compressedBitmap.recycle();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            compressedBitmap = null;
        }
    }

    /**
     * Returns true when opening the stream, compress and flush all complete without throwing; any
     * exception gives false.
     */
    private boolean saveJpeg(String outputPath, Bitmap bitmap, int quality) {
        try (FileOutputStream fos = new FileOutputStream(outputPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }
}
