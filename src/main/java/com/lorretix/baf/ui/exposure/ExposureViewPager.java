/*
 * Paging view that combines the slide switch of BAFViewPager with exposure forwarding, so touch
 * paging still depends on setSlide. Attach, detach and window visibility events run the pager's
 * handling first and then reach the delegate. The setters hand their values straight to the
 * delegate, which must exist before attach or configuration.
 */
package com.lorretix.baf.ui.exposure;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.lorretix.baf.ui.common.BAFViewPager;

import exposure.ExposureCallback;

public class ExposureViewPager<T> extends BAFViewPager implements ExposureTarget {
    private ExposureTarget delegate;

    /**
     * Public to satisfy ExposureTarget; super runs first so the pager is attached before the
     * delegate is notified.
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
        // The rect is handed over as is; this class keeps no exposure state of its own.
        this.delegate.setExposureRect(exposureRect);
    }
}
