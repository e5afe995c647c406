/*
 * ViewPager whose touch paging stays off until setSlide(true) is called. Both touch entry points
 * check the flag and return false when it is off, leaving the events to the parent view.
 */
package com.lorretix.baf.ui.common;

import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Title:可滑动开关的ViewPager
 **/
public class BAFViewPager extends ViewPager {
    private boolean slideEnabled;

    protected BAFViewPager() {
        super(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        if (slideEnabled) {
            try {
                return super.onInterceptTouchEvent(evt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (slideEnabled) {
            try {
                return super.onTouchEvent(evt);
            } catch (Exception e) {
                // As with interception, a failure is printed and the event counts as unhandled.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the two touch methods read this flag.
     */
    public void setSlide(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }
}
