/*
 * Abstract base for a loading layout whose whole look comes from a layout resource chosen by a
 * subclass. The superclass constructor calls initViews, which stores the context, mode,
 * orientation and overscroll flag, inflates getLayoutId() into contentView, attaches it, and only
 * then passes it to initContentView. The public state calls (onPull, pullToRefresh, refreshing,
 * releaseToRefresh, reset, stopAnimating) forward to the protected Impl hooks, so a subclass
 * reacts to pull states by overriding those. The label, text and loading-drawable setters do
 * nothing here, and the reported size is contentView's extent along the scroll axis.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 自定义空布局的上下拉刷新基类
 */
public abstract class EmptyLoadingLayout extends LoadingLayout {

    /**
     * Holds the inflated subclass layout; its width or height, picked by orientation, is the size
     * reported by getContentSize and getRefreshHeight.
     */
    protected View contentView;

    protected Context context;

    protected PullToRefreshBase.Orientation orientation;

    protected PullToRefreshBase.Mode mode;

    protected boolean overscrollEnabled;

    @Override
    public void hideAllViews() {

    }

    @Override
    protected void initViews(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs, boolean overscrollEnabled) {
        this.context = context;
        this.mode = mode;
        this.orientation = orientation;
        this.overscrollEnabled = overscrollEnabled;
        // Inflating with attachToRoot false returns the inflated layout's own root rather than
        // this, with layout params from this parent; addView on the next line does the attaching
        // exactly once.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(contentView);
        // initContentView runs last so the subclass receives a view that is already a child of
        // this layout.
        initContentView(contentView, attrs);
    }

    @Override
    protected boolean c(boolean pullToRefreshEnabled, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection) {
        return false;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {

    }

    /**
     * Forwards to h, which is empty here, so nothing happens unless a subclass overrides h.
     */
    @Override
    public void g(float scaleOfLayout) {
        h(scaleOfLayout);
    }

    @Override
    public int getContentSize() {
        // orientation is assigned only in initViews, and a switch on a null enum throws
        // NullPointerException, so this must not run before initViews. Both sizes are 0 before the first
        // layout pass.
        switch (orientation) {
            case HORIZONTAL:
                return contentView.getWidth();
            case VERTICAL:
            default:
                return contentView.getHeight();
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    protected void h(float scaleOfLayout) {

    }

    @Override
    public void pullToRefresh() {
        pullToRefreshImpl();
    }

    @Override
    public void refreshing() {
        refreshingImpl();
    }

    @Override
    public void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    @Override
    public void reset() {
        resetImpl();
    }

    @Override
    protected void resetImpl() {

    }

    @Override
    public void setHeight(int height) {
        // getLayoutParams is null until this view has been given layout params, so calling this
        // earlier throws NullPointerException; requestLayout makes the new height take effect on
        // the next pass.
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {

    }

    @Override
    public void setPullAnimationEnabled(boolean enabled) {

    }

    @Override
    public void setPullDrawable(Drawable imageDrawable) {
        // onLoadingDrawableSet is empty here, so a subclass that wants the drawable must override
        // that hook.
        onLoadingDrawableSet(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    @Override
    public void stopAnimating() {
        stopAnimatingImpl();
    }

    @Override
    public void setSlideText(String s) {

    }

    @Override
    public void setSubHeaderText(CharSequence label) {

    }

    @Override
    public void setSubTextAppearance(int colorRes) {

    }

    @Override
    public void setSubTextColor(ColorStateList color) {

    }

    @Override
    public void setTextAppearance(int colorRes) {

    }

    @Override
    public void setTextColor(ColorStateList color) {

    }

    @Override
    public void setTextSize(float size) {

    }

    @Override
    public void setTextTypeface(Typeface tf) {

    }

    @Override
    public void showInvisibleViews() {

    }

    @Override
    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    @Override
    public int getRefreshHeight() {
        // For a VERTICAL layout whose contentView is 120 px high this returns 120; it is 0 before
        // the first layout pass.
        return getContentSize();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // setSubHeaderText is empty here, so the label is dropped unless a subclass overrides it.
        setSubHeaderText(label);
    }

    /**
     * Called from initViews while the superclass constructor runs, before subclass field
     * initializers, so an override must not read subclass instance fields.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Called once from initViews, with contentView already attached and the same attrs the
     * constructor received.
     */
    protected abstract void initContentView(View contentView, TypedArray attrs);

    /**
     * The superclass's constructor calls initViews with these arguments, which assigns context, mode
     * and orientation.
     */
    protected EmptyLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        super(context, mode, scrollDirection, attrs, overscrollEnabled);
    }

}
