/*
 * Shared thread pool, main-thread posting helpers and factories for named executors. Background
 * work goes to one static pool, while main-thread work goes through two main-looper Handlers, one
 * plain and one asynchronous. runWhenIdle pairs an idle handler with an optional timeout so that
 * whichever fires first runs the task and cancels the other. Every pool made here names its
 * threads through NamedThreadFactory, and RejectedTaskHandler logs rejected tasks and drops them.
 */
package app.util2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.lang.reflect.Constructor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

/**
 * 单例线程池
 */
public abstract class ThreadUtil {

    /**
     * Shared pool sizing: 3 core threads, up to 8 in total, extra threads ending after 1 idle
     * second.
     */
    private static final int CORE_THREAD_NUM = 3;
    private static final int MAX_THREAD_NUM = 8;
    private static final int sKeepAliveTime = 1;

    /**
     * Plain handler for main-thread posts.
     */
    private static final Handler mainHandler = createMainHandler(false);
    /**
     * Asynchronous handler whose messages are not held back by sync barriers.
     */
    private static final Handler asyncMainHandler = createMainHandler(true);

    /**
     * New tasks fill the 3 core threads, then the 128-slot queue, then extra threads up to 8;
     * after that a task is rejected, logged and dropped.
     */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            CORE_THREAD_NUM,
            MAX_THREAD_NUM,
            sKeepAliveTime,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128),
            new NamedThreadFactory("BAFThreadUtil-sExecutor"),
            new RejectedTaskHandler()
    );

    /**
     * For async it uses Handler.createAsync on API 28 and above, otherwise the hidden (Looper,
     * Callback, boolean) constructor by reflection, and a plain handler if that fails.
     */
    private static Handler createMainHandler(boolean async) {
        if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler.createAsync(Looper.getMainLooper());
            }
            try {
                Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
                return constructor.newInstance(Looper.getMainLooper(), null, true);
            } catch (Exception e) {
                e.printStackTrace();
                return new Handler(Looper.getMainLooper());
            }
        } else {
            return new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 主线程空闲时执行runnable
     * 超时仍未空闲则直接执行
     */
    public static void runWhenIdle(long timeout, final Runnable runnable) {
        // A new handler for each call, so removeCallbacksAndMessages(null) clears only this call's
        // timeout task.
        final Handler handler = new Handler(Looper.getMainLooper());
        final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Cancels the pending timeout so the runnable does not run a second time.
                handler.removeCallbacksAndMessages(null);
                runnable.run();
                // Returning false removes this idle handler after one run.
                return false;
            }
        };
        // Looper.myQueue is valid only on the main thread here; from other threads the main
        // looper's queue is fetched directly.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            postWhenIdle(Looper.myQueue(), runnable, handler, idleHandler, timeout);
        } else {
            postWhenIdle(Looper.getMainLooper().getQueue(), runnable, handler, idleHandler, timeout);
        }
    }

    /**
     * Exceptions thrown by the pool, e.g. for a null command, are printed and logged instead of
     * reaching the caller.
     */
    public static void execute(Runnable command) {
        try {
            threadPool.execute(command);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log("BAFThreadUtil","BAFThreadUtil execute t=[" + t + "];");
        }
    }

    /**
     * 代理一些常用的线程池方法
     */
    public static ThreadPoolExecutor newThreadPool(String nameTag, int threadNum, boolean allowCoreTimeout) {
        // Fixed size with an unbounded queue, so the thread count never exceeds threadNum and
        // tasks are not rejected for being too many.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                threadNum,
                threadNum,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(nameTag),
                new RejectedTaskHandler()
        );
        // When true, even core threads end after 30 idle seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(allowCoreTimeout);
        return threadPoolExecutor;
    }

    public static ScheduledExecutorService newScheduledPool(String nameTag, int threadNum) {
        // Scheduled pool with threadNum core threads, named by nameTag.
        return new ScheduledThreadPoolExecutor(
                threadNum,
                new NamedThreadFactory(nameTag),
                new RejectedTaskHandler()
        );
    }

    public static ThreadPoolExecutor newSingleThreadPool(String nameTag, boolean allowCoreTimeout) {
        // One thread with an unbounded queue, so tasks run one at a time in submission order.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                1,
                1,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(nameTag),
                new RejectedTaskHandler()
        );
        threadPoolExecutor.allowCoreThreadTimeOut(allowCoreTimeout);
        return threadPoolExecutor;
    }

    public static void runOnMainThread(final Runnable r) {
        postToMain(r, false);
    }

    /**
     * On the main thread the runnable runs at once, so async matters only for calls from other
     * threads.
     */
    public static void postToMain(final Runnable r, boolean async) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            if (async) {
                asyncMainHandler.post(r);
            } else {
                mainHandler.post(r);
            }
        }
    }

    public static void postDelayedToMain(final long delay, Runnable r) {
        postDelayedToMainOn(delay, r, false);
    }

    /**
     * Always posts, even from the main thread, with the delay in milliseconds.
     */
    public static void postDelayedToMainOn(final long delay, Runnable r, boolean async) {
        if (async) {
            asyncMainHandler.postDelayed(r, delay);
        } else {
            mainHandler.postDelayed(r, delay);
        }
    }

    private static void postWhenIdle(final MessageQueue queue,
                                     final Runnable runnable,
                                     final Handler handler,
                                     final MessageQueue.IdleHandler idleHandler,
                                     final long timeout) {
        // With a positive timeout the runnable also runs after the timeout and the idle handler is
        // removed; both paths run on the main thread, so only one of them runs the task.
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queue.removeIdleHandler(idleHandler);
                    runnable.run();
                }
            }, timeout);
        }
        queue.addIdleHandler(idleHandler);
    }

    /**
     * Handles rejection by logging only, so a rejected task is dropped without an exception.
     */
    private static final class RejectedTaskHandler implements RejectedExecutionHandler {
        /**
         * 被拒绝的任务只记录日志，不再执行
         *
         * @param r the runnable task requested to be executed
         * @param e the executor attempting to execute this task
         */
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Logger.log("BAFThreadUtil","BAFThreadUtil BAFRejectedPolicy Task rejected, too many task!");
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        /**
         * Per-factory counter that numbers threads starting at 1.
         */
        private final AtomicInteger                     threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String                            namePrefix;

        NamedThreadFactory(String name) {
            // Threads join the security manager's group if one is installed, otherwise the
            // creating thread's group.
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // For example the shared pool's first thread is named
            // "BAFThreadUtil-BAFThreadUtil-sExecutor-1".
            namePrefix = "BAFThreadUtil-" + name + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 leaves the default stack size.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from their creator; both are reset so
            // pool threads are non-daemon at normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            Logger.log("BAFThreadUtil","BAFThreadUtil-BAFThreadFactory 线程name=[" + t.getName() + "];被创建");
            return t;
        }
    }
}
