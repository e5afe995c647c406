/*
 * Base class for the header and footer views that PullToRefreshBase scrolls into view and drives
 * through its refresh states. PullToRefreshBase calls onPull with the pulled fraction on each
 * move, and calls the state steps as its state changes. Most text and label setters are empty
 * hooks, and both drawable setters lead into onLoadingDrawableSet.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The header or footer shown while a PullToRefreshBase is pulled. The public steps (onPull,
 * pullToRefresh, releaseToRefresh, refreshing, reset, stopAnimating) call the protected *Impl
 * ones each layout implements.
 */
public abstract class LoadingLayout extends FrameLayout {
    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        // initViews runs inside this constructor, before any subclass field initialisers, so
        // implementations must not rely on their own fields already being set.
        initViews(context, mode, scrollDirection, attrs, overscrollEnabled);
    }

    /** Builds the views. */
    protected abstract void initViews(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean overscrollEnabled);

    /** Whether this layout handles the given mode itself. */
    protected boolean c(boolean pullToRefreshEnabled, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection) {
        return false;
    }

    /** Hides the visible views. */
    public void hideAllViews() {
    }

    /** Shows the views hideAllViews() hid. */
    public void showInvisibleViews() {
    }

    /** Pulled to scale (1 = the layout's full size). */
    public void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public void g(float scaleOfLayout) {
        h(scaleOfLayout);
    }

    public void pullToRefresh() {
        pullToRefreshImpl();
    }

    public void refreshing() {
        refreshingImpl();
    }

    public void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public void reset() {
        resetImpl();
    }

    /**
     * A RESET in PullToRefreshBase calls this on both layouts, after reset.
     */
    public void stopAnimating() {
        stopAnimatingImpl();
    }

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void h(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected abstract void stopAnimatingImpl();

    protected abstract void onLoadingDrawableSet(Drawable drawable);

    protected abstract int getDefaultDrawableResId();

    /**
     * Size along the scroll axis: the width for HORIZONTAL and the height otherwise. It is 0
     * before layout.
     */
    public int getContentSize() {
        return scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    /**
     * Defaults to the full content size; subclasses may override it to return a different
     * distance.
     */
    public int getRefreshHeight() {
        return getContentSize();
    }

    public void setHeight(int height) {
        // Changes the existing layout params in place, so the view must already have them, as it
        // does once added to PullToRefreshBase.
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setHeaderPullAnimation(String animationName) {
    }

    /**
     * Both drawable setters go to the same hook, so setting a pull drawable replaces a loading
     * drawable and the reverse.
     */
    public void setLoadingDrawable(Drawable imageDrawable) {
        onLoadingDrawableSet(imageDrawable);
    }

    public void setPullDrawable(Drawable imageDrawable) {
        onLoadingDrawableSet(imageDrawable);
    }

    public void setPullAnimationEnabled(boolean enabled) {
    }

    /**
     * Passes the label on to setSubHeaderText, which does nothing here unless a subclass overrides
     * it.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        setSubHeaderText(label);
    }

    public void setPullLabel(CharSequence pullLabel) {
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    public void setSlideText(String text) {
    }

    public void setSubHeaderText(CharSequence label) {
    }

    public void setSubTextAppearance(int value) {
    }

    public void setSubTextColor(ColorStateList color) {
    }

    public void setTextAppearance(int value) {
    }

    public void setTextColor(ColorStateList color) {
    }

    public void setTextSize(float size) {
    }

    public void setTextTypeface(Typeface tf) {
    }
}
