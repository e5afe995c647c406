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

import qi.f_2
import qi.n_2

import threading.ThreadCount

/**
 * 这里配置了几个线程池的管理
 */

object FrescoExecutorSupplier: f_2 {

    // This class is designed to initialize threadpools

    private val threadCount = ThreadCount.DEFAULT

    /**
     * Each pool is created only on first request, so a pool that is never asked for starts no
     * threads.
     */
    private val mIoBoundExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(2, n_2(PRIORITY_BACKGROUND,"FrescoIoBoundExecutor", true)
        )
    }

    private val mDecodeExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(
           threadCount,
            n_2(PRIORITY_BACKGROUND, "FrescoDecodeExecutor", true)
        )

    }

    private val mBackgroundExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(
            threadCount,n_2(PRIORITY_BACKGROUND, "FrescoBackgroundExecutor", true)
        )
    }

    private val mBackgroundScheduledExecutorService: ScheduledThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newScheduledThreadPoolExecutor(
            threadCount, n_2(PRIORITY_BACKGROUND,"FrescoBackgroundScheduledExecutor", true
            )
        )
    }

    /**
     * Single thread, so its tasks run one at a time in submission order.
     */
    private val mLightWeightBackgroundExecutor: ThreadPoolExecutor by lazy(LazyThreadSafetyMode.NONE) {
        newThreadPoolExecutor(
            1,
            n_2(PRIORITY_BACKGROUND,"FrescoLightWeightBackgroundExecutor", true)
        )
    }

      private fun newThreadPoolExecutor(coreCount:Int, threadFactory: ThreadFactory):ThreadPoolExecutor{
       // Core and maximum size are equal and the queue is unbounded, so the pool never exceeds
       // coreCount threads and extra tasks wait in the queue.
       val res=  ThreadPoolExecutor(
            coreCount, coreCount, 1L,
            TimeUnit.MILLISECONDS, LinkedBlockingQueue(), threadFactory)
            // With the 1 ms keep-alive, idle threads exit almost at once, so a quiet pool holds no
            // threads.
            res.allowCoreThreadTimeOut(true)
          return  res
    }

    private fun newScheduledThreadPoolExecutor(coreCount:Int, threadFactory: ThreadFactory):ScheduledThreadPoolExecutor{
        val res=  ScheduledThreadPoolExecutor(coreCount, threadFactory)
        res.allowCoreThreadTimeOut(true)
        return  res
    }

    override fun a(): Executor {
        return mDecodeExecutor
    }

    override fun b(): Executor {
        return mLightWeightBackgroundExecutor
    }

    override fun c(): Executor {
       return mBackgroundExecutor
    }

    /**
     * d, e and f all return this same pool, so their work shares its two threads.
     */
    override fun d(): Executor {
       return mIoBoundExecutor
    }

    override fun e(): Executor {
           return  mIoBoundExecutor
    }

    override fun f(): Executor {
          return mIoBoundExecutor
    }

    override fun g(): ScheduledExecutorService {
          return  mBackgroundScheduledExecutorService
    }
}
