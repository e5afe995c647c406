/*
 * Runs image uploads through an UploadTaskManager built to execute ImageUploadTask, with a single
 * executor and progress reporting enabled. upload queues an entity as a task, and
 * setUploadListener registers a listener with the dispatcher.
 */
package com.lorretix.upload.platform.task

import android.content.Context
import app.upload.UploadDispatcher
import app.upload.UploadEntity
import app.upload.UploadExecutors
import app.upload.UploadListener
import app.upload.UploadTaskManager

/** Uploads images (ImageUploadTask), one at a time, reporting to the registered listeners. */
class ImageUploadDelegate(context: Context) : UploadDispatcher(context) {

    override fun createScheduler(context: Context): UploadTaskManager =
        UploadTaskManager.Builder(context)
            .setTaskClass(ImageUploadTask::class.java)
            .setExecutorProvider { UploadExecutors.newSingleExecutor() }
            .setEnableProgress(true)
            .build()

    /**
     * Nothing extra is set up on the scheduler after it is built.
     */
    override fun initScheduler(context: Context, scheduler: UploadTaskManager) {
    }

    fun setUploadListener(listener: UploadListener<*>) = registerListener(listener)

    fun upload(entity: UploadEntity) = addTask(entity)
}
