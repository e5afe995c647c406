package com.lorretix.baf.ui.recyclerview.exposure.child;

import exposure.ChildPercentExposureListener;

import exposure.ChildExposureListener;

/**
 * 子布局曝光功能监听
 */
 interface ChildExposureHost {

    /**
     * 设置子布局曝光监听器
     */
    void setOnChildExposureListener(ChildExposureListener listener);

    /**
     * 设置是否为水平滚动
     */
    void setOnChildOrientation(boolean isHorizontal);

    /**
     * 设置百分比曝光监听器
     */
    void setOnChildPercentExposureListener(ChildPercentExposureListener percent);
}
