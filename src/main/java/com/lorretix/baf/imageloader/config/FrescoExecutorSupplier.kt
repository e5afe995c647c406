/*
 * Hands Fresco's pipeline its thread pools, each built lazily on first request by the matching
 * getter. Decode, background and scheduled pools get one thread per available processor, the IO
 * pool two and the lightweight pool one. The plain pools are fixed-size with an unbounded queue
 * and let core threads expire after 1 ms idle, so threads are created on demand and released
 * almost at once.
 */
package com.lorretix.baf.imageloader.config

import android.os.Process.THREAD_PRIORITY_BACKGROUND as PRIORITY_BACKGROUND

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import com.facebook.imagepipeline.core.ExecutorSupplier
import com.facebook.imagepipeline.core.PriorityThreadFactory


/**
 * 这里配置了几个线程池的管理
 */

object FrescoExecutorSupplier: ExecutorSupplier {

    // This class is designed to initialize threadpools

    private val threadCount = Runtime.getRuntime().availableProcessors()

    /**
     * Fixed at two threads whatever the processor count, so on an 8-core device decoding gets 8
     * threads but all disk work still gets 2.
     */
    private val mIoBoundExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(2, PriorityThreadFactory(PRIORITY_BACKGROUND,"FrescoIoBoundExecutor", true)
        )
    }

    private val mDecodeExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(
           threadCount,
            PriorityThreadFactory(PRIORITY_BACKGROUND, "FrescoDecodeExecutor", true)
        )

    }

    private val mBackgroundExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(
            threadCount,PriorityThreadFactory(PRIORITY_BACKGROUND, "FrescoBackgroundExecutor", true)
        )
    }

    private val mBackgroundScheduledExecutorService: ScheduledThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newScheduledThreadPoolExecutor(
            threadCount, PriorityThreadFactory(PRIORITY_BACKGROUND,"FrescoBackgroundScheduledExecutor", true
            )
        )
    }

    private val mLightWeightBackgroundExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(
            1,
            PriorityThreadFactory(PRIORITY_BACKGROUND,"FrescoLightWeightBackgroundExecutor", true)
        )
    }

      /**
       * Core and max sizes are equal and the LinkedBlockingQueue is unbounded, so the pool never
       * grows past coreCount and extra tasks wait in the queue instead of being rejected.
       */
      private fun newThreadPoolExecutor(coreCount:Int, threadFactory: ThreadFactory):ThreadPoolExecutor{
       val res=  ThreadPoolExecutor(
            coreCount, coreCount, 1L,
            TimeUnit.MILLISECONDS, LinkedBlockingQueue(), threadFactory)
            // Lets idle core threads end after the 1 ms keep-alive; this call requires a
            // keep-alive above zero, which 1L meets.
            res.allowCoreThreadTimeOut(true)
          return  res
    }

    private fun newScheduledThreadPoolExecutor(coreCount:Int, threadFactory: ThreadFactory):ScheduledThreadPoolExecutor{
        val res=  ScheduledThreadPoolExecutor(coreCount, threadFactory)
        res.allowCoreThreadTimeOut(true)
        return  res
    }

    override fun forDecode(): Executor {
        return mDecodeExecutor
    }

    /**
     * A single thread drains a FIFO queue, so lightweight tasks run one at a time in submission
     * order.
     */
    override fun forLightweightBackgroundTasks(): Executor {
        return mLightWeightBackgroundExecutor
    }

    override fun forBackgroundTasks(): Executor {
       return mBackgroundExecutor
    }

    /**
     * The local-storage and thumbnail executors all return this same pool, so their work shares its two threads.
     */
    override fun forLocalStorageRead(): Executor {
       return mIoBoundExecutor
    }

    override fun forLocalStorageWrite(): Executor {
           return  mIoBoundExecutor
    }

    override fun forThumbnailProducer(): Executor {
          return mIoBoundExecutor
    }

    override fun scheduledExecutorServiceForBackgroundTasks(): ScheduledExecutorService {
          return  mBackgroundScheduledExecutorService
    }
}
