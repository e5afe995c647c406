/*
 * A FrameLayout that routes binding, hidden-state, user-hint and view lifecycle events to an
 * ExposureTracker wrapping itself, calling the superclass first for lifecycle hooks. The tracker
 * decides when an exposure starts or ends and then calls this view's onExposureStart and
 * onExposureEnd, since the layout implements Exposable. Both are empty here, so behaviour on
 * exposure comes from a subclass that overrides them.
 */
package com.lorretix.baf.ui.exposure2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import exposure.ExposureViewWrapperExposureListener;

public class ExposureFrameLayout2<T> extends FrameLayout implements Exposable {
    private Exposable delegate;

    @Override
    public void bindData(Object data, int position) {
        delegate.bindData(data, position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        delegate.onHiddenChanged(hidden);
    }

    /**
     * Reached from the tracker after it clears its exposed flag; the data and position are those
     * last passed to bindData.
     */
    @Override
    public void onExposureEnd(Object data, int position, int exposure_from, long durationMillis) {

    }

    @Override
    public void onExposureStart(Object data, int position, int exposure_from) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        delegate.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        delegate.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setExposureViewWrapperExposureListener(ExposureViewWrapperExposureListener exposureViewWrapperExposureListener) {
        delegate.setExposureViewWrapperExposureListener(exposureViewWrapperExposureListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        delegate.setUserVisibleHint(isVisibleToUser);
    }

    protected ExposureFrameLayout2() {
        super(null);
    }

    /**
     * Only this constructor creates the tracker, passing this view so the tracker can check
     * visibility and call back.
     */
    public ExposureFrameLayout2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new ExposureTracker(this);
    }
}
