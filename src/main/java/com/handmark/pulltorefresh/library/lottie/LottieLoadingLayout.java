/*
 * Builds a loading layout from two equal-sized Lottie views and toggles only the main view in
 * hideAllViews and showInvisibleViews. The drawable hooks are empty, so loading and pull drawables
 * have no effect. Animation for each refresh state is left to subclasses.
 */
package com.handmark.pulltorefresh.library.lottie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A loading layout of two Lottie views stacked in the centre: animationView, the pull/refresh animation, and
 * bodyAnimationView, a body animation that subclasses show when they need it.
 */
public abstract class LottieLoadingLayout extends LoadingLayout {
    protected LottieAnimationView animationView;
    protected LottieAnimationView bodyAnimationView;

    public LottieLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
    }

    @Override
    protected void initViews(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        // 56 dp converted to pixels, so at density 3.0 each view is 168 px square.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        animationView = new LottieAnimationView(context);
        bodyAnimationView = new LottieAnimationView(context);
        bodyAnimationView.setVisibility(View.GONE);
        addView(animationView, new LayoutParams(size, size, Gravity.CENTER));
        addView(bodyAnimationView, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void hideAllViews() {
        // Only a VISIBLE view is hidden and only an INVISIBLE one is restored, so a view set GONE
        // elsewhere stays GONE through both calls.
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showInvisibleViews() {
        if (animationView.getVisibility() == View.INVISIBLE) {
            animationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }
}
