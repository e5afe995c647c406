/*
 * Horizontal pull-to-refresh indicator that drives two Lottie views inflated inside an inner
 * layout pinned to the end side. The superclass constructor first calls initViews, which inflates
 * the views and stops the animation; the constructor then loads ptr/<name>/data.json, defaulting
 * the name to monochrome, and resets to a looping, rewound, normal-speed state with only the main
 * view shown. Entering the pull state starts playback if idle, refreshing raises the speed to 1.5,
 * and stopping cancels, restores speed 1 and notifies the optional callback.
 */
package com.handmark.pulltorefresh.library.lottie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.lorretix.apps.mikapad.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 下拉刷新水平动画布局
 */

@SuppressLint("ViewConstructor")
public class PullDownLoadingHorizontalLayout extends LoadingLayout {

    protected View innerLayout;
    protected LottieAnimationView animationView;
    protected LottieAnimationView bodyAnimationView;
    /**
     * Optional; notified on every stop after construction. It is still null during the stop inside
     * initViews, so that stop notifies nobody.
     */
    private final PullToRefreshBase.OnAnimationStopListener callback;
    /**
     * Last name loaded, used to skip redundant reloads; it stays null when the constructor fell
     * back to monochrome, so a later request for monochrome still reloads.
     */
    private String animationName;

    public PullDownLoadingHorizontalLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled, String animationName, PullToRefreshBase.OnAnimationStopListener callback) {
        // animationView is assigned in initViews and must be non-null here. Giving it a field initializer
        // would overwrite, after super returns, the value initViews set.
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
        this.animationName = animationName;
        this.callback = callback;
        animationView.setAnimation("ptr/" + (animationName != null ? animationName : "monochrome") + "/data.json");
        resetAnimations();
    }

    private void resetAnimations() {
        // Looping keeps the animation repeating through pull and refresh until cancelAnimation is
        // called.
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
        // If playback already began in the pull state, only the speed changes and the animation is
        // not restarted.
        animationView.setSpeed(1.5f);
        if (!animationView.isAnimating()) {
            LottieViewHelper.playAnimation(animationView);
        }
    }

    @Override
    public void hideAllViews() {
        // Only VISIBLE views become INVISIBLE, and showInvisibleViews restores only INVISIBLE ones, so a GONE body
        // stays hidden across the pair.
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.INVISIBLE);
        }
        if (bodyAnimationView.getVisibility() == View.VISIBLE) {
            bodyAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation angle, TypedArray attrs, boolean overscrollEnabled) {
        // Inflating with this as root attaches the layout directly, so the inner views are found
        // under this view.
        LayoutInflater.from(context).inflate(R.layout.baf_ui_pull_down_to_refresh_lottie_horizontal, this);
        innerLayout = findViewById(R.id.inner_layout);
        animationView = innerLayout.findViewById(R.id.pull_to_refresh_image);
        bodyAnimationView = innerLayout.findViewById(R.id.pull_to_refresh_body);
        // 内容靠结束侧
        ((FrameLayout.LayoutParams) innerLayout.getLayoutParams()).gravity = Gravity.END;
        stopAnimating();
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    public int getContentSize() {
        // Width rather than height because the indicator extends along the horizontal axis; 0
        // before layout.
        return innerLayout.getWidth();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    protected void h(float scaleOfLayout) {

    }

    @Override
    protected void pullToRefreshImpl() {
        // The check keeps repeated pull-state calls from calling playAnimation again while it is
        // already running.
        if (!animationView.isAnimating()) {
            LottieViewHelper.playAnimation(animationView);
        }
    }

    @Override
    public void refreshing() {
        refreshingImpl();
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
    public void stopAnimating() {
        stopAnimatingImpl();
    }

    @Override
    public void setHeaderPullAnimation(@NonNull String animationName) {
        // A different name reloads the same asset into both views but, unlike the constructor,
        // leaves progress, speed and visibility as they are.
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

    @Override
    public void showInvisibleViews() {
        if (View.INVISIBLE == animationView.getVisibility()) {
            animationView.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == bodyAnimationView.getVisibility()) {
            bodyAnimationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }
}
