/*
 * Builds a horizontal row of wheels from a WheelAdapter, one for each index, and links each wheel
 * back to the adapter. Scroll-state changes from all wheels share one counter, so the adapter's
 * formatter hears one start when the first wheel moves and one stop when the last one halts.
 */
package com.lorretix.baf.design.picker.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import app.picker2.WheelAdapter;
import app.wheel.WheelItem;

/**
 * A row of wheels made by a WheelAdapter: each settled wheel's item goes back to the adapter's
 * bindItem, and the wheels starting and stopping reach the adapter's listener (formatter).
 */
public class BasePickerView extends LinearLayout {
    private WheelAdapter adapter;
    private int scrollingWheels;

    public BasePickerView(Context context) {
        this(context, null);
    }

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Old wheels and their scroll count are cleared before the adapter builds the new set.
        removeAllViews();
        scrollingWheels = 0;
        adapter.clearView(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            WheelView wheel = adapter.createItemView(this, i);
            if (wheel == null) {
                continue;
            }
            // A wheel the adapter has already attached stays where it is; any other wheel gets its
            // own params or an equal share of the width.
            if (wheel.getParent() == null) {
                addView(wheel, wheel.getLayoutParams() != null ? wheel.getLayoutParams() : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            // Final copy, so each listener reports the index of its own wheel.
            final int index = i;
            wheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onItemSelected(WheelView w, Object item, int position) {
                    adapter.bindItem(w, item, index);
                }

                @Override
                public void onScrollStateChanged(WheelView w, boolean scrolling) {
                    onWheelScrolling(scrolling);
                }
            });
        }
    }

    private void onWheelScrolling(boolean scrolling) {
        WheelView.Formatter listener = adapter instanceof WheelItem ? ((WheelItem) adapter).formatter : null;
        // With two wheels: A starts (1, started), B starts (2), A stops (1), B stops (0, stopped).
        // The floor at 0 absorbs a stop that had no start.
        scrollingWheels = Math.max(0, scrollingWheels + (scrolling ? 1 : -1));
        if (listener == null) {
            return;
        }
        if (scrolling && scrollingWheels == 1) {
            listener.onScrollStarted();
        } else if (!scrolling && scrollingWheels == 0) {
            listener.onScrollStopped();
        }
    }
}
