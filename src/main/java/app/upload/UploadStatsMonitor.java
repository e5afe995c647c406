/*
 * Tracks each task's latest state in six maps keyed by task id, updated from the listener
 * callbacks, and on reportStats turns them into one summary call on the UploadStatsReporter
 * methods a subclass implements. A task moves between sets by being put into its new set and
 * removed from the others. ConcurrentHashMap lets callbacks and reportStats run on different
 * threads. Finished and empty reports clear every map, so the next batch starts fresh.
 */
package app.upload;

import app.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 进度监听器，监听任务变更，控制进度回调
 */

abstract class UploadStatsMonitor extends UploadListenerAdapter<UploadEntity> implements UploadStatsReporter {
  /**
   * Each map goes from task id to the UploadEntity last passed in for it; a task stays in allTasks
   * until clearAll.
   */
  private final Map allTasks = new ConcurrentHashMap();
  private final Map successTasks = new ConcurrentHashMap();
  private final Map pausedTasks = new ConcurrentHashMap();
  private final Map failedTasks = new ConcurrentHashMap();
  private final Map waitingTasks = new ConcurrentHashMap();
  private final Map progressTasks = new ConcurrentHashMap();
  /**
   * Static, so one sequence is shared by all monitor instances; the first id handed out is 1.
   */
  private static final AtomicLong TASK_ID_SEQUENCE = new AtomicLong();

  @Override
  public final void onUploadWaitStart(long taskId, UploadEntity data, UploadTask task) {
    allTasks.put(taskId, data);
    waitingTasks.put(taskId, data);
    successTasks.remove(taskId);
    pausedTasks.remove(taskId);
    failedTasks.remove(taskId);
    progressTasks.put(taskId, data);
    Logger.error("UploadTaskTag", "UploadTaskMonitorAdapterTag onUploadWaitStart taskId=[" + taskId + "];");
  }

  @Override
  public final void onUploadFailed(long taskId, UploadEntity data, UploadTask task, int errorCode, String errorMessage) {
    allTasks.put(taskId, data);
    waitingTasks.remove(taskId);
    successTasks.remove(taskId);
    pausedTasks.remove(taskId);
    failedTasks.put(taskId, data);
    progressTasks.put(taskId, data);
    Logger.error("UploadTaskTag", "UploadTaskMonitorAdapterTag onUploadFailed taskId=[" + taskId + "];");
  }

  /**
   * Final; hands out a distinct id for each call, so tasks whose id comes from here keep separate
   * entries.
   */
  @Override
  public final long createTaskId(UploadEntity data, UploadTask task) {
    return TASK_ID_SEQUENCE.incrementAndGet();
  }

  @Override
  public void onUploadStart(long taskId, UploadEntity data, UploadTask task) {
    allTasks.put(taskId, data);
    // A started task is kept in waitingTasks, so reportStats keeps choosing the progress branch
    // until success or failure removes it.
    waitingTasks.put(taskId, data);
    successTasks.remove(taskId);
    pausedTasks.remove(taskId);
    failedTasks.remove(taskId);
    progressTasks.put(taskId, data);
    Logger.error("UploadTaskTag", "UploadTaskMonitorAdapterTag onUploadStart taskId=[" + taskId + "];");
  }

  @Override
  public final void onUploadCancel(long taskId, UploadEntity uploadEntity, UploadTask task) {

  }

  @Override
  public final void onUploadProgress(long taskId, UploadEntity data, UploadTask task, float percent) {
    // Only the progress map is refreshed; which state set the task is in stays as the last state
    // callback left it.
    progressTasks.put(taskId, data);
    Logger.error("UploadTaskTag", "UploadTaskMonitorAdapterTag onUploadProgress taskId=[" + taskId + "];percent=[" + percent + "];");
  }

  @Override
  public final void onUploadSuccess(long taskId, UploadEntity data, UploadTask task) {
    allTasks.put(taskId, data);
    waitingTasks.remove(taskId);
    successTasks.put(taskId, data);
    pausedTasks.remove(taskId);
    failedTasks.remove(taskId);
    progressTasks.put(taskId, data);
    Logger.error("UploadTaskTag", "UploadTaskMonitorAdapterTag onUploadSuccess taskId=[" + taskId + "];");
  }

  /**
   * 计算所有任务进度之平均值：
   * <p>
   * 所有任务进度之和/总任务量
   * <p>
   *
   * @param allTaskNum 所有任务值
   * @return 所有任务的平均
   */
  private float averageProgress(int allTaskNum) {
    // Sums getUploadPercent over progressTasks and divides by the allTasks count: tasks at 0.5 and
    // 1.0 give 1.5 / 2 = 0.75.
    float total = 0;

    Set set = progressTasks.entrySet();
    Iterator iterator = set.iterator();
    while (iterator.hasNext()) {
      Map.Entry mapEntry = (Map.Entry) iterator.next();
      total += ((UploadEntity) mapEntry.getValue()).getUploadPercent();
    }
    return total / allTaskNum;
  }

  /**
   * 进行任务进度播报
   */
  public void reportStats() {
    // Branches in priority order: any waiting task reports progress; otherwise paused tasks report
    // waiting; otherwise failures report failed; otherwise finished only if every task succeeded,
    // else empty.
    int taskNum = allTasks.size();
    int doneNum = successTasks.size();
    int waitNum = waitingTasks.size();
    int failNum = failedTasks.size();
    int stockNum = pausedTasks.size();
    if (taskNum <= 0) {
      onEmpty();
      clearAll();
    } else {
      if (waitNum > 0) {
        float averageValue = averageProgress(taskNum);
        // progressValue is the average as a whole percent, truncated, so 0.756 gives 75.
        reportProgress(allTasks, successTasks, waitingTasks, failedTasks, pausedTasks, averageValue, (int) (averageValue * 100));
      } else if (stockNum > 0) {
        reportWaiting(allTasks, successTasks, failedTasks, pausedTasks);
      } else if (failNum > 0) {
        reportFailed(allTasks, successTasks, failedTasks, pausedTasks);
      } else {
        if (doneNum >= taskNum) {
          reportFinished(allTasks, successTasks);
          clearAll();
        } else {
          onEmpty();
          clearAll();
        }
      }
    }
  }

  /**
   * Empties all six maps; reportStats calls it after finished and empty reports so those tasks are
   * not counted again.
   */
  public void clearAll() {
    allTasks.clear();
    successTasks.clear();
    pausedTasks.clear();
    failedTasks.clear();
    waitingTasks.clear();
    progressTasks.clear();
  }
}
