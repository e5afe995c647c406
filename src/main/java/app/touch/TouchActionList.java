/*
 * Holds TouchAction instances in constructor order and looks them up by index, yielding null
 * instead of throwing for an index outside the list.
 */
package app.touch;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.EmptyUtil;

/** 点击区域监听器列表。 */
public class TouchActionList {

  private final List actionList = new ArrayList<>();

  public TouchActionList(TouchAction... actions) {
    actionList.addAll(Arrays.asList(actions));
  }

  /**
   * 执行指定位置的点击操作
   *
   * @param context 上下文
   * @param index 触摸区域位置。
   */
  public void performAction(Context context, int index) {
    // An out-of-range index runs nothing.
    TouchAction action = getAction(index);
    if (action != null) {
      action.perform(context);
    }
  }

  public TouchAction getAction(int index) {
    return index >= 0 && index < actionList.size() ? (TouchAction) actionList.get(index) : null;
  }

  /**
   * 获取指定指定位置的触摸点列表
   *
   * @param index 触发区域位置
   * @return 触发点列表
   */
  public int[] getPointsAt(int index) {
    // Null is returned both for a bad index and for a point array that EmptyUtil.isEmpty rejects,
    // so callers need only a null check.
    TouchAction action = getAction(index);
    if (action != null) {
      int[] pointArray = action.getPoints();
      if (!EmptyUtil.isEmpty(pointArray)) {
        return pointArray;
      }
    }
    return null;
  }

  public boolean isEmpty() {
    return actionList.isEmpty();
  }

  public int size() {
    return actionList.size();
  }
}
