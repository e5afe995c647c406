/*
 * Schedules one WorkManager job per reminder and, when it runs, passes the stored id and content
 * to RemindManager.finishRemind. enqueue packs the item into input Data under keys that doWork
 * reads back, so buildInputData and doWork must change together.
 */
package com.lorretix.apps.mika.page.remind.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.reminder2.RemindItem
import com.lorretix.apps.mika.page.remind.RemindManager
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 普适性提醒work
 */
class NormalRemindWork(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    companion object {

        private fun buildConstraints() = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)//无网络也执行
            .build()

        /**
         * Serves as both the tag and the unique-work name, so enqueueing the same item id again
         * with REPLACE cancels its pending job.
         */
        private fun buildTag(item: RemindItem) = "NormalRemindWork_${item.id}"

        private fun buildInputData(item: RemindItem) = Data.Builder()
            .putInt("id", item.id)
            .putString("content", item.content)
            .build()

        fun enqueue(context: Context, item: RemindItem): UUID {
            val id = UUID.randomUUID()
            WorkManager.getInstance(context).cancelWorkById(id)
            // startTs is in seconds, so a start 60000 ms ahead of now gives (60000 - 6000) / 1000
            // = 54 s, which is six seconds early; integer division drops leftover milliseconds.
            val request = OneTimeWorkRequest.Builder(NormalRemindWork::class.java)
                .setId(id)
                .setConstraints(buildConstraints())
                .setInitialDelay(
                    (item.startTs * 1000L - System.currentTimeMillis() - 6000L) / 1000L, //提前6秒
                    TimeUnit.SECONDS
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .addTag(buildTag(item))
                .setInputData(buildInputData(item))
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(buildTag(item), ExistingWorkPolicy.REPLACE, request)
            return id
        }
    }

    override suspend fun doWork(): Result {
        // -1 marks a missing id; the job then fails and is not retried.
        val id = inputData.getInt("id", -1)
        if (id == -1) return Result.failure()
        try {
            // Missing content becomes empty text, and any throwable ends the job as failed, not
            // retried.
            RemindManager.finishRemind(applicationContext, id, inputData.getString("content") ?: "")
        } catch (th: Throwable) {
            th.printStackTrace()
            return Result.failure()
        }
        return Result.success()
    }


}
