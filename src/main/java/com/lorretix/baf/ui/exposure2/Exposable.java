/*
 * Declares the callbacks an exposure tracker and its host views share: data binding, window and
 * visibility lifecycle hooks, and start and end notices carrying the bound data, position, a
 * trigger code and, for end, the elapsed milliseconds.
 */
package com.lorretix.baf.ui.exposure2;

import exposure.ExposureViewWrapperExposureListener;

interface Exposable {

    void bindData(Object data, int position);

    void onHiddenChanged(boolean hidden);

    void onExposureEnd(Object data, int position, int exposureFrom, long exposureDuration);

    void onExposureStart(Object data, int position, int exposureFrom);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onWindowVisibilityChanged(int visibility);

    void setExposureViewWrapperExposureListener(ExposureViewWrapperExposureListener exposureViewWrapperExposureListener);

    void setUserVisibleHint(boolean isVisibleToUser);

}
