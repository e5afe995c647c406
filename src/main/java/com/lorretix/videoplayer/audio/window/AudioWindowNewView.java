/*
 * Floating audio player panel with artwork, title marquee, circular progress, wave animation and
 * play, next, mode and close buttons, laid out inside a container that fills the host. updateView
 * maps the bound WindowState's play state, mode and flags onto icons and dim levels, and button
 * clicks route back to the AudioPlayCallback. The floatLayout panel switches between a wide and a
 * narrow width: expand() narrows it and collapse() widens it. Each animates the panel's width and
 * margins and scales mainFrame between 0.8 and 1.0. The expanded flag they set is what every
 * callback reports.
 */
package com.lorretix.videoplayer.audio.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;
import com.lorretix.videoplayer.widget.BafAudioCircularProgressView;
import com.lorretix.videoplayer.widget.BafAudioDragView;
import com.lorretix.videoplayer.widget.BafAudioTextMarqueeView;
import com.lorretix.videoplayer.widget.BafAudioWaveView;
import com.facebook.drawee.view.SimpleDraweeView;
import imageloader.ImageLoaderFacade;

import audiowindow.WindowState;

public class AudioWindowNewView extends AudioWindowBaseView implements View.OnClickListener {

    private SimpleDraweeView pictureView;
    private BafAudioCircularProgressView progressView;
    private FrameLayout playFrame;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView modButton;
    private ImageView closeButton;
    private BafAudioTextMarqueeView titleMarquee;
    private BafAudioWaveView waveView;
    private FrameLayout mainFrame;
    private FrameLayout floatLayout;

    private int expandedWidth;
    private int collapsedWidth;

    private ObjectAnimator rotateAnimator;

    private BafAudioDragView dragView;

    /**
     * Flag passed to the listener callbacks; expand() clears it and collapse() sets it.
     */
    private boolean expanded = true;
    private int playState;
    /**
     * Mirrors the mode from the last bound state. Modes 1, 2 and 3 each have an icon, and onClick
     * cycles through them.
     */
    private int playMode = 2;

    private BAFAudioPlayData playData;


    public AudioWindowNewView(Context context) {
        this(context, null);
    }

