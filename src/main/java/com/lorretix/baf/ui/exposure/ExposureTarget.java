package com.lorretix.baf.ui.exposure;

import android.graphics.Rect;

import exposure.ExposureCallback;

/**
 * Exposure hooks that host views call from their own window lifecycle methods, after the view's
 * own handling, and exposure settings passed through unchanged.
 */
interface ExposureTarget {

    /**
     * Forwards {@link View#onAttachedToWindow()}
     */
    void onAttachedToWindow();

    /**
     * forwarding {@link View#onDetachedFromWindow()}
     */
    void onDetachedFromWindow();


    /**
     * forwarding {@link View#onWindowVisibilityChanged(int)}
     * @param visibility current Window visibility
     */
    void onWindowVisibilityChanged(int visibility);


    void setExposureCallback(ExposureCallback exposureCallback);

    void setExposureWhenVisibleChanged(boolean exposureWhenVisibleChanged);

    void setExposureRect(Rect exposureRect);

}
