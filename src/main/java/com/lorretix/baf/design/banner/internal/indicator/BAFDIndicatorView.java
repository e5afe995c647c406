package com.lorretix.baf.design.banner.internal.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page indicator of the BAF banners, as the recommend layouts place it (nothing sets its pages
 * yet).
 */
public class BAFDIndicatorView extends View {
    public BAFDIndicatorView(Context context) {
        this(context, null);
    }

    public BAFDIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BAFDIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
