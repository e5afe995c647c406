/*
 * Watches each touch before this layout's children get it. On a press (ACTION_DOWN), if the
 * callback reports the panel expanded, it tests the press point against the first child's bounds
 * and calls onOutSide when the point misses. The event is dispatched normally either way, so the
 * children still receive it. With no callback or no child, nothing is checked.
 */
package com.lorretix.videoplayer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the floating audio panel (its first child); a touch that lands outside the panel while it
 * is expanded is reported to the callback.
 */
public class BafAudioDragView extends FrameLayout {
    private OutSideCallback outSideCallback;
    private final Rect childRect = new Rect();

    public BafAudioDragView(Context context) {
        this(context, null);
    }

    public BafAudioDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutSideCallback(OutSideCallback callback) {
        this.outSideCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && outSideCallback != null && getChildCount() > 0
                && outSideCallback.isExpanded()) {
            View child = getChildAt(0);
            // getHitRect puts the child's bounds, in this layout's coordinates, into the one
            // reused rect. Those are the same coordinates ev.getX and ev.getY give here, so no
            // conversion is needed.
            child.getHitRect(childRect);
            if (!childRect.contains((int) ev.getX(), (int) ev.getY())) {
                outSideCallback.onOutSide();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OutSideCallback {
        void onOutSide();

        boolean isExpanded();
    }
}
