package com.lorretix.baf.picture

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils

import com.luck.picture.lib.PictureMediaScannerConnection
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.tools.BitmapUtils
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.luck.picture.lib.tools.ValueOf

import java.io.File

/**
 * 拍照，保存媒体信息
 */
internal class CameraMediaTask(
    private val isAudio: Boolean,
    private val fragment: PhotoSelectFragment,
    private val intent: Intent?,
) : PictureThreadUtils.SimpleTask<LocalMedia?>() {

    override fun doInBackground(): LocalMedia? {
        // 保存相机资源
        val media = LocalMedia()
        // 拍照或视频时生成时间、文件大小、宽高等信息
        var mimeType: String? = if (isAudio) "audio/mpeg" else ""
        var duration: Long = 0
        // Audio results skip all the path, size and orientation work below.
        if (!isAudio) {
            // The capture target is either a content Uri or a plain file path, and the two cases
            // read size and id differently.
            val isContent = PictureMimeType.isContent(fragment.config!!.cameraPath)
            val absolutePath: String?
            if (isContent) {
                // content:// to absolutePath
                absolutePath = PictureFileUtils.getPath(fragment.context, Uri.parse(fragment.config!!.cameraPath))
                // When the Uri cannot be resolved, size stays unset and mimeType stays "", so
                // neither the image nor the video branch below matches and width and height stay
                // unset too.
                if (!TextUtils.isEmpty(absolutePath)) {
                    val file = File(absolutePath)
                    mimeType = PictureMimeType.getImageMimeType(absolutePath, fragment.config!!.cameraMimeType)
                    media.size = file.length()
                }
                if (PictureMimeType.isHasImage(mimeType)) {
                    val size = MediaUtils.getImageSize(fragment.context, fragment.config!!.cameraPath)
                    media.width = size.width
                    media.height = size.height
                } else if (PictureMimeType.isHasVideo(mimeType)) {
                    val size = MediaUtils.getVideoSize(fragment.context, fragment.config!!.cameraPath)
                    media.width = size.width
                    media.height = size.height
                    duration = size.duration
                }
                // 取路径最后一段作为媒体 id
                val idIndex = fragment.config!!.cameraPath.lastIndexOf("/") + 1
                // lastIndexOf returns -1 when there is no slash, which makes idIndex 0 and the id
                // -1. For ".../media/42" the text after the last slash, "42", becomes the id.
                val id = if (idIndex > 0) ValueOf.toLong(fragment.config!!.cameraPath.substring(idIndex)) else -1L
                media.id = id
                media.realPath = absolutePath
                // The intent may be null; androidQToPath is then null as well.
                media.androidQToPath = if (intent?.getStringExtra("mediaPath") != null) intent.getStringExtra("mediaPath") else null
            } else {
                absolutePath = fragment.config!!.cameraPath
                val file = File(absolutePath)
                mimeType = PictureMimeType.getImageMimeType(absolutePath, fragment.config!!.cameraMimeType)
                media.size = file.length()
                if (PictureMimeType.isHasImage(mimeType)) {
                    // 图片旋转角度
                    // The rotation is written to the file before its size is read, so width and
                    // height describe the rotated image.
                    BitmapUtils.rotateImage(fragment.context, true, fragment.config!!.cameraPath)
                    val size = MediaUtils.getImageSize(fragment.config!!.cameraPath)
                    media.width = size.width
                    media.height = size.height
                } else if (PictureMimeType.isHasVideo(mimeType)) {
                    val size = MediaUtils.getVideoSize(fragment.context, fragment.config!!.cameraPath)
                    duration = size.duration
                    media.width = size.width
                    media.height = size.height
                }
                // A plain file has no store id, so the current time in milliseconds is used
                // instead.
                media.id = System.currentTimeMillis()
            }
            media.path = fragment.config!!.cameraPath
            media.duration = duration
            media.mimeType = mimeType
            // On Android Q and later, videos are grouped under the Movies directory name and
            // everything else under "Camera".
            if (SdkVersionUtils.isQ() && PictureMimeType.isHasVideo(media.mimeType)) {
                media.parentFolderName = Environment.DIRECTORY_MOVIES
            } else {
                media.parentFolderName = "Camera"
            }
            media.chooseModel = fragment.config!!.chooseMode
            media.bucketId = MediaUtils.getCameraFirstBucketId(fragment.context)
            // 处理拍出来的图片旋转问题
            setOrientationSynchronous(media)
        }
        return media
    }

    /** A photo taken turned by 90 or 270 degrees is stored with its width and height swapped back. */
    private fun setOrientationSynchronous(media: LocalMedia) {
        // Example: a 4000x3000 photo with an EXIF degree of 90 leaves with width 3000 and height
        // 4000; a degree of 0 or 180 leaves the size unchanged.
        if (!PictureMimeType.isHasImage(media.mimeType)) return
        val degree = BitmapUtils.readPictureDegree(fragment.context, media.path)
        if (degree == 90 || degree == 270) {
            val width = media.width
            media.width = media.height
            media.height = width
        }
    }

    /**
     * Below Android Q the file is announced to the media scanner, through a scanner connection in
     * fallback mode or a scan broadcast otherwise. The fragment then receives the media, and only
     * after that is the newest DCIM image record removed.
     */
    override fun onSuccess(media: LocalMedia?) {
        fragment.dismissLoading()
        if (!SdkVersionUtils.isQ()) {
            if (fragment.config!!.isFallbackVersion3) {
                PictureMediaScannerConnection(fragment.context, fragment.config!!.cameraPath)
            } else {
                fragment.context?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(fragment.config!!.cameraPath))
                    )
                )
            }
        }
        fragment.handleCameraResult(media)
        if (!SdkVersionUtils.isQ() && PictureMimeType.isHasImage(media?.mimeType)) {
            // 移除 DCIM 中最新的图片记录
            val lastImageId = MediaUtils.getDCIMLastImageId(fragment.context)
            // -1 means no DCIM image was found, so nothing is removed.
            if (lastImageId != -1) {
                MediaUtils.removeMedia(fragment.context, lastImageId)
            }
        }
    }

}
