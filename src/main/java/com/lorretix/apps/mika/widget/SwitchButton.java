/*
 * onDraw paints viewState. An animated change copies viewState into beforeState, writes the
 * resting target into afterState, then starts a 300 ms 0-to-1 ValueAnimator whose listeners
 * receive this view. animateState records why it runs: SWITCH for a tap or toggle, PENDING_SETTLE
 * when a drag ended on the other side, PENDING_RESET when it returns to the same side or was
 * cancelled. Geometry comes from onSizeChanged; setChecked skips the animation and jumps to rest.
 */
package com.lorretix.apps.mika.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch: a rounded track and a round button that a tap slides to the other side and a
 * drag moves and lets settle on the nearer side. A user's change is told to the listener; the
 * animation steps are in SwitchButtonUpdateListener and SwitchButtonEndListener.
 */
public class SwitchButton extends View {
    private static final int NONE = 0, PENDING_DRAG = 1, DRAGGING = 2, PENDING_RESET = 3, PENDING_SETTLE = 4, SWITCH = 5;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /** What is drawn: the button's x, the track colour, the inner circle's radius and the mark's colour. */
    static class SwitchButtonRenderer {
        private float buttonX;
        private int checkedColor;
        private int checkedLineColor;
        private float radius;

        float getButtonX() { return buttonX; }
        void setButtonX(float value) { buttonX = value; }
        int getCheckedColor() { return checkedColor; }
        void setCheckedColor(int value) { checkedColor = value; }
        int getCheckedLineColor() { return checkedLineColor; }
        void setCheckedLineColor(int value) { checkedLineColor = value; }
        float getRadius() { return radius; }
        void setRadius(float value) { radius = value; }

        void copyFrom(SwitchButtonRenderer other) {
            buttonX = other.buttonX;
            checkedColor = other.checkedColor;
            checkedLineColor = other.checkedLineColor;
            radius = other.radius;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * The live state painted by onDraw; beforeState and afterState are the two ends of an
     * animation.
     */
    private final SwitchButtonRenderer viewState = new SwitchButtonRenderer();
    private final SwitchButtonRenderer beforeState = new SwitchButtonRenderer();
    private final SwitchButtonRenderer afterState = new SwitchButtonRenderer();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final int touchSlop;
    private int animateState = NONE;
    private boolean checked;
    private int checkedColor = 0xFFFF6970;
    private int uncheckColor = 0xFFDDDDDD;
    private int checkedLineColor = Color.WHITE;
    private float buttonRadius, buttonMinX, buttonMaxX;
    private float downX;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement below this distance still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animator.setDuration(300);
        animator.addUpdateListener(new SwitchButtonUpdateListener(this));
        animator.addListener(new SwitchButtonEndListener(this));
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52×32 dp unless the parent dictates otherwise; at density 3 that is 156×96 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example with h = 96 and w = 156: radius 46 leaves a 2px ring of track, and the centre
        // moves between 48 and 108 so the button never leaves the track.
        buttonRadius = h / 2f - 2;
        buttonMinX = h / 2f;
        buttonMaxX = w - h / 2f;
        // Rebuilding the rest state on each size change keeps the button on its side after a
        // resize.
        applyRest(viewState, checked);
    }

