package app.upload;

import java.util.Map;

/**
 * 上传任务统计播报接口
 */
public interface UploadStatsReporter {
  /**
   * 上传进度播报
   *
   * @param allTasks      所有任务列表
   * @param successTasks  成功任务列表
   * @param waitingTasks  等待任务列表
   * @param failedTasks   失败任务列表
   * @param pausedTasks   暂停任务列表
   * @param averageValue  平均进度
   * @param progressValue 进度数值
   */
  void reportProgress(Map allTasks, Map successTasks, Map waitingTasks, Map failedTasks, Map pausedTasks, float
      averageValue, int progressValue);

  /**
   * 全部任务完成播报
   *
   * @param allTasks     所有任务列表
   * @param successTasks 成功任务列表
   */
  void reportFinished(Map allTasks, Map successTasks);

  /**
   * 任务失败播报
   *
   * @param allTasks     所有任务列表
   * @param successTasks 成功任务列表
   * @param failedTasks  失败任务列表
   * @param pausedTasks  暂停任务列表
   */
  void reportFailed(Map allTasks, Map successTasks, Map failedTasks, Map pausedTasks);

  /**
   * 无任务播报
   */
  void onEmpty();

  /**
   * 任务等待中播报
   *
   * @param allTasks     所有任务列表
   * @param successTasks 成功任务列表
   * @param failedTasks  失败任务列表
   * @param pausedTasks  暂停任务列表
   */
  void reportWaiting(Map allTasks, Map successTasks, Map failedTasks, Map pausedTasks);
}
