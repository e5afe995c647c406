/*
 * LinearLayout that adds exposure reporting through a delegate target. Lifecycle callbacks call
 * super first and then the delegate. Each exposure setter hands its argument straight to the
 * delegate, which must be set before attach or any setter call.
 */
package com.lorretix.baf.ui.exposure;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import exposure.ExposureCallback;

public class ExposureLinearLayout<T> extends LinearLayout implements ExposureTarget {
    private ExposureTarget delegate;

    /**
     * Overrides View's protected method as public to satisfy ExposureTarget.
     */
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
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        delegate.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setExposureCallback(ExposureCallback exposureCallback) {
        this.delegate.setExposureCallback(exposureCallback);
    }

    @Override
    public void setExposureWhenVisibleChanged(boolean exposureWhenVisibleChanged) {
        this.delegate.setExposureWhenVisibleChanged(exposureWhenVisibleChanged);
    }

    @Override
    public void setExposureRect(@NonNull Rect exposureRect) {
        // The rect is passed as given; the delegate decides how to use it.
        this.delegate.setExposureRect(exposureRect);
    }

    protected ExposureLinearLayout() {
        super(null);
    }

    public ExposureLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
