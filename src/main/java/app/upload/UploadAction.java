/*
 * Base for one step of an upload task: the task runs its actions one after another, each doing its
 * work in execute and then handing on through startNext. Every report goes back to the owning
 * UploadTask, which changes state and tells listeners. Once the task ends, notifyTaskOver sets
 * finished, and from then on progress, error and cancel reports are ignored. Each action owns a
 * slice from pStart to pEnd of the task's overall progress.
 */
package app.upload;

import android.content.Context;

import app.util.Logger;
import app.util.file.FileUtils;
import com.lorretix.baf.util.net.BAFNetStateUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * 上传执行单元，一个执行单元作为一个执行节点，一个或者多个UploadAction组成一个上传任务 UploadTask。 执行单元的组成在{@link UploadTask#createActions()}
 * 中进行定制。
 */
public abstract class UploadAction {
  protected UploadEntity data;
  protected UploadTask listener;
  protected Context context;
  private boolean wifiOnly = true;
  private String tempDirPath;
  private UploadAction nextAction;
  /**
   * Volatile because notifyTaskOver may set it on a different thread from the one running execute.
   */
  private volatile boolean finished;
  private boolean removeTempFile;
  /**
   * 进度计算用参数。表示任务执行时开始进度
   */
  private float pStart;
  /**
   * 进度计算用参数。表示任务执行时结束进度
   */
  private float pEnd;

  public UploadAction(Context context, UploadEntity data, UploadTask listener, float start, float end) {
    this.context = context;
    this.data = data;
    this.listener = listener;
    tempDirPath = FileUtils.getCacheDirPath(context, "upload");
    pStart = start;
    pEnd = end;
    FileUtils.createDirectory(tempDirPath);
  }

  /**
   * 创建临时文件路径（用于上传时临时的图片，文件等）
   *
   * @param fileSubfix 文件后缀
   */
  protected String createTempFilePath(String fileSubfix) {
    // A random UUID gives each call its own name, and the suffix is appended exactly as given, for
    // example ".jpg".
    return tempDirPath + UUID.randomUUID().toString() + fileSubfix;
  }

  /**
   * 上报错误，会导致任务失败
   *
   * @param errorCode    错误码
   * @param errorMessage 错误信息
   */
  protected void reportError(int errorCode, String errorMessage) {
    if (!isFinished()) {
      listener.markFailed(errorCode, errorMessage);
    }
  }

  /**
   * 上报取消
   */
  protected void reportCancel() {
    if (!isFinished()) {
      listener.notifyCancel();
    }
  }

  protected abstract void onTaskOver(int uploadState, boolean removeTempFile, boolean isRemoveOriginFile);

  protected abstract void onTaskRelease();

  /**
   * 执行上传逻辑，任务逻辑执行时执行此方法
   * <p>
   * 功能说明：
   * <ol>
   * <li>调用{@link #reportProgress(float, boolean)} 汇报进度</li>
   * <li>调用{@link #reportError(int, String)} 汇报上传失败，任务失败</li>
   * </ol>
   *
   * @throws IOException 上传过程出现的任何异常
   */
  protected abstract void execute() throws IOException;

  /**
   * 触发下一个Action，没有下一个Action时完成任务
   */
  protected void startNext() {
    // With no next action, finishing this one asks the task to complete, which queues markSuccess
    // on the task's executor.
    if (nextAction == null) {
      listener.completeAsync();
    } else {
      if (!isFinished()) {
        listener.startAction(nextAction);
      }
    }
  }

  /**
   * 上报当前上传Action进度
   *
   * @param value         进度比例，单个Action进度内，最大为1
   * @param allowRollback 是否允许进度回退，为false时进度只增不减
   */
  protected void reportProgress(float value, boolean allowRollback) {
    if (!isFinished()) {
      // Maps this action's 0..1 progress into its slice of the task: with pStart 0.2, pEnd 0.6 and
      // value 0.5 the task sees 0.2 + 0.4 × 0.5 = 0.4.
      listener.updateProgress(pStart + (pEnd - pStart) * value, allowRollback);
    }
  }

  /**
   * 执行上传Action。由{@link UploadTask}内部触发
   */
  final void executeAction() {
    Logger.error("UploadTaskTag", "AbstractUploadAction executorStart execute");
    if (!isFinished()) {
      // wifi检测
      if (wifiOnly && !BAFNetStateUtil.isNetworkConnected(context)) {
        reportError(10007, "AbstractUploadAction no wifi");
        return;
      }
      try {
        Logger.error("UploadTaskTag", "AbstractUploadAction executorStart execute executorActionStart");
        execute();
      } catch (Throwable e) {
        e.printStackTrace();
        Logger.error("UploadTaskTag", "AbstractUploadAction executorStart e=[" + e + "];");
        reportError(10005, "AbstractUploadAction executorStart e=" + e);
      }
    }
  }

  final void setRemoveFlags(boolean removeTempFile, boolean isWifiOnly) {
    this.removeTempFile = removeTempFile;
    this.wifiOnly = isWifiOnly;
  }

  /**
   * 汇报任务结束
   *
   * @param uploadState        上传任务结果状态
   * @param isRemoveTempFile   是否删除临时文件
   * @param isRemoveOriginFile 是否删除原始文件
   */
  final void notifyTaskOver(int uploadState, boolean isRemoveTempFile, boolean isRemoveOriginFile) {
    try {
      // finished is set before the hook, so reports made from onTaskOver or from a still-running
      // execute are dropped.
      finished = true;
      onTaskOver(uploadState, isRemoveTempFile, isRemoveOriginFile);
    } catch (Throwable e) {
      e.printStackTrace();
      Logger.error("UploadTaskTag", "AbstractUploadAction executorTaskActionOver e=[" + e + "];");
    }
  }

  final void releaseTask() {
    try {
      onTaskRelease();
    } catch (Throwable e) {
      e.printStackTrace();
      Logger.error("UploadTaskTag", "AbstractUploadAction executorTaskActionRelease e=[" + e + "];");
    }
  }

  /**
   * 表示这个Action中的任务结束了上传流程
   *
   * @return true:任务结束； false:任务未结束
   */
  public final boolean isFinished() {
    return finished;
  }

  void setNext(UploadAction action) {
    nextAction = action;
  }
}
