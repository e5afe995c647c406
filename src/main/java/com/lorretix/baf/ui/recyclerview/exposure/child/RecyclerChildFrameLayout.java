/*
 * A FrameLayout carrying the ChildExposureHost contract by forwarding each exposure setter, with
 * its argument as given, to the exposureHost delegate.
 */
package com.lorretix.baf.ui.recyclerview.exposure.child;

import exposure.ChildExposureListener;
import exposure.ChildPercentExposureListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecyclerChildFrameLayout<T> extends FrameLayout implements ChildExposureHost {
    /**
     * All exposure state lives behind this delegate, not in the layout.
     */
    private ChildExposureHost exposureHost;

    /**
     * 设置子布局曝光监听器
     */
    @Override
    public void setOnChildExposureListener(final ChildExposureListener listener) {
        // Null listeners are passed through too; nothing is filtered here.
        exposureHost.setOnChildExposureListener(listener);
    }

    /**
     * 设置是否为水平滚动
     */
    @Override
    public void setOnChildOrientation(final boolean isHorizontal) {
        exposureHost.setOnChildOrientation(isHorizontal);
    }

    /**
     * 设置百分比曝光监听器
     */
    @Override
    public void setOnChildPercentExposureListener(final ChildPercentExposureListener listener) {
        exposureHost.setOnChildPercentExposureListener(listener);
    }

    protected RecyclerChildFrameLayout() {
        super(null);
    }

    public RecyclerChildFrameLayout(final Context context) {
        super(context);
    }

    public RecyclerChildFrameLayout(final Context context, final AttributeSet attrs) {
        // Inflation from XML goes through this form.
        super(context, attrs);
    }

    /**
     * defStyleAttr names a theme attribute that supplies default style values, and is passed
     * straight on to FrameLayout.
     */
    public RecyclerChildFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
