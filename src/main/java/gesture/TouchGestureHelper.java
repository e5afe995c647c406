/*
 * Turns drags on a view into seek or volume changes. A press records its point, the play position
 * and the current music volume. The first move past the touch slop picks the mode for the rest of
 * the gesture. Each later move maps the drag, as a share of the view's width or height, onto the
 * duration or the volume range, counted from those recorded values. Up or cancel clears the mode
 * and calls onTouchUp.
 */
package gesture;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe gestures on a video: a vertical swipe changes the music volume, a horizontal swipe moves
 * the play position, reported through onSpeedChanged(rate, target position, duration) while the
 * finger moves and onTouchUp when it lifts.
 */
public class TouchGestureHelper {
    private final AudioManager audioManager;
    private final TouchGestureListener listener;
    private final int touchSlop;
    private float downX, downY;
    private int downVolume, downPosition;
    /**
     * The mode is cleared on each press and again on up or cancel, so a gesture never inherits the
     * previous one's mode.
     */
    private int mode; // 0 none, 1 seek, 2 volume

    public TouchGestureHelper(Context context, AudioManager audioManager, TouchGestureListener listener) {
        this.audioManager = audioManager;
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mode = 0;
                downPosition = listener.getPlayPosition();
                downVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (mode == 0 && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    // A tie goes to seeking: a drag of 20 px right and 20 px down, past the slop,
                    // picks mode 1.
                    mode = Math.abs(dx) >= Math.abs(dy) ? 1 : 2;
                }
                if (mode == 1 && v.getWidth() > 0) {
                    int duration = listener.getTotalDuration();
                    // The drag's share of the width times the duration is added to the starting
                    // position, then clamped to 0..duration. For example, a 250 px drag on a 1000
                    // px view with duration 200000, from 30000, targets 80000.
                    int target = Math.max(0, Math.min(duration, downPosition + (int) (dx / v.getWidth() * duration)));
                    listener.onSpeedChanged(dx / v.getWidth(), target, duration);
                } else if (mode == 2 && audioManager != null && v.getHeight() > 0) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Dragging up (negative dy) raises the volume. For example, dy -300 on a 600
                    // px view with max 15 gives -7 after truncation, so a starting volume of 5
                    // becomes 12; the result is clamped to 0..max.
                    int volume = Math.max(0, Math.min(max, downVolume - (int) (dy / v.getHeight() * max)));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
                return mode != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture counts as handled only if it got past the slop. onTouchUp is called
                // even for a plain tap.
                boolean handled = mode != 0;
                mode = 0;
                listener.onTouchUp();
                return handled;
            default:
                return false;
        }
    }

    /**
     * What a video view gives the gesture helper and gets from the player as it plays.
     */
    public interface TouchGestureListener {
        int getPlayPosition();

        int getTotalDuration();

        void onSpeedChanged(float speed, int position, int duration);

        void onTouchUp();

        void onPlayerStarted();

        void onPlayerStopped();

        void onBufferPercentChanged(int percent);

        void onBufferUpdate(int percent);

        void onVideoRatioChanged(float ratio, int width, int height);
    }
}
