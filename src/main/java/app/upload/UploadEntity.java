/*
 * Contract for the upload record that UploadTask reads in restore and writes as the upload moves
 * on: task id, numeric state, percent and upload config.
 */
package app.upload;

import com.lorretix.upload.base.upload.ConfigBean;

/**
 * 上传任务数据，继承此接口用于自己的上传数据格式定义.
 * <p>
 *   上传任务管理时，包含了任务状态，上传进度，上传ID等，这里对上传任务数据的变更处理回调.
 * </p>
 */

public interface UploadEntity {

  /**
   * UploadTask.restore reads the id here as a primitive long, while setTaskId takes a boxed Long.
   */
  long getTaskIdSafely();

  void setTaskId(Long taskId);

  /**
   * 获取用户ID
   *
   * @return 用户ID
   */
  String getUserId();

  /**
   * 获取登录信息
   *
   * @return 登录信息
   */
  String getLoginString();

  String getMediaResource();

  String getBusinessType();

  int getUploadState();

  void setUploadState(int uploadState);

  float getUploadPercent();

  void setUploadPercent(float percent);

  ConfigBean getUploadConfig();

  void setUploadConfig(ConfigBean uploadEntity);
}
