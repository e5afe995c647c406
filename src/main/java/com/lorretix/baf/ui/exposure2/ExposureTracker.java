/*
 * Decides when a view counts as exposed and how long each exposure lasts, from binding, attach,
 * window, hidden and user-hint events. Each event either ends a running exposure at once or sets a
 * flag and checks for a start, some through a delayed main-thread check. A start needs every flag
 * in canExpose plus a non-empty local visible rect, and the host view, when Exposable, receives
 * start and end with the currently bound data and position.
 */
package com.lorretix.baf.ui.exposure2;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import exposure.ExposureViewWrapperExposureListener;

/**
 * Tracks when the wrapped view becomes visible and hidden again; the int passed as
 * exposureFrom is the code of the event that triggered the check.
 */
public class ExposureTracker implements Exposable  {
    /**
     * Main-looper handler, so delayed checks run on the UI thread; detach removes all its pending
     * posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect visibleRect = new Rect();

    private View view;
    private boolean userVisible = true;
    private boolean exposed = false;
    private boolean attached = false;
    private boolean focused = false;
    /**
     * Set only inside a delayed check, so nothing can start before the first post-bind,
     * post-attach or post-hint delay has run.
     */
    private boolean ready = false;
    private boolean windowVisible = true;

    private Object data;
    private int position = -1;
    private long exposureStartTime;

    public ExposureTracker(View view) {
        this.view = view;
    }

    private boolean canExpose() {
        return attached && ready && focused && userVisible && windowVisible && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Schedules nothing unless attached and focused; focused is set only by bindData, so attach
     * before any binding posts no check.
     */
    private void postExposureCheck(final int exposureFrom, long delay) {

        if (attached && focused) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    checkExposureStart(exposureFrom);
                }
            }, delay);
        }
    }

    private void checkExposureEnd(int exposureFrom, boolean checkVisibleRect) {
        // With checkVisibleRect false, as on detach or a false user hint, the end fires without
        // reading the visible rect.
        if (canExpose() && exposed && (!checkVisibleRect || view.getLocalVisibleRect(visibleRect))) {
            onExposureEnd(data, position, exposureFrom, System.currentTimeMillis() - exposureStartTime);
        }
    }

    private void checkExposureStart(int exposureFrom) {
        if (canExpose() && !exposed && view.getLocalVisibleRect(visibleRect)) {
            onExposureStart(data, position, exposureFrom);
        }
    }

    @Override
    public void bindData(Object data, int position) {
        // Ends the previous item's exposure before data and position change, because the end
        // callback reports the stored fields.
        checkExposureEnd(6, true);
        this.focused = true;
        this.data = data;
        this.position = position;
        // Example: bound at time t while attached, the check at t+500 ms sets ready and may start;
        // an end at t+2500 reports 2000 ms.
        postExposureCheck(6, 500L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            userVisible = true;
            postExposureCheck(3, 0L);
        } else {
            checkExposureEnd(3, true);
            userVisible = false;
        }
    }

    @Override
    public void onExposureEnd(Object data, int position, int exposureFrom, long exposureDuration) {
        exposed = false;


        if(view instanceof  Exposable){
            ((Exposable)view).onExposureEnd(this.data, this.position, exposureFrom, exposureDuration);
        }
    }

    @Override
    public final void onExposureStart(Object data, int position, int exposureFrom) {

        exposureStartTime = System.currentTimeMillis();
        exposed = true;
        if(view instanceof  Exposable){
            ((Exposable)view).onExposureStart(this.data, this.position, exposureFrom);
        }
    }

    @Override
    public void onAttachedToWindow(){
        attached = true;
        postExposureCheck(1, 500L);
    }

    @Override
    public void onDetachedFromWindow(){
        // Runs before attached is cleared, because canExpose requires attached.
        checkExposureEnd(2, false);
        handler.removeCallbacksAndMessages(null);
        attached = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus){
        if (hasWindowFocus) {
            windowVisible = true;
            // No delay here, so this starts an exposure only if an earlier delayed check already
            // set ready.
            checkExposureStart(2);
        } else {
            checkExposureEnd(2, true);
            windowVisible = false;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility){
        if (visibility == View.VISIBLE) {
            windowVisible = true;
            checkExposureStart(2);
        } else {
            checkExposureEnd(2, true);
            windowVisible = false;
        }
    }

    @Override
    public void setExposureViewWrapperExposureListener(ExposureViewWrapperExposureListener exposureViewWrapperExposureListener) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            userVisible = true;
            postExposureCheck(4, 300L);
        } else {
            checkExposureEnd(4, false);
            userVisible = false;
        }
    }
}
