/*
 * Vertical load-more indicator on LottieLoadingLayout's views: it loads ptr/loading_more.json
 * looping, shows the view on pull and release, replays from the first frame on refresh and cancels
 * on stop.
 */
package com.handmark.pulltorefresh.library.lottie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉刷新动画布局
 */

@SuppressLint("ViewConstructor")
public class PullUpLoadingLayout extends LottieLoadingLayout {

    public PullUpLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
        animationView.setAnimation("ptr/loading_more.json");
        animationView.loop(true);
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // The scale is ignored; any call just shows animationView.
        animationView.setVisibility(VISIBLE);
    }

    @Override
    protected void h(float scaleOfLayout) {

    }

    @Override
    protected void pullToRefreshImpl() {

    }

    @Override
    protected void refreshingImpl() {
        // Rewinding before play makes each refresh start at frame 0, whatever frame the last
        // cancel left showing.
        animationView.setProgress(0);
        LottieViewHelper.playAnimation(animationView);
    }

    @Override
    protected void releaseToRefreshImpl() {
        animationView.setVisibility(VISIBLE);
    }

    @Override
    protected void resetImpl() {

    }

    @Override
    protected void stopAnimatingImpl() {
        animationView.cancelAnimation();
    }
}