    private void applyRest(SwitchButtonRenderer state, boolean on) {
        state.buttonX = on ? buttonMaxX : buttonMinX;
        state.checkedColor = on ? checkedColor : uncheckColor;
        // Off: a zero colour and a zero radius make the mark invisible and zero-length.
        state.checkedLineColor = on ? checkedLineColor : 0;
        state.radius = on ? buttonRadius : 0;
        postInvalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without animation; the listener hears only the user's changes. */
    public void setChecked(boolean value) {
        // Stops any running slide first so no further animation frames move viewState away from
        // the state set here.
        animator.cancel();
        animateState = NONE;
        checked = value;
        applyRest(viewState, value);
    }

    /** Slides to the other side as a tap does, and tells the listener. */
    public void toggle() {
        // A toggle during a running animation is dropped, not queued.
        if (animator.isRunning()) {
            return;
        }
        beforeState.copyFrom(viewState);
        // Only the target is computed; checked itself is not changed in this method.
        applyRest(afterState, !checked);
        animateState = SWITCH;
        animator.start();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled: returns false so the events go to the parent and nothing moves.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after moving more than touchSlop from the down point and not
                // during an animation; once started it continues regardless of distance.
                if (animateState == DRAGGING || (Math.abs(event.getX() - downX) > touchSlop && !animator.isRunning())) {
                    animateState = DRAGGING;
                    // The finger's x is clamped to the track, so fraction stays in 0..1.
                    viewState.buttonX = Math.max(buttonMinX, Math.min(event.getX(), buttonMaxX));
                    // Example: x = 78 with min 48 and max 108 gives 0.5, a colour halfway between
                    // the off and on colours; the mark is left unchanged while dragging.
                    float fraction = (viewState.buttonX - buttonMinX) / (buttonMaxX - buttonMinX);
                    viewState.checkedColor = (Integer) argbEvaluator.evaluate(fraction, uncheckColor, checkedColor);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (animateState == DRAGGING) {
                    // Release past the middle decides the side: with 48..108 the middle is 78, so
                    // 79 turns on and 78 stays off.
                    boolean on = viewState.buttonX > (buttonMinX + buttonMaxX) / 2;
                    boolean changed = on != checked;
                    checked = on;
                    beforeState.copyFrom(viewState);
                    applyRest(afterState, on);
                    // PENDING_SETTLE marks a real change, PENDING_RESET a drag that came back to
                    // its starting side.
                    animateState = changed ? PENDING_SETTLE : PENDING_RESET;
                    animator.start();
                } else {
                    // No drag means a tap: performClick for click listeners and accessibility,
                    // then the same slide that toggle makes.
                    performClick();
                    toggle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (animateState == DRAGGING) {
                    beforeState.copyFrom(viewState);
                    // A cancelled drag always returns to the current checked side.
                    applyRest(afterState, checked);
                    animateState = PENDING_RESET;
                    animator.start();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewState.checkedColor);
        // The track is a rounded rect with corner radius h/2, which gives fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(viewState.checkedLineColor);
        // The on mark is a 2px bar starting at h/3 whose length is radius/2; with h 96 and radius
        // 46 it spans x 32 to 55.
        canvas.drawRect(h / 3, h / 2 - 1, h / 3 + viewState.radius / 2, h / 2 + 1, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(viewState.buttonX, h / 2, buttonRadius, paint);
    }

    /**
     * Package-level static accessors to the private fields and constants; the update and end
     * listeners registered in the constructor receive this view.
     */
    static int getAnimateState(SwitchButton b) { return b.animateState; }
    static void setAnimateState(SwitchButton b, int state) { b.animateState = state; }
    static int getNoneState(SwitchButton b) { return NONE; }
    static int getPendingDragState(SwitchButton b) { return PENDING_DRAG; }
    static int getDraggingState(SwitchButton b) { return DRAGGING; }
    static int getPendingResetState(SwitchButton b) { return PENDING_RESET; }
    static int getPendingSettleState(SwitchButton b) { return PENDING_SETTLE; }
    static int getSwitchState(SwitchButton b) { return SWITCH; }
    static SwitchButtonRenderer getViewState(SwitchButton b) { return b.viewState; }
    static SwitchButtonRenderer getBeforeState(SwitchButton b) { return b.beforeState; }
    static SwitchButtonRenderer getAfterState(SwitchButton b) { return b.afterState; }
    static ArgbEvaluator getArgbEvaluator(SwitchButton b) { return b.argbEvaluator; }
    static float getButtonRadius(SwitchButton b) { return b.buttonRadius; }
    static float getButtonMinX(SwitchButton b) { return b.buttonMinX; }
    static float getButtonMaxX(SwitchButton b) { return b.buttonMaxX; }
    static int getUncheckColor(SwitchButton b) { return b.uncheckColor; }
    static int getCheckedColor(SwitchButton b) { return b.checkedColor; }
    static int getCheckedLineColor(SwitchButton b) { return b.checkedLineColor; }
    static boolean isCheckedState(SwitchButton b) { return b.checked; }
    static void setCheckedState(SwitchButton b, boolean value) { b.checked = value; }

    /**
     * Tells the listener the current checked value; nothing is sent when none is set.
     */
    static void broadcastEvent(SwitchButton b) {
        if (b.listener != null) {
            b.listener.onCheckedChanged(b, b.checked);
        }
    }
}
