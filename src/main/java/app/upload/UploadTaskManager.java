/*
 * Runs upload tasks on an executor and relays their lifecycle events to registered listeners on
 * the main thread. addTask builds a task reflectively from taskClass, restores it from an
 * UploadEntity, marks it waiting, caches it by id and submits it, keeping the Future. Each task
 * reports back through the single DefaultUploadTaskListener. That listener first updates the
 * optional monitor adapter on the calling thread. Then, on the main thread, it forwards the event
 * only if the task is still in the matching state and asks the monitor to report fresh stats.
 * Success and failure clear the task's Future and, depending on the flags, its cached task.
 */
package app.upload;

import android.content.Context;

import app.util.Logger;
import app.util2.EmptyUtil;
import upload.file.UploadFileHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class UploadTaskManager {
    /**
     * Futures of submitted tasks, keyed by task id; an entry is removed once its task reports
     * success or failure.
     */
    private final ConcurrentHashMap<Long, Future> taskFutures;
    /**
     * Tasks by id. hasTask and generateTaskId both read this map, so an id stays reserved for as
     * long as its task is cached here.
     */
    private final ConcurrentHashMap<Long, UploadTask> tasks;
    /**
     * Called only on the main thread, by DefaultUploadTaskListener, in the order the listeners
     * were added.
     */
    private final List<UploadListener> listeners;
    private final List<UploadStatsReporter> monitorListeners;
    /**
     * Handed to every created task through restore and attachTo; all task callbacks enter the
     * manager through this object.
     */
    private final DefaultUploadTaskListener taskListener;
    private final Context context;
    private final ExecutorProvider executorProvider;
    /**
     * Must be an UploadTask type with a public no-argument constructor, because createTask
     * instantiates it reflectively.
     */
    private final Class taskClass;
    private final boolean enableRetry;
    private final boolean enableProgress;
    private final boolean recordSuccess;
    private final boolean clearOnWait;
    private final boolean retainTaskCache;
    private final boolean background;
    /**
     * Null unless monitoring was enabled at build time; every use is null-checked.
     */
    private final DefaultUploadTaskMonitorAdapter monitorAdapter;
    /**
     * Created lazily by getExecutor and replaced once the previous executor has been shut down or
     * has terminated.
     */
    private ExecutorService executor;

    private UploadTaskManager(final Context context, final ExecutorProvider executorProvider, Object listResponse, final Class taskClass,
                              final boolean enableMonitor, final boolean enableRetry, final boolean enableProgress, final boolean recordSuccess,
                              final boolean clearOnWait, final boolean retainTaskCache, final boolean background) {
        this.context = context;
        this.executorProvider = executorProvider;
        this.taskFutures = new ConcurrentHashMap<>();
        this.tasks = new ConcurrentHashMap<>();
        this.listeners = new ArrayList<>();
        this.monitorListeners = new ArrayList<>();
        this.taskListener = new DefaultUploadTaskListener();
        this.taskClass = taskClass;
        this.monitorAdapter = enableMonitor ? new DefaultUploadTaskMonitorAdapter() : null;
        this.enableRetry = enableRetry;
        this.enableProgress = enableProgress;
        this.recordSuccess = recordSuccess;
        this.clearOnWait = clearOnWait;
        this.retainTaskCache = retainTaskCache;
        this.background = background;
    }

    /**
     * Takes the current millisecond time as the id and recurses while a cached task already holds
     * that value. Example: if 1000 is taken, calls repeat until the clock reads 1001, and that
     * value is returned. Synchronized, so callers are serialized while checking.
     */
    private synchronized long generateTaskId() {
        final long time = System.currentTimeMillis();
        return hasTask(time) ? generateTaskId() : time;
    }

    /**
     * Returns null on any failure, such as a null or non-instantiable taskClass or restore
     * throwing, and addTask treats null as nothing to add. A restored task left paused or active
     * is reset to idle before being queued again.
     */
    private UploadTask createTask(UploadEntity entity) {
        UploadTask task = null;
        try {
            task = (UploadTask) Class.forName(taskClass.getName()).newInstance();
            task.restore(context, entity, taskListener, enableProgress, background, clearOnWait);
            if (task.isPaused() || task.isActive()) {
                task.markIdle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Synchronized, so concurrent addTask calls share one executor. A null provider makes this
     * throw, and addTask's inner catch turns that into a failed task.
     */
    private synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            Logger.debug("UploadTaskTag", "fetchExecutor createExecutor");
            executor = executorProvider.provide();
        }
        return executor;
    }

    private UploadTask getTaskById(long taskId) {
        // Null when the map is empty or has no entry for the id.
        return EmptyUtil.isMapEmpty(tasks) ? null : tasks.get(taskId);
    }

    /**
     * Does nothing when the id is not cached, so in that case the Future entry is kept as well.
     * When isRetainTaskCache is true, only the Future is dropped and the task stays in tasks, so
     * hasTask still reports it and generateTaskId will not hand out its id again.
     */
    private void removeTask(final long taskId, final boolean isRetainTaskCache) {
        Logger.debug("UploadTaskTag", "overTaskById taskId=[" + taskId + "];isRetainTaskCache=[" + isRetainTaskCache + "];");
        final UploadTask task = getTaskById(taskId);
        if (null == task) {
            return;
        }
        taskFutures.remove(taskId);
        if (!isRetainTaskCache) {
            tasks.remove(taskId);
        }
    }

    void addTask(UploadEntity entity) {
        Logger.debug("UploadTaskTag", "addTask entity=[" + entity + "]");
        try {
            UploadTask task = createTask(entity);
            if (null == task) {
                return;
            }
            task.attachTo(taskListener);
            // Marked waiting and cached before submit, so hasTask already sees the task before the
            // executor runs it.
            task.markWaiting();
            tasks.put(task.getTaskId(), task);
            // If submit or the provider throws, the task is taken out of tasks again and reported failed.
            final Future future;
            try {
                future = getExecutor().submit(task);
            } catch (Throwable e) {
                tasks.remove(task.getTaskId());
                task.markFailed(10005, "addTask e=" + e);
                // Rethrown to the outer catch, which only logs, so addTask never passes an error
                // on to its caller.
                throw e;
            }
            // Stored only after a successful submit.
            taskFutures.put(task.getTaskId(), future);
        } catch (Throwable e) {
            Logger.debug("UploadTaskTag", "addTask entity=[" + entity + "];" + "e=[" + e + "];");
            e.printStackTrace();
        }
    }

    void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    boolean hasTask(long taskId) {
        final UploadTask task = getTaskById(taskId);
        final boolean result = task != null;
        Logger.debug("UploadTaskTag", "isMemoryHasTask=[" + result + "];taskId=[" + taskId + "]");
        return result;
    }

    /**
     * Defaults: retry, clear-on-wait and task-cache retention are on; monitoring, progress,
     * success recording and background are off. The executor provider and task class start null
     * and must be set before tasks are added, or addTask fails through createTask or getExecutor.
     */
    public static class Builder {
        private ExecutorProvider executorProvider;
        private Context context;
        private boolean enableMonitor;
        private boolean enableRetry = true;
        private boolean enableProgress;
        private boolean recordSuccess;
        private boolean clearOnWait = true;
        private boolean retainTaskCache = true;
        private boolean background;
        private Class taskClass;

        public Builder(Context context) {
            this.context = context;
        }

        public UploadTaskManager build() {
            // Passes null for listResponse, which the constructor does not store.
            return new UploadTaskManager(context, executorProvider, null, taskClass, enableMonitor, enableRetry, enableProgress, recordSuccess, clearOnWait, retainTaskCache, background);
        }

        public Builder setTaskClass(Class taskClass) {
            this.taskClass = taskClass;
            return this;
        }

        public Builder setExecutorProvider(ExecutorProvider executorProvider) {
            this.executorProvider = executorProvider;
            return this;
        }

        public Builder setEnableProgress(boolean enableProgress) {
            this.enableProgress = enableProgress;
            return this;
        }

        public Builder setRecordSuccess(boolean recordSuccess) {
            this.recordSuccess = recordSuccess;
            return this;
        }

        public Builder setRetainTaskCache(boolean retainTaskCache) {
            this.retainTaskCache = retainTaskCache;
            return this;
        }

        public Builder setEnableMonitor(boolean enableMonitor) {
            this.enableMonitor = enableMonitor;
            return this;
        }
    }

    /**
     * Receives aggregated reports from its UploadStatsMonitor base and re-posts each one to
     * monitorListeners on the main thread. Map sizes are logged on the calling thread, but
     * listeners get the same map objects later, so they see whatever the maps hold when the posted
     * runnable runs.
     */
    private class DefaultUploadTaskMonitorAdapter extends UploadStatsMonitor {
        @Override
        public void onEmpty() {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskMonitorAdapter onUploadMonitorTerminal");
            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!EmptyUtil.isCollectionEmpty(monitorListeners)) {
                        for (final UploadStatsReporter item : monitorListeners) {
                            item.onEmpty();
                        }
                    }
                }
            });
        }

        @Override
        public void reportProgress(final Map taskCurAllMap, final Map taskSuccessMap, final Map taskUploadingMap, final Map taskFailedMap,
                                   final Map taskPauseMap, final float progressPercent, final int progress) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskMonitorAdapter onUploadMonitorUploading taskCurAllMap=[" + taskCurAllMap.size() +
                    "];taskSuccessMap=[" + taskSuccessMap.size() + "];taskUploadingMap=[" + taskUploadingMap.size() + "];taskFailedMap=[" + taskFailedMap
                    .size() + "];taskPauseMap=[" + taskPauseMap.size() + "];progressPercent=[" + progressPercent + "];progress=[" + progress + "];");
            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!EmptyUtil.isCollectionEmpty(monitorListeners)) {
                        for (final UploadStatsReporter item : monitorListeners) {
                            item.reportProgress(taskCurAllMap, taskSuccessMap, taskUploadingMap, taskFailedMap, taskPauseMap, progressPercent, progress);
                        }
                    }
                }
            });
        }

        @Override
        public void reportFailed(final Map taskCurAllMap, final Map taskSuccessMap, final Map taskFailedMap, final Map taskPauseMap) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskMonitorAdapter onUploadMonitorFailed taskCurAllMap=[" + taskCurAllMap.size() +
                    "];taskSuccessMap=[" + taskSuccessMap.size() + "];taskFailedMap=[" + taskFailedMap.size() + "];taskPauseMap=[" + taskPauseMap.size()
                    + "];");

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!EmptyUtil.isCollectionEmpty(monitorListeners)) {
                        for (final UploadStatsReporter item : monitorListeners) {
                            item.reportFailed(taskCurAllMap, taskSuccessMap, taskFailedMap, taskPauseMap);
                        }
                    }
                }
            });
        }

        @Override
        public void reportWaiting(final Map taskCurAllMap, final Map taskSuccessMap, final Map taskFailedMap, final Map taskPauseMap) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskMonitorAdapter onUploadMonitorPause taskCurAllMap=[" + taskCurAllMap.size() +
                    "];taskSuccessMap=[" + taskSuccessMap.size() + "];taskFailedMap=[" + taskFailedMap.size() + "];taskPauseMap=[" + taskPauseMap.size()
                    + "];");

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!EmptyUtil.isCollectionEmpty(monitorListeners)) {
                        for (final UploadStatsReporter item : monitorListeners) {
                            item.reportWaiting(taskCurAllMap, taskSuccessMap, taskFailedMap, taskPauseMap);
                        }
                    }
                }
            });
        }

        @Override
        public void reportFinished(final Map taskCurAllMap, final Map taskSuccessMap) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskMonitorAdapter onUploadMonitorSuccess taskCurAllMap=[" + taskCurAllMap.size() +
                    "];taskSuccessMap=[" + taskSuccessMap.size() + "];");

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!EmptyUtil.isCollectionEmpty(monitorListeners)) {
                        for (final UploadStatsReporter item : monitorListeners) {
                            item.reportFinished(taskCurAllMap, taskSuccessMap);
                        }
                    }
                }
            });
        }
    }

    private class DefaultUploadTaskListener implements UploadListener {
        @Override
        public void onUploadWaitStart(final long taskId, final UploadEntity entity, final UploadTask task) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadWaitStart taskId=[" + taskId + "];");
            if (null != monitorAdapter) {
                monitorAdapter.onUploadWaitStart(taskId, entity, task);
            }

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (task.isWaitingStart()) {
                        if (!EmptyUtil.isCollectionEmpty(listeners)) {
                            for (final UploadListener item : listeners) {
                                item.onUploadWaitStart(taskId, entity, task);
                            }
                        }
                    }
                    if (null != monitorAdapter) {
                        monitorAdapter.reportStats();
                    }
                }
            });
        }

        @Override
        public void onUploadProgress(final long taskId, final UploadEntity entity, final UploadTask task, final float percent) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadProgress taskId=[" + taskId + "];" + "percent=[" + percent + "];");
            if (null != monitorAdapter) {
                monitorAdapter.onUploadProgress(taskId, entity, task, percent);
            }

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (task.isUploading()) {
                        if (!EmptyUtil.isCollectionEmpty(listeners)) {
                            for (final UploadListener item : listeners) {
                                item.onUploadProgress(taskId, entity, task, percent);
                            }
                        }
                    }
                    if (null != monitorAdapter) {
                        monitorAdapter.reportStats();
                    }
                }
            });
        }

        @Override
        public void onUploadCancel(final long taskId, final UploadEntity entity, final UploadTask task) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener uploadForceFlush taskId=[" + taskId + "];");
            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!EmptyUtil.isCollectionEmpty(listeners)) {
                        for (final UploadListener item : listeners) {
                            item.onUploadCancel(taskId, entity, task);
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadStart(final long taskId, final UploadEntity entity, final UploadTask task) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadStart taskId=[" + taskId + "];");
            if (null != monitorAdapter) {
                monitorAdapter.onUploadStart(taskId, entity, task);
            }

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (task.isRunning()) {
                        if (!EmptyUtil.isCollectionEmpty(listeners)) {
                            for (final UploadListener item : listeners) {
                                item.onUploadStart(taskId, entity, task);
                            }
                        }
                    }
                    if (null != monitorAdapter) {
                        monitorAdapter.reportStats();
                    }
                }
            });
        }

        @Override
        public long createTaskId(UploadEntity entity, UploadTask task) {
            long taskId = entity.getTaskIdSafely();
            if (taskId > 0) {
                Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadCreate 11 taskId=[" + taskId + "];");
                return taskId;
            }
            if (taskId > 0) {
                Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadCreate 22 taskId=[" + taskId + "];");
                return taskId;
            }
            taskId = generateTaskId();
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadCreate 33 taskId=[" + taskId + "];");
            return taskId;
        }

        @Override
        public void onUploadFailed(final long taskId, final UploadEntity entity, final UploadTask task, final int errorCode, final String errorMsg) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadFailed taskId=[" + taskId + "];msg=[" + errorMsg + "];");
            // Removes by the entity's id. With retainTaskCache set, the failed task stays in tasks
            // and keeps its id reserved; only its Future is dropped.
            removeTask(entity.getTaskIdSafely(), retainTaskCache);
            if (null != monitorAdapter) {
                monitorAdapter.onUploadFailed(taskId, entity, task, errorCode, errorMsg);
            }

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (task.isFailed()) {
                        if (!EmptyUtil.isCollectionEmpty(listeners)) {
                            for (final UploadListener item : listeners) {
                                item.onUploadFailed(taskId, entity, task, errorCode, errorMsg);
                            }
                        }
                        // Only logs to a floating window that was already created elsewhere;
                        // isCreated avoids creating one here.
                        if (FloatingWindow.isCreated()) {
                            FloatingWindow.getInstance().log("上传失败=[" + errorCode + "];msg=" + errorMsg);
                        }
                    }
                    if (null != monitorAdapter) {
                        monitorAdapter.reportStats();
                    }
                }
            });
        }

        @Override
        public void onUploadSuccess(final long taskId, final UploadEntity entity, final UploadTask task) {
            Logger.debug("UploadTaskTag", "DefaultUploadTaskListener onUploadSuccess taskId=[" + taskId + "];");
            // 上传成功日志
            if (recordSuccess) {
                // Runs on the task's thread before the task is dropped and before listeners are
                // notified.
                UploadFileHelper.getInstance(context).insertOrReplace(entity);
            }
            // Unlike failure, success evicts the task from tasks regardless of retainTaskCache,
            // which frees its id for generateTaskId.
            removeTask(entity.getTaskIdSafely(), false);
            if (null != monitorAdapter) {
                monitorAdapter.onUploadSuccess(taskId, entity, task);
            }

            UploadExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (task.isCompleted()) {
                        if (!EmptyUtil.isCollectionEmpty(listeners)) {
                            for (final UploadListener item : listeners) {
                                item.onUploadSuccess(taskId, entity, task);
                            }
                        }
                    }
                    if (null != monitorAdapter) {
                        monitorAdapter.reportStats();
                    }
                }
            });
        }
    }

    /**
     * Called by getExecutor each time the cached executor is null, shut down or terminated, so it
     * may be called more than once over the manager's lifetime.
     */
    public interface ExecutorProvider {
        ExecutorService provide();
    }
}
