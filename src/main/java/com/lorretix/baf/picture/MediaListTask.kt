package com.lorretix.baf.picture

import android.text.TextUtils

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.tools.AndroidQTransformUtils

class MediaListTask(
    private val list: MutableList<LocalMedia>,
    private val fragment: PhotoSelectFragment,
) :
    PictureThreadUtils.SimpleTask<MutableList<LocalMedia>?>() {

    override fun doInBackground(): MutableList<LocalMedia>? {
        val count = list.size
        if (count > 0) {
            for (i in 0 until count) {
                val media: LocalMedia? = list[i]
                // Null entries and entries with an empty path stay in the list untouched.
                if (media == null || TextUtils.isEmpty(media.path)) {
                    continue
                }
                var isAndroidQTransform = false
                if (!media.isCut && !media.isCompressed && TextUtils.isEmpty(media.androidQToPath)) {
                    isAndroidQTransform = PictureMimeType.isContent(media.path)
                }
                if (isAndroidQTransform) {
                    // 复制 content:// 资源到本地路径
                    if (!PictureMimeType.isHasHttp(media.path)) {
                        val toPath = AndroidQTransformUtils.copyPathToAndroidQ(
                            fragment.context, media.id, media.path, media.width,
                            media.height, media.mimeType, fragment.config!!.cameraFileName
                        )
                        media.androidQToPath = toPath
                    }
                } else {
                    // Items that are only cropped or only compressed keep whatever androidQToPath
                    // they already had.
                    if (media.isCut && media.isCompressed) {
                        // 裁剪并压缩过的，使用压缩路径
                        media.androidQToPath = media.compressPath
                    }
                }
                // 原图
                if (fragment.config!!.isCheckOriginalImage) {
                    media.isOriginal = true
                    // For plain file paths androidQToPath may still be empty here, and
                    // originalPath takes that value as it is.
                    media.originalPath = media.androidQToPath
                }
            }
        }
        // The same list is changed in place and returned.
        return list
    }

    override fun onSuccess(result: MutableList<LocalMedia>?) {
        fragment.dismissLoading()
        result?.let { list ->
            if (fragment.config.camera) {
                if (fragment.config.selectionMode == 2) {
                    // Camera items go in before the last element: with 3 items they are inserted
                    // at index 2, and with an empty list at index 0. This only happens when
                    // selectionMode is 2.
                    list.addAll(if (list.size > 0) list.size - 1 else 0,
                            fragment.cameraMedia)
                }
            }
            fragment.listener?.onMediaSelected(list)
        }
    }

}
