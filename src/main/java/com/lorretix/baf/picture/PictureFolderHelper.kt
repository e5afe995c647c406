/*
 * Groups media file paths into LocalMediaFolder entries for a picture selector. getOrCreateFolder
 * files each path under its parent directory's name. addDefaultFolder seeds an empty list with one
 * all-media placeholder, and sortFolders orders the list by image count. resolveAudioPath turns an
 * audio pick result into a file path. Every method works on the caller's list or arguments and
 * keeps no state of its own.
 */
package com.lorretix.baf.picture

import android.content.Context
import android.content.Intent
import com.lorretix.apps.mikapad.R
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.tools.PictureFileUtils
import java.io.File
import java.util.Collections

object PictureFolderHelper {
    /**
     * 添加默认folder
     */
    fun addDefaultFolder(
        context: Context?,
        mPictureSelectionConfig: PictureSelectionConfig,
        imageFolders: MutableList<LocalMediaFolder>
    ) {
        if (context == null) return
        // Only an empty list gets the placeholder, so a second call adds nothing; the placeholder
        // has bucketId -1 and an empty cover path, and it starts checked.
        if (imageFolders.size == 0) {
            val newFolder = LocalMediaFolder()
            val folderName: String
            folderName = if (mPictureSelectionConfig.chooseMode == PictureMimeType.ofAudio()) {
                context.resources.getString(R.string.picture_all_audio)
            } else {
                context.resources.getString(R.string.picture_camera_roll)
            }
            newFolder.name = folderName
            newFolder.firstImagePath = ""
            newFolder.isCameraFolder = true
            newFolder.bucketId = -1
            newFolder.isChecked = true
            imageFolders.add(newFolder)
        }
    }

    /**
     * 判断之前的folder集合里是否有当前文件夹，有则返回，否则新建一个
     */
    fun getOrCreateFolder(
        path: String?,
        absolutePath: String?,
        imageFolders: MutableList<LocalMediaFolder>
    ): LocalMediaFolder {
        // Content paths cannot be opened as files, so absolutePath is used for them to find the
        // parent directory.
        val file = File(if (PictureMimeType.isContent(path)) absolutePath else path)
        //获取当前文件的所属文件夹
        val parentFile = file.parentFile
        // Folders match by directory name alone, so same-named directories under different parents
        // share one entry; the first match in list order wins.
        for (folder in imageFolders) {
            //同一文件夹下，返回自己，否则创建新文件夹
            if (parentFile != null && folder.name == parentFile.name) {
                return folder
            }
        }
        val newFolder = LocalMediaFolder()
        // With no parent directory nothing matches, so each such call appends another entry with
        // an empty name; the cover is the original path, not absolutePath.
        newFolder.name = parentFile?.name ?: ""
        newFolder.firstImagePath = path
        imageFolders.add(newFolder)
        return newFolder
    }

    fun resolveAudioPath(
        context: Context?, mPictureSelectionConfig: PictureSelectionConfig,
        data: Intent?
    ): String {
        if (context == null) return ""
        var audioPath = ""
        // Yields an empty string for a null context or intent, a non-audio mode, a missing URI, or
        // when path lookup throws.
        if (data != null && mPictureSelectionConfig.chooseMode == PictureMimeType.ofAudio()) {
            try {
                val audioUri = data.data
                if (audioUri != null) {
                    audioPath = PictureFileUtils.getPath(context, audioUri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return audioPath
    }

    fun sortFolders(folders: MutableList<LocalMediaFolder>?) {
        //根据图片数量进行排序
        Collections.sort(folders, FolderComparator())
    }

    class FolderComparator : Comparator<LocalMediaFolder> {
        override fun compare(o: LocalMediaFolder?, o2: LocalMediaFolder?): Int {
            return compareFolders(o, o2)
        }

        fun compareFolders(file1: LocalMediaFolder?, file2: LocalMediaFolder?): Int {
            // A null folder, or one whose data is null, compares as equal to anything.
            if (file1 == null || file2 == null) {
                return 0
            }
            if (file1.data == null || file2.data == null) {
                return 0
            }
            // Arguments are swapped for descending order: file1 with 7 images and file2 with 3
            // gives 3.compareTo(7) = -1, so the 7-image folder sorts first.
            return file2.imageNum.compareTo(file1.imageNum)
        }
    }
}
