/*
 * Recognizes a configured sequence of taps on screen regions and runs the TouchAction whose full
 * point list was tapped. Each ACTION_DOWN is checked against the next point of the surviving
 * candidate actions. A match advances the shared step counter and arms a 2000 ms timeout, while a
 * mismatch, a timeout or a completion clears progress. onTouch and the timeout callback lock the
 * same handler because the timeout runs on its own executor thread.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.event.LogUtil2;

import app.util2.EmptyUtil;

import device.DensityUtil;

public class GuideTouchHandler {

  private static final String TAG = "b";
  private static final int REGION_INDEX_TOP = 0; // 点击位置在触发区域的上半区域
  private static final int REGION_INDEX_BOTTOM = 1; // 点击位置在触发区域的下半区域
  private static final int REGION_INDEX_LEFT = 2; // 点击位置在触发区域的左半区域
  private static final int REGION_INDEX_RIGHT = 3; // 点击位置在触发区域的右半区域
  private static final int DURATION = 2000;
  private final int screenWidth;
  private final int screenHeight;
  private TouchActionList actions;
  private final Context context;
  /**
   * Candidate indices into actions, rebuilt from all of them whenever index is 0.
   */
  private final List touchIndices = new ArrayList<>();
  /**
   * Taps matched so far, which is also the point position the next tap must match.
   */
  private int index;
  private ScheduledExecutorService timeoutExecutor = null;
  private TimerTask timeoutTask = null;

  private GuideTouchHandler(Context ctx) {
    screenWidth = DensityUtil.getScreenWidth(ctx);
    screenHeight = DensityUtil.getScreenHeight(ctx);
    this.context = ctx;
  }

  public GuideTouchHandler(Context context, TouchActionList actions) {
    this(context);
    this.actions = actions;
  }

  /**
   * On a 1080x1920 screen, TOP needs y <= 960 and 270 < x < 810, and LEFT needs x <= 540 and 480 <
   * y < 1440, so a tap at (500, 600) is in both.
   */
  private boolean isInRegion(int regionIndex, float x, float y) {
    switch (regionIndex) {
      case REGION_INDEX_TOP:
        if (y <= screenHeight / 2 && x > screenWidth / 4 && x < screenWidth * 3 / 4) {
          return true;
        }
        break;
      case REGION_INDEX_BOTTOM:
        if (y > screenHeight / 2 && x > screenWidth / 4 && x < screenWidth * 3 / 4) {
          return true;
        }
        break;
      case REGION_INDEX_LEFT:
        if (x <= screenWidth / 2 && y > screenHeight / 4 && y < screenHeight * 3 / 4) {
          return true;
        }
        break;
      case REGION_INDEX_RIGHT:
        if (x > screenWidth / 2 && y > screenHeight / 4 && y < screenHeight * 3 / 4) {
          return true;
        }
        break;
    }
    return false;
  }

  /**
   * Filters only while more than one candidate remains, so a sole survivor is returned unchecked
   * for onTouch to verify. The lowest surviving index wins: if one action's points are a prefix of
   * a later one's, the earlier action completes first.
   */
  private int findTouchActionIndex(MotionEvent ev) {
    if (index == 0) {
      touchIndices.clear();
      for (int i = 0; i < actions.size(); i++) {
        touchIndices.add(i);
      }
    }
    if (touchIndices.size() > 1) {
      Iterator iterator = touchIndices.iterator();
      while (iterator.hasNext()) {
        int tempTouchIndex = (int) iterator.next();
        LogUtil2.logError(TAG, "fetchTouchActionIndex --------------------");
        LogUtil2.logError(TAG, "fetchTouchActionIndex index=[" + tempTouchIndex + "]");
        if (tempTouchIndex < 0 || tempTouchIndex >= actions.size()) {
          iterator.remove();
          continue;
        }
        int[] pointArray = actions.getPointsAt(tempTouchIndex);
        LogUtil2.logError(TAG, "fetchTouchActionIndex pointArray=[" + pointArray + "]");
        if (EmptyUtil.isEmpty(pointArray) || index >= pointArray.length) {
          iterator.remove();
          continue;
        }
        boolean check = isInRegion(pointArray[index], ev.getX(), ev.getY());
        LogUtil2.logError(TAG, "fetchTouchActionIndex check=[" + check + "];mTouchIndex=[" + index + "];");
        if (!check) {
          iterator.remove();
        }
      }
    }
    LogUtil2.logError(TAG, "fetchTouchActionIndex size=[" + touchIndices.size() + "]");
    return touchIndices.isEmpty() ? -1 : (int) touchIndices.get(0);
  }

  private void reset() {
    index = 0;
    touchIndices.clear();
  }

  /**
   * Each call uses a fresh single-thread executor, which cancelTimeout shuts down again.
   */
  private void scheduleTimeout() {
    cancelTimeout();
    try {
      timeoutTask =
          new TimerTask() {
            @Override
            public void run() {
              synchronized (GuideTouchHandler.this) {
                // A task that was replaced or cancelled after it was scheduled exits without
                // resetting newer progress.
                if (timeoutTask != this) {
                  return;
                }
                reset();
                cancelTimeout();
              }
            }
          };
      timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
      timeoutExecutor.schedule(timeoutTask, DURATION, TimeUnit.MILLISECONDS);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  private void cancelTimeout() {
    try {
      if (timeoutTask != null) {
        timeoutTask.cancel();
        timeoutTask = null;
      }
      if (timeoutExecutor != null) {
        timeoutExecutor.shutdownNow();
        timeoutExecutor = null;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * 可根据配置的点击区域监听列表进行判断是否执行对应点击效果。
   *
   * @param ev 触摸事件
   */
  public synchronized void onTouch(MotionEvent ev) {
    // Moves and releases neither advance nor reset progress.
    int type = ev.getActionMasked();
    if (type != MotionEvent.ACTION_DOWN) {
      return;
    }

    if (actions.isEmpty()) {
      reset();
      return;
    }
    int touchActionIndex = findTouchActionIndex(ev);
    LogUtil2.logError(TAG, "fetchTouchActionIndex touchActionIndex=[" + touchActionIndex + "];");
    if (touchActionIndex < 0) {
      reset();
      return;
    }
    int[] pointArray = actions.getPointsAt(touchActionIndex);
    if (EmptyUtil.isEmpty(pointArray) || index >= pointArray.length) {
      reset();
      return;
    }
    // The mismatching tap does not start a new sequence. With points TOP, BOTTOM, the taps TOP,
    // TOP, BOTTOM reset on the second TOP and then fail again on BOTTOM.
    if (!isInRegion(pointArray[index], ev.getX(), ev.getY())) {
      reset();
      return;
    }
    // The timeout is cancelled before advancing so the old one cannot reset index.
    cancelTimeout();
    index++;
    if (index >= pointArray.length) {
      actions.performAction(context, touchActionIndex);
      reset();
      return;
    }
    scheduleTimeout();
  }
}
