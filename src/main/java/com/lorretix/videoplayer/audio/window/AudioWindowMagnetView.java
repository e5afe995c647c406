/*
 * Makes a floating view draggable inside its parent and snaps it to the nearer side edge when
 * released. A down event records the start positions, refreshes the bounds and stops any snap in
 * progress. Moves drag the view within the bounds. Up starts the snap and, for a short, nearly
 * still touch, fires the stored click listener. SnapAnimator steps the view toward its target on
 * the main thread over 400 ms.
 */
package com.lorretix.videoplayer.audio.window;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class AudioWindowMagnetView extends AudioWindowBaseView {

    private float downViewX;
    private float downViewY;
    private float downRawX;
    private float downRawY;
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    private boolean isLeft = true;
    private long downTime;

    private int maxX;
    private int maxY;

    protected SnapAnimator snapAnimator;
    private OnClickListener clickListener;

    public AudioWindowMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void recordDown(MotionEvent event) {
        downViewX = getX();
        downViewY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    private void init() {
        snapAnimator = new SnapAnimator();
        setClickable(true);
        updateBounds();
    }

    private void translateBy(float byX, float byY) {
        setX(getX() + byX);
        setY(getY() + byY);
    }

    /**
     * 拖动View之间移动。
     */
    private void dragTo(MotionEvent event) {
        // Position is the start position plus the finger's raw offset since down, so the grab
        // point stays under the finger. x is kept within 0..maxX (maxX already subtracts the view
        // width), and y within 0..maxY minus the view height.
        float x = downViewX + event.getRawX() - downRawX;
        x = x < 0 ? 0 : x;
        x = x > maxX ? maxX : x;
        float y = downViewY + event.getRawY() - downRawY;
        y = y < 0 ? 0 : y;
        y = y > maxY - getHeight() ? maxY - getHeight() : y;

        setX(x);
        setY(y);
    }

    protected void fireClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Also stores the result in isLeft, which onConfigurationChanged reuses. With a 1080 px parent
     * and a 150 px view, maxX is 930, so the view counts as left while x is below 465.
     */
    public boolean isLeftSide() {
        int centerY = maxX / 2;
        isLeft = getX() < centerY;
        return isLeft;
    }

    /**
     * Both limits must hold: under 150 ms since down, and under 20 px of summed movement on each
     * axis. The totals add absolute steps, so wiggling back and forth also counts.
     */
    protected boolean isTap() {
        return System.currentTimeMillis() - downTime < 150 && (totalDx < 20 && totalDy < 20);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBounds();
        animateToSide(isLeft);
    }

    /**
     * Consumes every non-null event and never calls the default handling, which is why
     * setOnClickListener keeps its own copy and a click arrives only through fireClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = event.getRawX();
                lastY = event.getRawY();
                recordDown(event);
                updateBounds();
                snapAnimator.cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                snapToSide();
                if (isTap()) {
                    fireClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void snapToSide() {
        animateToSide(isLeftSide());
    }

    public void animateToSide(boolean left) {
        // Targets are in pixels: 13 px from the left edge or 13 px short of maxX, keeping the
        // current y.
        int halfLeft = left ? 13 : maxX - 13;
        snapAnimator.startAnimation(halfLeft, getY());
    }

    /**
     * The first call comes from the constructor, when the parent is null and getWidth is 0, so the
     * first values come from the screen size. Later calls, on down and on configuration change,
     * use the parent.
     */
    protected void updateBounds() {
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            maxX = parentView.getWidth() - getWidth();
            maxY = parentView.getHeight();
            Log.i("AudioWindowManager", "AudioWindowMagnetView updateSize mParentWidth=[" + maxX + "];mParentHeight=[" + maxY + "];");
        } else {
            maxX = getContext().getResources().getDisplayMetrics().widthPixels - getWidth();
            maxY = getContext().getResources().getDisplayMetrics().heightPixels;
            Log.i("AudioWindowManager", "AudioWindowMagnetView updateSize 222 mParentWidth=[" + maxX + "];mParentHeight=[" + maxY + "];");
        }
    }

    protected class SnapAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private float targetX;
        private float targetY;

        private void cancelAnimation() {
            handler.removeCallbacks(this);
        }

        void startAnimation(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            if (getRootView() != null && getRootView().getParent() != null) {
                float progress = Math.min(1, (System.currentTimeMillis() - startTime)
                        / 400f);
                float currentX = (targetX - getX()) * progress;
                float currentY = (targetY - getY()) * progress;
                translateBy(currentX, currentY);
                if (progress < 1) {
                    handler.post(this);
                }
            }

        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }
}
