package app.upload;

import android.content.Context;

/**
 * An upload action written against its entity type: onActionStart does the work and calls
 * onActionSuccess when it is done, which goes on with the next action of the task.
 */
public abstract class GenericUploadAction<T extends UploadEntity> extends UploadAction {
  protected final T task;

  public GenericUploadAction(Context context, T taskEntity, UploadTask uploadTask, float start, float end) {
    super(context, taskEntity, uploadTask, start, end);
    task = taskEntity;
  }

  protected abstract void onActionStart();

  protected abstract void onActionOver(int uploadState, boolean isRemoveTempFile, boolean isRemoveOriginFile);

  protected abstract void onActionRelease();

  protected void onActionSuccess() {
    startNext();
  }

  @Override
  protected final void execute() {
    onActionStart();
  }

  @Override
  protected final void onTaskOver(int uploadState, boolean removeTempFile, boolean isRemoveOriginFile) {
    onActionOver(uploadState, removeTempFile, isRemoveOriginFile);
  }

  @Override
  protected final void onTaskRelease() {
    onActionRelease();
  }
}
