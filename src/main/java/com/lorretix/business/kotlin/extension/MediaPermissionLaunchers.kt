/*
 * Chooses the image-reading permission once, when the file is initialized, and
 * getStoragePermission returns that stored value without checking the SDK level again.
 */
package com.lorretix.business.kotlin.extension

import android.Manifest
import android.os.Build
import java.util.concurrent.atomic.AtomicInteger

// Android 13 起读取图片使用 READ_MEDIA_IMAGES
private val storagePermission =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

private val permissionIndex = AtomicInteger()

fun getStoragePermission(): String = storagePermission
