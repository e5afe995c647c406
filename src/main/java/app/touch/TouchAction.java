package app.touch;

import android.content.Context;

/**
 * Each point is a region index (top, bottom, left or right), and GuideTouchHandler matches the
 * points in array order.
 */
public interface TouchAction {

  /**
   * 返回触摸点列表。点与点之间为"与"关系，即按照顺序连续触摸这些点。
   *
   * @return 触摸点列表
   */
  int[] getPoints();

  /**
   * 执行点击操作
   *
   * @param context 上下文
   */
  void perform(Context context);
}
