/*
 * Small 50 dp draggable bubble, pinned by its layout params to the bottom-start corner. It plays a
 * frame animation while the bound state is loading or playing, and hides otherwise. A tap,
 * delivered through the magnet base's click handling, asks the listener to close, or hides the
 * bubble when no listener is set. isShowing guards showView and hideView so repeated calls do
 * nothing, and the visible-change, repeat-change and back-press callbacks always report false.
 */
package com.lorretix.videoplayer.audio.window;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorretix.apps.mikapad.R;

import audiowindow.WindowState;

public class AudioWindowView extends AudioWindowMagnetView {
    private boolean isShowing;
    private ImageView startImage;

    public AudioWindowView(Context context) {
        this(context, null);
    }

    public AudioWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.video_audio_window_layout, this);
        startImage = findViewById(R.id.video_audio_window_start);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(data);
                } else {
                    hideView();
                }
            }
        });
    }

    private void hideView() {
        if (!isShowing) {
            return;
        }

        isShowing = false;

        try {
            // Assumes the image's drawable is an AnimationDrawable. A failed cast or a null
            // drawable is caught and printed, which also skips the setVisibility call.
            AnimationDrawable animationDrawable = (AnimationDrawable) startImage.getDrawable();
            animationDrawable.stop();

            setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showView() {
        if (isShowing) {
            return;
        }

        try {
            isShowing = true;

            // Posting delays the visibility switch and the animation start to a later main-thread
            // pass. The isShowing recheck lets a hideView that runs in between win.
            startImage.post(new Runnable() {
                @Override
                public void run() {
                    if (!isShowing) {
                        return;
                    }
                    setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) startImage.getDrawable();
                    animationDrawable.start();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            isShowing = false;
        }
    }

    @Override
    protected void updateView(WindowState data) {
        // Only state 3 or 1 shows the bubble; every other state hides it.
        if (3 == data.getPlayState() || 1 == data.getPlayState()) {
            showView();
        } else {
            hideView();
        }

        if (listener != null) {
            listener.onVisibleChange(this.data, false);
        }
    }

    @Override
    public void onStateUpdated(WindowState data) {
        if (listener != null) {
            listener.onRepeatChange(data, false);
        }
    }

    @Override
    public void onStop() {
        hideView();

        if (listener != null) {
            listener.onBackPress(this.data, false);
        }
    }

    @Override
    public int getDisplayViewType() {
        return 1;
    }


    @Override
    public FrameLayout.LayoutParams getWindowParams() {
        // 50 by 50 dp, placed 12 dp from the start edge and 62 dp above the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(50),
                dpToPx(50));
        params.gravity = Gravity.BOTTOM | Gravity.START;

        params.leftMargin = dpToPx(12);
        params.bottomMargin = dpToPx(62);

        return params;
    }
}
