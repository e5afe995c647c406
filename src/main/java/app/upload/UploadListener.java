package app.upload;

/**
 * 任务状态监听器，任务变更时会触发对应执行方法执行.
 */

public interface UploadListener<T extends UploadEntity> {

  /**
   * 创建任务ID，用于任务在任务池中唯一标识使用
   *
   * @param data 任务数据信息
   * @param task 任务
   * @return 任务ID
   */
  long createTaskId(T data, UploadTask task);

  /**
   * 任务等待开始
   *
   * @param taskId 任务ID
   * @param data   任务数据信息
   * @param task   任务
   */
  void onUploadWaitStart(long taskId, T data, UploadTask task);

  /**
   * 任务开始
   *
   * @param taskId 任务ID
   * @param data   任务数据信息
   * @param task   任务
   */
  void onUploadStart(long taskId, T data, UploadTask task);

  /**
   * 任务主动取消
   */
  void onUploadCancel(long taskId, T uploadEntity, UploadTask task);

  /**
   * 进度中
   */
  void onUploadProgress(long taskId, T uploadEntity, UploadTask task, float percent);

  /**
   * 任务成功
   */
  void onUploadSuccess(long taskId, T uploadEntity, UploadTask task);

  /**
   * 任务失败
   *
   * @param errorCode    上传失败错误码
   * @param errorMessage 上传失败错误信息
   */
  void onUploadFailed(long taskId, T uploadEntity, UploadTask task, int errorCode, String errorMessage);
}