    public AudioWindowNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWindowNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bt_baf_vp_float_audio_window_layout, this);
        pictureView = findViewById(R.id.picture_sdv);
        progressView = findViewById(R.id.progress_v);
        playFrame = findViewById(R.id.play_fl);
        playButton = findViewById(R.id.play_bt);
        nextButton = findViewById(R.id.next_img);
        modButton = findViewById(R.id.mod_img);
        closeButton = findViewById(R.id.close_bt);
        titleMarquee = findViewById(R.id.title_mq);
        waveView = findViewById(R.id.music_wave_v);
        mainFrame = findViewById(R.id.main_frame);
        floatLayout = findViewById(R.id.float_layout);
        floatLayout.setVisibility(View.GONE);


        // The layout must place float_layout directly inside a BafAudioDragView, or this cast
        // fails.
        dragView = (BafAudioDragView) floatLayout.getParent();

        playFrame.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        modButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        mainFrame.setOnClickListener(this);

        dragView.setOutSideCallback(new BafAudioDragView.OutSideCallback() {
            @Override
            public void onOutSide() {
                // Reacts only while the panel is at least the wide width, so a touch outside an
                // already narrowed panel does nothing.
                if (floatLayout.getWidth() >= expandedWidth) {
                    expand();
                    notifyExpanded();
                }
            }

            @Override
            public boolean isExpanded() {
                return expanded;
            }
        });

        expandedWidth = dpToPx(258);
        collapsedWidth = dpToPx(80);

        // Runs after the first layout pass, so getMeasuredHeight is known. The panel stays GONE
        // until then so it does not appear at its default spot. Its top is set 142 dp (80 dp plus
        // 62 dp) above the container's bottom.
        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatLayout.getLayoutParams();
                params.leftMargin = dpToPx(12);
                params.topMargin = getMeasuredHeight() - dpToPx(80 + 62);
                floatLayout.setLayoutParams(params);
                floatLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shrinks and fades the icon out over 100 ms, swaps the drawable at 100 ms when drawableId is
     * positive, then grows and fades it back in over the next 100 ms. With 0, the icon just
     * pulses.
     */
    private void animateIcon(ImageView view, final int drawableId) {
        Animator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        Animator animator3 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.setDuration(100L);
        animatorSet.start();

        if (drawableId > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setImageDrawable(getResources().getDrawable(drawableId));
                }
            }, 100);
        }

        Animator animator4 = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        Animator animator5 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        Animator animator6 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(animator4, animator5, animator6);
        animatorSet2.setDuration(100L);
        animatorSet2.setStartDelay(100L);
        animatorSet2.start();
    }

    private void expand() {
        final int oldLeft = (int) floatLayout.getX();
        final int oldTop = (int) floatLayout.getY();
        // Only a panel whose right edge touches the container's right edge keeps that edge pinned
        // while it narrows.
        final boolean isRight = floatLayout.getRight() == getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatLayout.getLayoutParams();
                params.width = value;

                int w = getWidth();
                // offsetWidth is the new width minus the room from oldLeft to the right edge.
                // Example: container 1000 px, panel left 742, width 258, value 200 gives -58, so
                // leftMargin becomes 800 and the right edge stays at 1000.
                int offsetWidth = value - (w - oldLeft);
                if (offsetWidth < 0 && isRight) {
                    params.leftMargin = oldLeft - offsetWidth;
                } else {
                    params.leftMargin = oldLeft;
                }
                params.topMargin = oldTop;
                floatLayout.setLayoutParams(params);

                // Scale runs from 0.8 at the wide width to 1.0 at the narrow width. Halfway
                // between the two widths it is 0.9.
                float scale = 0.2f * (((float) expandedWidth - value) / ((float) expandedWidth - collapsedWidth)) + 0.8f;
                mainFrame.setScaleX(scale);
                mainFrame.setScaleY(scale);
            }
        });
        valueAnimator.start();

        // Set when the animation starts, not when it ends, so notifyExpanded right after reports
        // the new state while the panel is still moving.
        expanded = false;
    }

    /**
     * Builds the endless 700 ms spin once; later calls cancel it and restart it from 0 degrees.
     */
    private void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(playButton, "rotation", 0f, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(700);
        } else {
            rotateAnimator.cancel();
        }
        rotateAnimator.start();
    }

    private void notifyExpanded() {
        if (listener != null) {
            listener.onFocusChange(data, expanded);
        }
    }

    private void collapse() {
        final int oldLeft = (int) floatLayout.getX();
        final int oldTop = (int) floatLayout.getY();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedWidth, expandedWidth);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatLayout.getLayoutParams();
                params.width = value;

                int w = getWidth();
                // When the wider panel would run past the right edge, offsetWidth is the overflow
                // and the panel shifts left by that amount. Example: container 1000 px, oldLeft
                // 920, value 200 gives 120, so leftMargin is 800 and the right edge stays at 1000.
                int offsetWidth = value - (w - oldLeft);
                if (offsetWidth > 0) {
                    params.leftMargin = oldLeft - offsetWidth;
                } else {
                    params.leftMargin = oldLeft;
                }
                params.topMargin = oldTop;
                floatLayout.setLayoutParams(params);

                float scale = 0.2f * (((float) expandedWidth - value) / ((float) expandedWidth - collapsedWidth)) + 0.8f;
                mainFrame.setScaleX(scale);
                mainFrame.setScaleY(scale);
            }
        });
        valueAnimator.start();

        expanded = true;
    }

    @Override
    protected void updateView(WindowState data) {
        // Restores full opacity after the close fade in onClick has taken it to 0.
        floatLayout.setAlpha(1.0f);
        playState = data.getPlayState();
        playMode = data.getPlayMode();
        // Modes other than 1, 2 and 3 leave the current icon in place.
        if (playMode == 2) {
            modButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_mod_1));
        } else if (playMode == 1) {
            modButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_mod_2));
        } else if (playMode == 3) {
            modButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_mod_3));
        }
        playData = data.getPlayData();
        // An alpha of 0.2 marks a disabled button. onClick reads nextButton's alpha back to decide
        // whether Next is allowed.
        if (!data.isModeEnabled()) {
            modButton.setAlpha(0.2f);
        } else {
            modButton.setAlpha(1.0f);
        }
        // Any state other than 1 (loading) stops the spin and resets the icon angle, so a state
        // change never leaves the button tilted.
        if (playState != 1) {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            playButton.setRotation(0);
        }

        if (!data.hasNext()) {
            nextButton.setAlpha(0.2f);
        } else {
            nextButton.setAlpha(1.0f);
        }
        // States without a case keep the previous icon and wave state.
        switch (playState) {
            case 0:
            case 5: {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_play));
                waveView.stopWave();
                break;
            }
            // loading: spinning icon, progress reset
            case 1: {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_loading));
                startRotation();
                waveView.stopWave();
                progressView.setProgress(0);
                break;
            }
            // playing: show pause button
            case 3: {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_pause_bt));
                waveView.startWave();
                break;
            }
            case 4: {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_baf_vp_float_play));
                waveView.stopWave();
                break;
            }
        }

        // With no play data, the artwork and title from the previous bind stay as they are. A null
        // icon falls back to the default picture string resource, and a null name hides the
        // marquee.
        if (playData != null) {
            if (playData.musicIcon != null) {
                ImageLoaderFacade.builderFor(pictureView)
                        .setUri(playData.musicIcon)
                        .load();
            } else {
                ImageLoaderFacade.builderFor(pictureView)
                        .setUri(getContext().getString(R.string.bt_baf_vp_float_picture_default))
                        .load();
            }

            if (playData.musicName != null) {
                titleMarquee.setVisibility(View.VISIBLE);
                titleMarquee.setTextString(playData.musicName);
            } else {
                titleMarquee.setVisibility(View.GONE);
            }
        }

        // this.data is the same object as the parameter, since bindData stores it before calling
        // updateView.
        if (listener != null) {
            listener.onVisibleChange(this.data, expanded);
        }
    }

    @Override
    public void onStateUpdated(WindowState data) {
        if (listener != null) {
            listener.onRepeatChange(data, expanded);
        }
    }

    @Override
    public void onStop() {
        // Stops both animations before telling the listener.
        waveView.stopWave();

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (listener != null) {
            listener.onBackPress(this.data, expanded);
        }
    }

    @Override
    public int getDisplayViewType() {
        return 2;
    }

    @Override
    public FrameLayout.LayoutParams getWindowParams() {
        // Fills the host container, apart from 45 dp at the top and 55 dp at the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = dpToPx(45);
        params.bottomMargin = dpToPx(55);
        return params;
    }

    @Override
    public void setProgress(int progress, int secProgress, int maxProgress) {
        // Values outside 0..100 are dropped rather than clamped.
        if (progress >= 0 && progress <= 100) {
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when there is no data or while loading (state 1). State 3 toggles
        // playback, states 4 to 7 start it, and any other state does nothing.
        if (v == playFrame) {
            if (data == null) {
                return;
            }

            if (1 == data.getPlayState()) {
                return;
            }

            if (3 == data.getPlayState()) {
                if (listener != null) {
                    listener.onPlayToggle(data);
                }
            } else if (4 == data.getPlayState() ||
                    7 == data.getPlayState() ||
                    5 == data.getPlayState() ||
                    6 == data.getPlayState()) {
                if (listener != null) {
                    listener.onPlayStart(data);
                }
            }
        } else if (v == closeButton) {
            // The close callback waits 200 ms so that the panel's 200 ms fade-out finishes first.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClose(data);
                    }
                }
            }, 200);
            Animator animator4 = ObjectAnimator.ofFloat(floatLayout, "alpha", 1.0f, 0.0f);
            animator4.setDuration(200).start();
        } else if (v == nextButton) {
            // Dimmed means no next track, as set in updateView.
            if (nextButton.getAlpha() < 1.0f) {
                return;
            }

            if (listener != null) {
                listener.onNext(data);
            }

            animateIcon(nextButton, 0);
        } else if (v == modButton) {
            // With null data the icon still cycles, but the mode is neither stored nor reported.
            if (data != null && !data.isModeEnabled()) {
                return;
            }

            // cycles the play mode 2 -> 1 -> 3 -> 2
            if (playMode == 2) {
                animateIcon(modButton, R.drawable.bt_baf_vp_float_mod_2);
                playMode = 1;
            } else if (playMode == 1) {
                animateIcon(modButton, R.drawable.bt_baf_vp_float_mod_3);
                playMode = 3;
            } else if (playMode == 3) {
                animateIcon(modButton, R.drawable.bt_baf_vp_float_mod_1);
                playMode = 2;
            }

            if (listener != null && data != null) {
                data.setPlayMode(playMode);
                listener.onPlayModeChange(data);
            }
        } else if (v == mainFrame) {
            // While expanded is true, a tap asks the listener for data. Otherwise it widens the
            // panel, and the notification then reports expanded as true.
            if (expanded) {
                if (listener != null) {
                    listener.onDataRequest(data);
                }
            } else {
                collapse();

                notifyExpanded();
            }
        }
    }
}
