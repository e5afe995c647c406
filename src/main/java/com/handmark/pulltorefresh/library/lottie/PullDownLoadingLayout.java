/*
 * Vertical pull-start indicator driving the two Lottie views supplied by LottieLoadingLayout.
 * After the superclass constructor, it loads ptr/<name>/data.json, defaulting to monochrome, and
 * rewinds to a looping state with only animationView visible. Pull starts playback if idle,
 * refreshing plays at speed 1.5, and stopping cancels, restores speed 1 and notifies the optional
 * callback.
 */
package com.handmark.pulltorefresh.library.lottie;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新动画布局
 */

public class PullDownLoadingLayout extends LottieLoadingLayout {

    /**
     * May be null; when set it is told about every stop.
     */
    private PullToRefreshBase.OnAnimationStopListener callback;
    private String animationName;

    public PullDownLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled, String animationName, PullToRefreshBase.OnAnimationStopListener callback) {
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
        this.animationName = animationName;
        this.callback = callback;
        animationView.setAnimation("ptr/" + (animationName != null ? animationName : "monochrome") + "/data.json");
        resetAnimations();
    }

    private void resetAnimations() {
        // Rewinds to progress 0 at normal speed; only animationView shows and bodyAnimationView stays GONE.
        animationView.loop(true);
        animationView.setProgress(0);
        animationView.setSpeed(1.0f);
        animationView.setVisibility(View.VISIBLE);
        bodyAnimationView.setVisibility(View.GONE);
    }

    private void stopAnimation() {
        animationView.setSpeed(1.0f);
        animationView.cancelAnimation();
        if (callback != null) {
            callback.onAnimationStop();
        }
    }

    private void startRefreshAnimation() {
        // Refreshing reuses a playback already started by the pull state and only speeds it up.
        animationView.setSpeed(1.5f);
        if (!animationView.isAnimating()) {
            LottieViewHelper.playAnimation(animationView);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    protected void h(float scaleOfLayout) {

    }

    @Override
    protected void pullToRefreshImpl() {
        // Skips playAnimation while already animating, so repeated pull calls do not restart it.
        if (!animationView.isAnimating()) {
            LottieViewHelper.playAnimation(animationView);
        }
    }

    @Override
    protected void refreshingImpl() {
        startRefreshAnimation();
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {

    }

    @Override
    public void setHeaderPullAnimation(@NonNull String animationName) {
        // A different name reloads both views; progress, speed and visibility are left unchanged.
        if (!animationName.equals(this.animationName)) {
            this.animationName = animationName;
            animationView.setAnimation("ptr/" + animationName + "/data.json");
            bodyAnimationView.setAnimation("ptr/" + animationName + "/data.json");
        }
    }

    @Override
    protected void stopAnimatingImpl() {
        stopAnimation();
    }
}
