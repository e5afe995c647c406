/*
 * Base for the floating audio window views: it holds the shared WindowState and AudioPlayCallback
 * that subclasses read, and bindData passes each new state to the subclass's updateView. The host
 * sets the listener, binds state, and calls the progress, stop and layout methods that each
 * subclass defines.
 */
package com.lorretix.videoplayer.audio.window;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import audiowindow.AudioPlayCallback;
import audiowindow.WindowState;

public abstract class AudioWindowBaseView extends FrameLayout {
    protected AudioPlayCallback listener;
    protected WindowState data;

    public AudioWindowBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares by identity, so passing the same object again, even with changed fields, does not
     * redraw until clearData has reset the field.
     */
    public final void bindData(WindowState data) {
        if (data != null && this.data != data) {
            this.data = data;
            updateView(data);
        }
    }

    protected abstract void updateView(WindowState data);

    public void clearData() {
        data = null;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Scales by screen density and truncates. For example, 50 dp at density 2.625 gives 131.25,
     * which is returned as 131.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public abstract void onStateUpdated(WindowState data);

    public abstract void onStop();

    public abstract int getDisplayViewType();

    public abstract FrameLayout.LayoutParams getWindowParams();

    public void setProgress(int progress, int secProgress, int maxProgress) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setWSupportListener(AudioPlayCallback listener) {
        this.listener = listener;
    }
}
