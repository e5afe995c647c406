package com.lorretix.upload.platform.task

import app.upload.UploadTask
import app.upload3.UploadImgQiniuAction
import com.lorretix.upload.base.image.UploadImageEntity
import upload.action.UploadPreConfigAction

/** One image upload: get the storage config (token), then put the file to the storage service. */
class ImageUploadTask : UploadTask() {
    override fun createActions(): List<Any> = listOf(
        UploadPreConfigAction(context, entity, this, 0f, 0.1f),
        UploadImgQiniuAction(context, entity as UploadImageEntity, this, 0.1f, 1f)
    )
}
