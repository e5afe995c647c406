/*
 * Base for animated loading drawables. Subclasses build their ValueAnimators in createAnimators,
 * register listeners for them and paint in drawContent. This class creates the animators once on
 * the first start, attaches the registered listeners, starts and ends the animators, and keeps a
 * copy of the bounds for sizing. Listeners are kept in a map so that stop can strip them from the
 * animators and a later start can attach them again.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedDrawableBase extends Drawable implements Animatable {


    /**
     * Filled by subclasses through setAnimatorUpdateListener, as DotsLoadingDrawable does inside
     * createAnimators, and read again on every start.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();


    private int alpha = 255;

    protected Rect bounds;
    private Paint paint;

    private boolean animatorsCreated;
    private ArrayList<ValueAnimator> animators;
    private static final Rect EMPTY_RECT = new Rect();

    {
        // Starts as a shared empty rect. updateBounds replaces it with a new Rect rather than
        // editing it, so the shared one never changes.
        bounds = EMPTY_RECT;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * createAnimators runs only once, even if it returned null; start then keeps returning early.
     */
    private void ensureAnimators() {
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }
    }

    // 只看第一个动画的状态
    private boolean areAnimatorsStarted() {
        // Reports only the first animator's state; an empty list reads as not started.
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    @Override
    public void start() {
        ensureAnimators();
        if (animators == null) {
            return;
        }
        if (areAnimatorsStarted()) {
            return;
        }

        startAnimators();

        invalidateSelf();
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                // Listeners are attached before start so the first frame is delivered. stop
                // removes them, which is why they must be re-added on each start.
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // removeAllUpdateListeners also drops listeners added outside this class, and
                    // start re-adds only those in updateListeners. end jumps each animator to its
                    // final value.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            // Like areAnimatorsStarted, only the first animator decides; false before the first
            // start.
            return animator.isRunning();
        }
        return false;
    }

    public void setAnimatorUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    public abstract ArrayList createAnimators();

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setPaintColor(int color) {
        // The same Paint is passed to every drawContent call, so alpha or style changes made while
        // drawing persist into later frames.
        paint.setColor(color);
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps its own copy of the new bounds for getBoundsWidth and getBoundsHeight during
        // drawContent.
        updateBoundsFromRect(bounds);
    }


    public void invalidateContent() {
        invalidateSelf();
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    public void updateBounds(int left, int top, int right, int bottom) {
        bounds = new Rect(left, top, right, bottom);
    }

    public void updateBoundsFromRect(Rect rect) {
        updateBounds(rect.left, rect.top, rect.right, rect.bottom);
    }


    public int getBoundsHeight() {
        return bounds.height();
    }

    public int getBoundsWidth() {
        return bounds.width();
    }

    public int getAlpha() {
        return alpha;
    }

}
