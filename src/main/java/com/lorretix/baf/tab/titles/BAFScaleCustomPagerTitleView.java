/*
 * Scales the hosted title and custom view as the pager scrolls. The base onEnter and onLeave run
 * first, then setCustomScaleX/Y apply a scale interpolated from enterPercent. scaleType picks
 * between an enlarged style (1) and a shrunk style (anything else).
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选中时按比例缩放的标题View
 */

public class BAFScaleCustomPagerTitleView extends BAFCustomPagerTitleView {

    private int scaleType;//1为选中放大样式，其它为缩小样式

    //选中最大值
    private float scaleLarge = 1.0f;

    //选中最小值
    private float scaleSmall = 1.0f;

    public BAFScaleCustomPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if (scaleType == 1) {
            // Enlarged style: at p=0 the scale is scaleLarge, at p=1 it is 1. Example: scaleLarge
            // 1.2 and p 0.5 give 1.2 - 0.2 * 0.5 = 1.1.
            float scale = scaleLarge + (1.0f - scaleLarge) * (1 - enterPercent);
            setCustomScaleX(scale);
            setCustomScaleY(scale);
        } else {
            // Shrunk style: the scale rises from scaleSmall at p=0 to 1 at p=1. Example: 0.8 and p
            // 0.5 give 0.9.
            setCustomScaleX(scaleSmall + (1.0f - scaleSmall) * enterPercent);
            setCustomScaleY(scaleSmall + (1.0f - scaleSmall) * enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onLeave(index, totalCount, enterPercent, leftToRight);
        if (scaleType == 1) {
            // Enlarged style while leaving: the scale moves from scaleLarge at p=0 to 1 at p=1.
            float scale = scaleLarge + (1.0f - scaleLarge) * enterPercent;
            setCustomScaleX(scale);
            setCustomScaleY(scale);
        } else {
            // Shrunk style while leaving: the scale moves from 1 at p=0 to scaleSmall at p=1.
            // Example: 0.8 and p 0.25 give 0.95.
            setCustomScaleX(1.0f + (scaleSmall - 1.0f) * enterPercent);
            setCustomScaleY(1.0f + (scaleSmall - 1.0f) * enterPercent);
        }
    }

    public float getScale() {
        return scaleType == 1 ? scaleLarge : scaleSmall;
    }

    /**
     * @param type 类型 1表示放大样式，其它为缩小样式
     */
    public void setScaleType(int type) {
        this.scaleType = type;
    }
}
