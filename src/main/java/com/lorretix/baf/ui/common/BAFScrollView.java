/*
 * ScrollView whose touch scrolling is switched by one flag. When the flag is on, it takes over a
 * drag only once the drag is clearly vertical. When it is off, it ignores touches and, acting as a
 * layout change listener, jumps to the bottom after each layout change. Each scroll change also
 * restarts a 100 ms delayed runnable, which gives a stop signal once scrolling pauses.
 */
package com.lorretix.baf.ui.common;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class BAFScrollView extends ScrollView implements View.OnLayoutChangeListener {

    protected BAFScrollView() {
        super(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // Down resets the totals and records the start point, then still falls through to
            // super so ScrollView can track the gesture.
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //不处理返回false
                if (!interceptEnabled) {
                    // Returning false leaves the move to the child views.
                    return false;
                }
                float currentX = ev.getX();
                float currentY = ev.getY();
                //横向
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // Both axes must pass 10 px before the view decides, and then it intercepts only
                // if vertical travel is larger. For example, dx 12 with dy 30 intercepts, and dx
                // 40 with dy 15 does not.
                if (totalDy > 10 && totalDx > 10) {
                    return totalDx < totalDy;
                } else {
                    try {
                        return super.onInterceptTouchEvent(ev);
                    } catch (Throwable t) {
                        return false;
                    }
                }
            default:
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Static, so all instances post to one shared handler.
     */
    static Handler handler = new Handler();

    Runnable scrollStopRunnable;

    /**
     * 是否打开滑动开关
     */
    private boolean interceptEnabled;

    /**
     * 未打开滑动开关时滚动到底部
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (interceptEnabled) {
            return;
        }

        // Needs a child at index 0. Using the child's full height as y reaches the bottom, because
        // ScrollView limits the offset to its scroll range.
        View child = this.getChildAt(0);
        final int totalHeight = child.getMeasuredHeight();
        this.scrollTo(0, totalHeight);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Removing before posting keeps a single pending run, so it fires 100 ms after the last
        // scroll change.
        handler.removeCallbacks(scrollStopRunnable);
        handler.postDelayed(scrollStopRunnable, 100);
    }

    private float lastX;

    private float lastY;

    private float totalDx;

    private float totalDy;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // With the flag off, super is skipped and touch never scrolls the view.
            return interceptEnabled && super.onTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * This flag governs interception, touch scrolling and the bottom jump in onLayoutChange.
     */
    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptEnabled = intercept;
    }

    public interface OnScrollStopListener {
    }

    public interface OnScrollListener {
    }
}
