/*
 * Dims a clickable view to pressedAlpha while it is touched and restores full opacity afterwards,
 * following the platform's pressed-state timing. On down it dims at once, or it dims after the tap
 * timeout when an ancestor delays child pressed state. On up, PressedStateTask restores the view
 * after the pressed-state duration. Leaving the view or a cancel restores it at once. The state
 * field links these steps, and every event is then passed to the delegate, whose result decides
 * whether the event is consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

class TouchAlphaListener implements View.OnTouchListener {

    final View.OnTouchListener delegate;
    final float pressedAlpha;
    // 1: released, 2: waiting for the tap timeout, 3: pressed
    private int state;
    private TapTimeoutTask tapTask;
    private PressedStateTask pressedTask;

    TouchAlphaListener(View.OnTouchListener listener, float pressedAlpha) {
        this.delegate = listener;
        this.pressedAlpha = pressedAlpha;
    }

    private void resetAlpha(View view) {
        state = 1;
        view.setAlpha(1.0f);
    }

    private void setAlpha(View view, float alpha) {
        state = 3;
        view.setAlpha(alpha);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        // A view that is not clickable gets no alpha effect, and the event only goes to the
        // delegate.
        if (!v.isClickable()) {
            if (delegate != null && delegate.onTouch(v, ev)) {
                handled = true;
            }
            return handled;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When an ancestor delays child pressed state, dimming waits for the tap timeout,
                // so a touch that is cancelled before then never dims the view.
                boolean delay = ViewTouchHelper.shouldDelayPressedState(v);
                if (delay) {
                    state = 2;
                    if (tapTask == null) {
                        tapTask = new TapTimeoutTask();
                    }
                    tapTask.bind(v);
                    v.postDelayed(tapTask, ViewConfiguration.getTapTimeout());
                } else {
                    setAlpha(v, pressedAlpha);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen coordinates because ViewTouchHelper compares them with the
                // view's on-screen rectangle.
                boolean isIn = ViewTouchHelper.isPointInView(ev.getRawX(), ev.getRawY(), v);
                if (!isIn) {
                    resetAlpha(v);
                    v.removeCallbacks(tapTask);
                }
                break;
            case MotionEvent.ACTION_UP:
                // State 2 means the tap timeout has not fired yet, so the dim is applied now to
                // give a quick tap visible feedback before the delayed reset.
                boolean touched = state == 2;
                if (state == 3 || touched) {
                    //添加延时任务恢复点击效果
                    if (touched) {
                        setAlpha(v, pressedAlpha);
                    }
                    if (pressedTask == null) {
                        pressedTask = new PressedStateTask();
                    }
                    pressedTask.bind(v);
                    v.postDelayed(pressedTask, ViewConfiguration.getPressedStateDuration());
                    // Cancels the pending tap task so it cannot dim the view again after the
                    // reset.
                    v.removeCallbacks(tapTask);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetAlpha(v);
                v.removeCallbacks(tapTask);
                break;
            default:
                break;
        }
        if (delegate != null && delegate.onTouch(v, ev)) {
            handled = true;
        }
        return handled;
    }

    /**
     * Restores full opacity after the pressed-state delay, but only if the view is still attached
     * to a window.
     */
    class PressedStateTask implements Runnable {
        /**
         * The weak reference keeps a pending task from holding the view. Clearing it after one run
         * makes any later run do nothing, because a null view counts as not attached.
         */
        private WeakReference viewRef;

        public void bind(View view) {
            viewRef =new WeakReference(view);
        }

        public void run() {
            if (viewRef == null) {
                return;
            }
            View decorView = (View) viewRef.get();
            boolean attached = ViewTouchHelper.isViewAttached(decorView);
            if (attached) {
                resetAlpha(decorView);
                viewRef.clear();
            }
        }
    }

    class TapTimeoutTask implements Runnable {
        private WeakReference viewRef;

        public void bind(View view){
            viewRef =new WeakReference(view);
        }

        public void run() {
            if (viewRef == null) {
                return;
            }
            View decorView = (View) viewRef.get();
            boolean attached = ViewTouchHelper.isViewAttached(decorView);
            if (attached) {
                setAlpha(decorView, pressedAlpha);
                viewRef.clear();
            }
        }
    }
}
