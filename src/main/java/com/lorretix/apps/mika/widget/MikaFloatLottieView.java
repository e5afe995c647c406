/*
 * Touches go first to a GestureDetector whose callbacks run the three optional Runnables, and fall
 * back to Lottie's own handling when the detector does not consume them. startAnim replays from
 * the first frame, while stopAnim cancels and resumeAnim continues from wherever playback stopped.
 */
package com.lorretix.apps.mika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Mika's animated figure in the floating view: plays its Lottie states and tells a tap and a
 * sideways fling (left or right) to its listeners.
 */
public class MikaFloatLottieView extends LottieAnimationView {
    private Runnable onSingleTapUp;
    private Runnable onSlideLeft;
    private Runnable onSlideRight;
    private final GestureDetector detector;

    public MikaFloatLottieView(Context context) {
        this(context, null);
    }

    public MikaFloatLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the view receive the rest of the gesture; without
                // it no tap or fling would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                run(onSingleTapUp);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings count: velocityX -1200 with velocityY 300 runs
                // onSlideLeft; velocityY 1500 returns false instead.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    run(velocityX < 0 ? onSlideLeft : onSlideRight);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Listeners are optional; an unset one is skipped.
     */
    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super only sees the event when the detector left it unconsumed.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void startAnim() {
        setProgress(0f);
        playAnimation();
    }

    public void stopAnim() {
        cancelAnimation();
    }

    public void resumeAnim() {
        resumeAnimation();
    }

    public void setOnSingleTapUpListener(Runnable listener) {
        onSingleTapUp = listener;
    }

    public void setOnSlideLeftListener(Runnable listener) {
        onSlideLeft = listener;
    }

    public void setOnSlideRightListener(Runnable listener) {
        onSlideRight = listener;
    }
}
