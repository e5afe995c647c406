/*
 * Horizontal load-more indicator pinned to the start side, holding two Lottie views in an inner
 * layout. The superclass constructor calls initViews, which inflates the views and cancels
 * playback; the constructor then loads ptr/loading_more.json and sets it to loop. Pulling and
 * releasing only make the main view visible, refreshing rewinds it to the first frame and plays,
 * and stopping cancels it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lorretix.apps.mikapad.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 上拉刷新水平动画布局
 */

@SuppressLint("ViewConstructor")
public class PullUpLoadingHorizontalLayout extends LoadingLayout {

    protected View innerLayout;
    protected LottieAnimationView animationView;
    protected LottieAnimationView bodyAnimationView;

    public PullUpLoadingHorizontalLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        // animationView is assigned in initViews and must be non-null here. A field initializer would
        // overwrite the value initViews set.
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
        animationView.setAnimation("ptr/loading_more.json");
        // Looping keeps the load-more animation running until stopAnimatingImpl cancels it.
        animationView.loop(true);
    }

    @Override
    public void hideAllViews() {
        // Only VISIBLE views become INVISIBLE, and showInvisibleViews restores only INVISIBLE ones, so a GONE view
        // stays GONE.
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.INVISIBLE);
        }
        if (bodyAnimationView.getVisibility() == View.VISIBLE) {
            bodyAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation angle, TypedArray attrs, boolean overscrollEnabled) {
        LayoutInflater.from(context).inflate(R.layout.baf_ui_pull_up_to_refresh_lottie_horizontal, this);
        innerLayout = findViewById(R.id.inner_layout);
        animationView = innerLayout.findViewById(R.id.pull_to_refresh_image);
        bodyAnimationView = innerLayout.findViewById(R.id.pull_to_refresh_body);
        // 内容靠起始侧
        ((FrameLayout.LayoutParams) innerLayout.getLayoutParams()).gravity = Gravity.START;
        // Runs before any asset is loaded, so it only cancels an idle view.
        stopAnimating();
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // The scale is not used; each pull call just makes the main view visible.
        animationView.setVisibility(VISIBLE);
    }

    @Override
    public int getContentSize() {
        // Width along the horizontal axis; 0 until innerLayout has been laid out.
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


    }

    @Override
    public void refreshing() {
        refreshingImpl();
    }

    @Override
    protected void refreshingImpl() {
        // Rewinding first makes every refresh start from the first frame instead of where the last
        // cancel left it.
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
    public void stopAnimating() {
        stopAnimatingImpl();
    }

    @Override
    protected void stopAnimatingImpl() {
        // cancelAnimation leaves the current frame showing; the next refresh rewinds it.
        animationView.cancelAnimation();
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
