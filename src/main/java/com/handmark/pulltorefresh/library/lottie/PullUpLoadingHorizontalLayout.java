package com.handmark.pulltorefresh.library.lottie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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
        // animationView is assigned in b and must be non-null here. A field initializer would
        // overwrite the value b set.
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
        animationView.setAnimation("ptr/loading_more.json");
        animationView.loop(true);
    }

    @Override
    public void a() {
        // Only VISIBLE views become INVISIBLE, and u restores only INVISIBLE ones, so a GONE view
        // stays GONE.
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.INVISIBLE);
        }
        if (bodyAnimationView.getVisibility() == View.VISIBLE) {
            bodyAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void b(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation angle, TypedArray attrs, boolean overscrollEnabled) {
        LayoutInflater.from(context).inflate(R.layout.baf_ui_pull_up_to_refresh_lottie_horizontal, this);
        innerLayout = findViewById(R.id.inner_layout);
        animationView = innerLayout.findViewById(R.id.pull_to_refresh_image);
        bodyAnimationView = innerLayout.findViewById(R.id.pull_to_refresh_body);
        // 8388611 即 Gravity.START，内容靠起始侧
        ((FrameLayout.LayoutParams) innerLayout.getLayoutParams()).gravity = 8388611;
        s();
    }

    @Override
    protected void f(float scaleOfLayout) {
        // The scale is ignored; any call just shows the head view.
        animationView.setVisibility(VISIBLE);
    }

    @Override
    public int getContentSize() {
        // Width, because this layout is measured horizontally; 0 before the first layout.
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
    protected void l() {


    }

    @Override
    public void m() {
        n();
    }

    @Override
    protected void n() {
        // Rewound to 0 so every call plays from the start.
        animationView.setProgress(0);
        LottieViewHelper.playAnimation(animationView);
    }

    @Override
    protected void p() {
        animationView.setVisibility(VISIBLE);
    }

    @Override
    protected void r() {

    }

    @Override
    public void s() {
        t();
    }

    @Override
    protected void t() {
        animationView.cancelAnimation();
    }

    @Override
    public void u() {
        if (View.INVISIBLE == animationView.getVisibility()) {
            animationView.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == bodyAnimationView.getVisibility()) {
            bodyAnimationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void d(float scaleOfLayout) {
        f(scaleOfLayout);
    }

    @Override
    protected void e(Drawable imageDrawable) {

    }
}
