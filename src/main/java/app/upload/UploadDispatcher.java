/*
 * Entry point for adding uploads: the constructor builds an UploadTaskManager through the
 * subclass's createScheduler and lets initScheduler configure it, and then entities and listeners
 * are passed straight on to it.
 */
package app.upload;

import android.content.Context;

import app.util.Logger;

import java.util.List;

/**
 * 上传分发器，一般情况下需要创建一个实现类，进行{@link #createScheduler(Context)} 和{@link #initScheduler(Context, UploadTaskManager)} 的重写。
 */
public abstract class UploadDispatcher {
  private UploadTaskManager scheduler;

  /**
   * Both hooks run inside this constructor, before a subclass's own field initializers, so they
   * must not depend on the subclass's instance fields.
   */
  public UploadDispatcher(Context context) {
    this.scheduler = createScheduler(context);
    initScheduler(context, scheduler);
  }

  /**
   * 创建{@link UploadTaskManager} 实例
   */
  protected abstract UploadTaskManager createScheduler(Context context);

  /**
   * {@link UploadTaskManager} 初始化
   */
  protected abstract void initScheduler(Context context, UploadTaskManager scheduler);

  /**
   * 添加单条任务，数据为空时忽略。
   */
  public void addTask(UploadEntity data) {
    if (data != null) {
      scheduler.addTask(data);
    }
  }

  /**
   * 以集合方式添加上传任务。
   */
  public void addTasks(List dataList) {
    if (dataList != null) {
      Logger.debug("UploadTaskTag", "addTask entityList=[" + dataList.size() + "];");
      // Each element is cast to UploadEntity, so an element of another type throws
      // ClassCastException.
      for (Object data : dataList) {
        scheduler.addTask((UploadEntity) data);
      }
    }
  }


  /**
   * 注册上传任务监听器.
   * @param observer 上传任务监听器
   */
  public void registerListener(UploadListener observer) {
    scheduler.addListener(observer);
  }
}
