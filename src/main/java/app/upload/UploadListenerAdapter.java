/*
 * Empty defaults for the listener callbacks, so subclasses override only what they need;
 * onUploadFailed stays abstract.
 */
package app.upload;

/**
 * 实现一些默认的行为 {@link UploadListener}.
 */
public abstract class UploadListenerAdapter<T extends UploadEntity> implements UploadListener<T> {
  @Override
  public void onUploadWaitStart(long taskId, T data, UploadTask task) {
  }

  @Override
  public long createTaskId(T data, UploadTask task) {
    // Every task gets id 0 here; UploadStatsMonitor overrides this because its maps are keyed by
    // id.
    return 0;
  }

  @Override
  public void onUploadStart(long taskId, T data, UploadTask task) {
  }

  @Override
  public void onUploadCancel(long taskId, T data, UploadTask task) {
  }

  @Override
  public void onUploadProgress(long taskId, T data, UploadTask task, float percent) {
  }

  @Override
  public void onUploadSuccess(long taskId, T data, UploadTask task) {
  }
}
