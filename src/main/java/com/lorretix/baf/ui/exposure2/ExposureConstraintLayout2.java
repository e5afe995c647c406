/*
 * A ConstraintLayout that hands exposure tracking to an ExposureTracker built around itself.
 * Binding, hidden-state and user-hint calls go straight to the tracker, while the view lifecycle
 * overrides run the superclass first and then forward. Because this class is itself Exposable, the
 * tracker calls back into its onExposureStart and onExposureEnd, which are empty here; a subclass
 * overrides them to act on exposures.
 */
package com.lorretix.baf.ui.exposure2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import exposure.ExposureViewWrapperExposureListener;

public class ExposureConstraintLayout2<T> extends ConstraintLayout implements Exposable {
    private Exposable delegate;


    public ExposureConstraintLayout2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The tracker keeps this view to read its visibility and local visible rect and to send
        // start and end callbacks back to it.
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
     * Called by the tracker with its stored data and position, not the caller's, and the
     * milliseconds since the matching start.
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
