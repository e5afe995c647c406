/*
 * A LinearLayout whose exposure tracking lives in an ExposureTracker created over this view. Data
 * binding and visibility hints pass through unchanged, and each lifecycle override calls the
 * superclass before forwarding. When the tracker sees an exposure begin or end it calls this
 * layout's onExposureStart or onExposureEnd, both empty here so that a subclass can react by
 * overriding them.
 */
package com.lorretix.baf.ui.exposure2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import exposure.ExposureViewWrapperExposureListener;

public class ExposureLinearLayout2<T> extends LinearLayout implements Exposable  {
    private Exposable delegate;


    public ExposureLinearLayout2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this lets the tracker test this view's visibility and visible rect and deliver
        // start and end callbacks to it.
        delegate = new ExposureTracker(this);
    }

    @Override
    public void bindData(Object data, int position) {
        delegate.bindData(data, position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        delegate.onHiddenChanged(hidden);
    }

    /**
     * The duration runs from the tracker's last start; data and position are the tracker's bound
     * values.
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
}
