/*
 * Static helpers for upload threads: builders for fixed-size and single-thread pools, a cached
 * pool, and a way to run code on the Android main thread. Every pool thread gets a numbered name
 * and an uncaught-exception handler that logs the error in place of the default handler.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

import app.event.LogUtil2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池产生器.
 */

public abstract class UploadExecutors {
  /**
   * Core size 0 with a SynchronousQueue means each submission goes to an idle thread or starts a
   * new one, and threads idle for 60 seconds are removed.
   */
  private static final ExecutorService cachedExecutor = new ThreadPoolExecutor(0,
      Integer.MAX_VALUE,
      60L,
      TimeUnit.SECONDS,
      new SynchronousQueue(),
      new ShortThreadFactory());
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static ExecutorService newFixedExecutor(int threadNum) {
    // Core equals maximum, so the pool keeps threadNum threads and queues extra work without
    // limit; the keep-alive of 0 has no effect.
    return new ThreadPoolExecutor(threadNum,
        threadNum,
        0L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue(),
        new UploadThreadFactory());
  }

  public static ExecutorService newSingleExecutor() {
    // One thread with an unbounded queue runs tasks strictly in submission order, which keeps an
    // UploadTask's actions from overlapping.
    return new ThreadPoolExecutor(1,
        1,
        0L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue(),
        new UploadThreadFactory());
  }

  public static void runOnMainThread(Runnable runnable) {
    // Off the main thread the runnable is posted and runs later; on the main thread it runs before
    // this method returns.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post(runnable);
    } else {
      runnable.run();
    }
  }

  private static class UploadThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
      // Each factory instance has its own counter starting at 1, so the first thread it makes is
      // named with "index=1".
      Thread thread = new Thread(runnable, "UploadThreadFactory Thread index=" + threadNumber.getAndIncrement());
      thread.setUncaughtExceptionHandler(new UploadThreadHandler());
      LogUtil2.logDebug("UploadTaskTag", "UploadThreadFactory newThread 线程name=[" + thread.getName() + "];被创建");
      return thread;
    }

  }

  private static class ShortThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "ShortThreadFactory Thread index=" + threadNumber.getAndIncrement());
      thread.setUncaughtExceptionHandler(new UploadThreadHandler());
      LogUtil2.logDebug("UploadTaskTag", "ShortThreadFactory newThread 线程name=[" + thread.getName() + "];被创建");
      return thread;
    }
  }

  private static class UploadThreadHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
      //处理系统分配的线程未捕获的异常
      LogUtil2.logDebug("UploadTaskTag", "UploadThreadHandler uncaughtException 异常:" + e.toString());
      e.printStackTrace();
    }
  }
}
