/*
 * A frame sized at construction to at least the status bar's height and the screen's width, both
 * read from DensityUtil. The shorter constructors pass null attributes and a zero style down to
 * the full one.
 */
package com.lorretix.business.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import device.DensityUtil;

public class BizStatusBar extends FrameLayout {

    public BizStatusBar(Context context) {
        this(context, null);
    }

    public BizStatusBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BizStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the overlay on, a black foreground at alpha 102 out of 255 dims the frame's
        // content.
        if (isOverlayEnabled()) {
            setAlpha(1.0F);
            ColorDrawable dimmer = new ColorDrawable(Color.BLACK);
            dimmer.setAlpha(102);
            setForeground(dimmer);
        }
        setMinimumHeight(DensityUtil.getStatusBarHeight(context));
        setMinimumWidth(DensityUtil.getScreenWidth(context));
    }

    private boolean isOverlayEnabled() {
        return false;
    }

    @Override
    public void setAlpha(float a) {
        if (!isOverlayEnabled()) {
            super.setAlpha(a);
        }
    }
}
