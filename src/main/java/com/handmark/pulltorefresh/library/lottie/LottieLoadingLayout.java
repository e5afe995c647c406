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
 * A loading layout of two Lottie views stacked in the centre: p, the pull/refresh animation, and
 * q, a body animation that subclasses show when they need it.
 */
public abstract class LottieLoadingLayout extends LoadingLayout {
    protected LottieAnimationView p;
    protected LottieAnimationView q;

    public LottieLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
    }

    @Override
    protected void initViews(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        p = new LottieAnimationView(context);
        q = new LottieAnimationView(context);
        q.setVisibility(View.GONE);
        addView(p, new LayoutParams(size, size, Gravity.CENTER));
        addView(q, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void hideAllViews() {
        if (p.getVisibility() == View.VISIBLE) {
            p.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showInvisibleViews() {
        if (p.getVisibility() == View.INVISIBLE) {
            p.setVisibility(View.VISIBLE);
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
