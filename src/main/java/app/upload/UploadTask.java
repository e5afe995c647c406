/*
 * Runs one upload as a chain of UploadAction steps and owns its numeric state. run works only when
 * the state is waiting (1): it marks the task running, builds and links the actions, submits the
 * first to a per-task single-thread executor, then blocks on lock until markSuccess or markFailed
 * ends the task. Actions report back through updateProgress, startAction, completeAsync,
 * markFailed and notifyCancel, which update the entity and call the listener. Ending the task
 * tells every action it is over, releases it, shuts down the executor and wakes the waiting run
 * thread.
 */
package app.upload;

import android.content.Context;

import app.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 上传任务，一个上传任务可以包含不同的执行单元{@link UploadAction}。<br/>
 * 一般情况需要创建一个实现类，在{@link #createActions()} 方法中，配置有需要的上传执行单元{@link UploadAction}.<br/>
 */

public abstract class UploadTask implements Runnable {
  protected UploadEntity entity;
  protected Context context;
  private UploadListener listener;
  // 状态值：0空闲，1等待开始，2运行中，3上传中，4成功，5取消，6暂停，7失败，8停止
  private volatile int state;
  private float percent;
  private long taskId;
  /**
   * 是否删除原始图片。
   * <p>
   * true:删除； false:不删除
   */
  private boolean removeOriginFile;

  /**
   * 是否删除临时文件,比如压缩文件
   * <p>
   * true:删除； false:不删除
   */
  private boolean removeTempFile;
  /**
   * mobile网络是否允许上传
   * <p>
   * true:不允许； false:允许
   */

  private boolean wifiOnly = true;

  /**
   * Monitor for the wait in waitWhileUploading and the notifyAll in notifyOver.
   */
  private final byte[] lock = new byte[0];
  private volatile ExecutorService executor;
  /**
   * Copy-on-write list, so finishActions can iterate it while other threads use the task; set to
   * null once the actions are finished or released.
   */
  private volatile List actions;

  /**
   * Blocks while the state is running (2) or uploading (3); the state is checked again under the
   * lock, and because notifyOver needs the same lock, its notifyAll cannot slip in between that
   * check and wait.
   */
  private void waitWhileUploading() throws InterruptedException {
    Logger.error("UploadTaskTag", "AbstractUploadTask onUploadIngWaitOver 11 mUploadState=[" + state + "];task=[" + this + "];");
    if (isRunning() || isUploading()) {
      Logger.error("UploadTaskTag", "AbstractUploadTask onUploadIngWaitOver 22 mUploadState=[" + state + "];task=[" + this + "];");
      synchronized (lock) {
        if (isRunning() || isUploading()) {
          lock.wait();
        }
      }
    }
  }

  private void shutdownExecutor() {
    Logger.debug("UploadTaskTag", "AbstractUploadTask shutDownExecutor mTaskActionExecutor=[" + executor + "]");
    try {
      if (executor != null) {
        // shutdownNow also interrupts a running action; the field is cleared in finally even if
        // shutdown throws.
        executor.shutdownNow();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      executor = null;
    }
  }

  /**
   * Tells each action the task is over, releases it, then drops the list so a second call does
   * nothing.
   */
  private void finishActions(int uploadState, boolean isRemoveTempFile, boolean isRemoveOriginFile) {
    Logger.error("UploadTaskTag", "AbstractUploadTask executorTaskActionOver uploadState=[" + uploadState + "];isRemoveTempFile=[" + isRemoveTempFile + "];" + "isRemoveOriginFile=[" + isRemoveOriginFile + "];");
    try {
      if (actions != null) {
        for (Object obj : actions) {
          UploadAction action = (UploadAction) obj;
          action.notifyTaskOver(uploadState, isRemoveTempFile, isRemoveOriginFile);
          action.releaseTask();
        }
        actions = null;
      }

    } catch (Throwable e) {
      e.printStackTrace();
      Logger.error("UploadTaskTag", "AbstractUploadTask executorTaskActionOver e=[" + e + "]");
    }
  }

  /**
   * Releases actions from a previous run without the over notification, then keeps a copy of the
   * new list for finishActions.
   */
  private void releaseActions(List actionList) {
    Logger.error("UploadTaskTag", "AbstractUploadTask executorTaskActionRelease");
    try {
      if (actions != null) {
        for (Object obj : actions) {
          UploadAction action = (UploadAction) obj;
          action.releaseTask();
        }
        actions = null;
      }
      actions = new CopyOnWriteArrayList(actionList);
    } catch (Throwable e) {
      e.printStackTrace();
      Logger.error("UploadTaskTag", "AbstractUploadTask executorTaskActionRelease e=[" + e + "]");
    }
  }

  /**
   * 创建上传执行的Action，这里可以创建一个或者多个，会按照插入顺序逐一执行
   * <p>
   * 比如：一个上传图片的Action，一个上传视频的Action
   *
   * @return 所有上传的Action
   */
  protected abstract List createActions();

  /**
   * When getFirstAction returns an action, the task starts there; otherwise, as by default, the
   * whole chain is built by prepareActions.
   */
  private void runActions() {
    if (isRunning()) {
      UploadAction firstAction = getFirstAction();
      if (firstAction != null) {
        startAction(firstAction);
      } else {
        prepareActions();
      }
    }
  }

  protected UploadAction getFirstAction() {
    return null;
  }

  private ExecutorService getExecutor() {
    // A new single-thread executor is made whenever the old one was cleared or shut down, so a
    // task restarted after it ended gets working threads again.
    if (executor == null || executor.isShutdown() || executor.isTerminated()) {
      Logger.debug("UploadTaskTag", "AbstractUploadTask fetchExecutor createExecutor");
      executor = UploadExecutors.newSingleExecutor();
    }
    return executor;
  }

  public void notifyOver() {
    Logger.error("UploadTaskTag", "AbstractUploadTask onUploadOverNotify task=[" + this + "];");
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  public void markStart() {
    if (isWaitingStart()) {
      state = 2;
      entity.setUploadState(2);
      if (listener != null) {
        listener.onUploadStart(taskId, entity, this);
      }
    }
  }

  public void markSuccess() {
    // Listener and actions hear of success only once; a repeated call still shuts down the
    // executor and wakes waiters.
    if (!isCompleted()) {
      state = 4;
      percent = 1.0F;
      entity.setUploadPercent(1.0F);
      entity.setUploadState(4);
      if (listener != null) {
        listener.onUploadSuccess(taskId, entity, this);
      }
      finishActions(state, true, removeOriginFile);
    }
    shutdownExecutor();
    notifyOver();
  }

  public void notifyCancel() {
    if (!isFinished() && !isCompleted()) {
      if (listener != null) {
        listener.onUploadCancel(taskId, entity, this);
      }
    }
  }

  public void updateProgress(float percentValue, boolean allowRollback) {
    if (!isFinished() && !isCompleted()) {
      state = 3;
      // Without rollback the percent only rises: a stored 0.6 with a new 0.4 stays 0.6, while
      // allowRollback lets it drop to 0.4.
      if (!allowRollback) {
        percentValue = Math.max(percent, percentValue);
      }
      percent = percentValue;
      entity.setUploadPercent(percent);
      entity.setUploadState(3);
      if (listener != null) {
        listener.onUploadProgress(taskId, entity, this, percent);
      }
    }
  }

  public void markWaiting() {
    state = 1;
    entity.setUploadState(1);
    if (listener != null) {
      listener.onUploadWaitStart(taskId, entity, this);
    }
  }

  public void markIdle() {
    state = 0;
    entity.setUploadState(0);
  }

  /**
   * 绑定上传任务，由监听器生成任务ID
   */
  public void attachTo(UploadListener uploadObserver) {
    state = 0;
    entity.setUploadState(0);
    taskId = uploadObserver.createTaskId(entity, this);
    entity.setTaskId(taskId);
  }

  public void startAction(final UploadAction action) {
    if (!isFinished() && !isCompleted()) {
      try {
        getExecutor().submit(new Runnable() {
          @Override
          public void run() {
            // State is checked again when the runnable runs, since the task may have failed or
            // finished while it sat in the queue.
            if (!UploadTask.this.isFinished() && !UploadTask.this.isCompleted()) {
              action.executeAction();
            }
          }
        });
      } catch (Throwable e) {
        e.printStackTrace();
        markFailed(10005, "AbstractUploadTask executorTaskActionStart e=" + e);
      }
    }
  }

  public void completeAsync() {
    if (!isCompleted()) {
      try {
        // markSuccess runs on the executor behind any work already queued there; if submission
        // throws, it runs on the calling thread instead.
        getExecutor().submit(new Runnable() {
          @Override
          public void run() {
            markSuccess();
          }
        });
      } catch (Throwable e) {
        e.printStackTrace();
        markSuccess();
      }
    }
  }

  /**
   * 创建上传Action并依次串联，然后在单线程池中启动第一个Action。
   */
  public void prepareActions() {
    // Walks from last to first so every link is set before the first action starts: for A, B, C it
    // sets B's next to C, then A's next to B, then submits A.
    if (isRunning() || isUploading()) {
      List actionList = createActions();
      for (int num = actionList.size() - 1; num >= 0; num--) {
        // If the task stops running partway, the remaining actions are neither configured nor
        // linked, and the first is not started.
        if (!isRunning() && !isUploading()) {
          continue;
        }
        UploadAction action = (UploadAction) (actionList.get(num));
        action.setRemoveFlags(removeTempFile, wifiOnly);
        if(num > 0){
          ((UploadAction) (actionList.get(num - 1))).setNext(action);
        }else{
          startAction(action);
        }
      }
      releaseActions(actionList);
    }
  }

  public void markFailed(int errorCode, String errorMessage) {
    if (!isFinished() && !isCompleted()) {
      state = 7;
      entity.setUploadState(7);
      if (listener != null) {
        listener.onUploadFailed(taskId, entity, this, errorCode, errorMessage);
      }
      // On failure, temporary files follow removeTempFile and original files are always kept.
      finishActions(state, removeTempFile, false);
    }
    shutdownExecutor();
    notifyOver();
  }

  public long getTaskId() {
    return taskId;
  }

  /**
   * 恢复上传任务
   */
  public void restore(Context context, UploadEntity data, UploadListener uploadObserver, boolean removeTempFile, boolean removeOriginFile, boolean isWifiOnly) {
    this.listener = uploadObserver;
    this.context = context;
    this.removeTempFile = removeTempFile;
    this.removeOriginFile = removeOriginFile;
    this.wifiOnly = isWifiOnly;
    this.percent = data.getUploadPercent();
    this.taskId = data.getTaskIdSafely();
    this.entity = data;
    this.state = data.getUploadState();
  }

  public boolean isActive() {
    return isRunning() || isWaitingStart() || isUploading();
  }

  public boolean isPaused() {
    return 6 == state;
  }

  @Override
  public final void run() {
    // Only a waiting task (1) runs; in any other state run returns at once, and when it does run,
    // the thread stays held until the task ends.
    boolean isTaskRun = isWaitingStart();
    Logger.error("UploadTaskTag", "AbstractUploadTask run 上传任务执行 isUploadWaitStart=[" + isTaskRun + "];AbstractUploadTask=[" + this + "];");
    if (isTaskRun) {
      try {
        Logger.error("UploadTaskTag", "AbstractUploadTask run 上传任务执行开始 AbstractUploadTask=[" + this + "];");
        long courseBeginTime = System.currentTimeMillis();
        markStart();
        runActions();
        Logger.error("UploadTaskTag", "AbstractUploadTask run 上传任务执行方法结束 mUploadState=[" + state + "];AbstractUploadTask=[" + this + "];");
        waitWhileUploading();
        long courseEndTime = System.currentTimeMillis();
        Logger.error("UploadTaskTag", "AbstractUploadTask run 上传任务执行结束 上传时间=[" + (courseEndTime - courseBeginTime) + "];AbstractUploadTask=[" + this + "];");
      } catch (Throwable e) {
        e.printStackTrace();
        Logger.error("UploadTaskTag", "AbstractUploadTask run e=[" + e + "]");
        // Errors here, including an interrupt during the wait, fail the task with code 10005.
        markFailed(10005, "AbstractUploadTask run e=" + e);
      }
    }
  }

  public boolean isStopped() {
    return 8 == state;
  }

  public boolean isFailed() {
    return 7 == state;
  }

  public boolean isCanceled() {
    return 5 == state;
  }

  public boolean isRunning() {
    return 2 == state;
  }

  public boolean isCompleted() {
    return 4 == state;
  }

  public boolean isFinished() {
    // Paused, stopped, cancelled and failed count as finished; success (4) is checked separately
    // through isCompleted.
    return isPaused() || isStopped() || isCanceled() || isFailed();
  }

  public boolean isWaitingStart() {
    return 1 == state;
  }

  public boolean isUploading() {
    return 3 == state;
  }
}
