/*
 * ConstraintLayout that reports exposure through a delegate. Window attach, detach and visibility
 * events run the layout's own handling first and are then passed to the delegate. The three
 * exposure setters go straight to it. The delegate must be non-null before the view is attached or
 * a setter is called.
 */
package com.lorretix.baf.ui.exposure;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import exposure.ExposureCallback;

public class ExposureConstraintLayout<T> extends ConstraintLayout implements ExposureTarget {
    private ExposureTarget delegate;

    /**
     * Public rather than protected because ExposureTarget declares this method, and interface
     * methods are public.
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
        // The window visibility value reaches the delegate unchanged, after the layout has handled
        // it.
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
        this.delegate.setExposureRect(exposureRect);
    }

    protected ExposureConstraintLayout() {
        super(null);
    }

    public ExposureConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
