/*
 * A FrameLayout tab title that hosts up to three children: an inner pager title view, a free
 * custom view and a badge view. Each attach method first removes the previous child of that kind
 * before adding the new one. Pager callbacks go to the inner title. onEnter and onLeave first
 * reapply the bottom pivot when that flag is set, so scaling through setCustomScaleX/Y grows from
 * the bottom edge. With autoCancelBadge set, selecting the tab detaches the badge. When a badge is
 * present, each layout pass logs computed positions of the inner title or the custom view.
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pager.IMeasurablePagerTitleView;
import navigator.IPagerTitleView;

import badge.BadgeRule;

import listener.OnTabMoveListener;

import app.event.LogUtil2;

/**
 * 可以自定义内部标题View、自定义View和角标的标题View
 */
public class BAFCustomPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    private static final String TAG = BAFCustomPagerTitleView.class.getSimpleName();

    /**
     * Gets every selection and scroll callback. It is added to the view hierarchy only when it is
     * also a View.
     */
    private IPagerTitleView innerPagerTitleView;
    private View customView;
    /**
     * FrameLayout draws children in the order they were added, so the badge sits above the other
     * children only when it is attached after them.
     */
    private View badgeView;
    
    private LinearLayout.LayoutParams customLayoutParams;
    /**
     * Read again on every onEnter and onLeave, so setting it once keeps the pivot fixed as the
     * child sizes change.
     */
    private boolean customScaleBottomPivot; // 自定义全局缩放的缩放中心在下方

    /**
     * When true, onSelected calls setBadgeView(null). The badge stays gone until another one is
     * attached.
     */
    private boolean autoCancelBadge; // 是否在选中时自动移除角标

    /**
     * All four start at zero. onAttachedToWindow applies them only when at least one of them is
     * non-zero.
     */
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;


    public BAFCustomPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 依附内部的标题View
     *
     * @param innerPagerTitleView 内部的标题View
     * @param lp                  可以为null.为null时候 新建fill_parent的LayoutParams
     */
    public void attachInnerPagerTitleView(IPagerTitleView innerPagerTitleView, LayoutParams lp) {
        // Attaching the same instance again returns before any remove or add, so the child keeps
        // its place in the drawing order. Attaching null when none is held also returns here.
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        // instanceof is false for null and for non-View titles, so only a View that was actually
        // added is removed.
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        // A title that is not a View is still stored and still receives callbacks, but it never
        // becomes a child.
        if (this.innerPagerTitleView instanceof View) {
            if (lp == null) {
                // The default FrameLayout params fill this frame in both directions.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addView((View) this.innerPagerTitleView, lp);
        }
        LogUtil2.logDebug(TAG, "setInnerPagerTitleView: ");
    }

    /**
     * 依附到自定义View
     *
     * @param customView 自定义View
     * @param lp         可以为null.为null时候 新建fill_parent的LayoutParams
     */
    public void attachCustomView(View customView, LayoutParams lp) {
        if (this.customView == customView) {
            return;
        }
        // The old custom view must be removed before the field is overwritten, otherwise it would
        // stay in the frame with no reference to it.
        if (this.customView != null) {//先移除之前的
            removeView(this.customView);
        }
        this.customView = customView;
        if (this.customView != null) {
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addView(this.customView, lp);
        }
        LogUtil2.logDebug(TAG, "setCustomView: ");
    }

    /**
     * 角标控件（依附到自身上）
     *
     * @param badgeView 角标控件
     * @param lp        可以为null.为null时候 新建wrap_content
     */
    public void attachBadgeView(View badgeView, LayoutParams lp) {
        // Passing null when no badge is held falls through, but it removes nothing and adds
        // nothing.
        if (this.badgeView != null
                && this.badgeView == badgeView) {
            return;
        }

        if (this.badgeView != null) {//先移除之前的
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (this.badgeView != null) {
            if (lp == null) {
                // With wrap_content and no gravity, FrameLayout places the badge at the top-start
                // corner unless the caller passes its own params.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addView(this.badgeView, lp);
        }
        LogUtil2.logDebug(TAG, "setBadgeView: ");
    }

    /**
     * 内部的标题View
     */
    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public LinearLayout.LayoutParams getCustomLayoutParams() {
        return customLayoutParams;
    }

    public void setCustomLayoutParams(LinearLayout.LayoutParams customLayoutParams) {
        this.customLayoutParams = customLayoutParams;
    }

    /**
     * The content bounds are this frame's own edges in parent coordinates, not the bounds of the
     * inner text.
     */
    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stored margins are applied only when any is non-zero and the parent gives LinearLayout
        // params. Any other parent type keeps its own margins.
        ViewGroup.LayoutParams lpGroup = getLayoutParams();
        if (lpGroup instanceof LinearLayout.LayoutParams
                && (mMarginLeft | mMarginTop | mMarginRight | mMarginBottom) != 0) {
            ((LinearLayout.LayoutParams) lpGroup).setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The layout of children is left to FrameLayout. The code below only computes values for
        // the log.
        super.onLayout(changed, left, top, right, bottom);
        //有角标时计算内部标题View（或自定义View）的位置信息并输出日志
        if (innerPagerTitleView instanceof View && badgeView != null) {
            // Slots 0-3 hold the child frame, 4-7 the content bounds, 8-9 half the width and
            // height, 10-11 half the content left and top, and 12-13 the midpoints between content
            // right/bottom and frame right/bottom. Example: frame 0,0,100,40 and content
            // 20,10,80,30 give 50,20,10,5,90,35.
            int[] position = new int[14];
            View view = (View) innerPagerTitleView;
            position[0] = view.getLeft();
            position[1] = view.getTop();
            position[2] = view.getRight();
            position[3] = view.getBottom();
            if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView contentPositionDataProvider = (IMeasurablePagerTitleView) innerPagerTitleView;
                position[4] = contentPositionDataProvider.getContentLeft();
                position[5] = contentPositionDataProvider.getContentTop();
                position[6] = contentPositionDataProvider.getContentRight();
                position[7] = contentPositionDataProvider.getContentBottom();
            } else {
                // Without content bounds the frame is copied, so slots 12-13 come out equal to the
                // frame's right and bottom.
                for (int i = 4; i < 8; i++) {
                    position[i] = position[i - 4];
                }
            }

            position[8] = view.getWidth() / 2;
            position[9] = view.getHeight() / 2;

            position[10] = position[4] / 2;
            position[11] = position[5] / 2;

            position[12] = position[6] + (position[2] - position[6]) / 2;
            position[13] = position[7] + (position[3] - position[7]) / 2;

            LogUtil2.logDebug(TAG, "onLayout  mInnerPagerTitleView : position[0]:" + position[0] + ",position[1]:" + position[1] + ",position[2]:" + position[2] + ",position[3]:" + position[3] + ",position[4]:" + position[4] + ",position[5]:" + position[5] + ",position[6]:" + position[6] + ",position[7]:" + position[7] + ",position[8]:" + position[8] + ",position[9]:" + position[9] + ",position[10]:" + position[10] + ",position[11]:" + position[11] + ",position[12]:" + position[12] + ",position[13]:" + position[13]);
        } else if (customView != null && badgeView != null) {
            int[] position = new int[14];
            View view = customView;
            position[0] = view.getLeft();
            position[1] = view.getTop();
            position[2] = view.getRight();
            position[3] = view.getBottom();
            for (int i = 4; i < 8; i++) {
                position[i] = position[i - 4];
            }

            position[8] = view.getWidth() / 2;
            position[9] = view.getHeight() / 2;

            position[10] = position[4] / 2;
            position[11] = position[5] / 2;

            position[12] = position[6] + (position[2] - position[6]) / 2;
            position[13] = position[7] + (position[3] - position[7]) / 2;

            LogUtil2.logDebug(TAG, "onLayout  mCustomView : position[0]:" + position[0] + ",position[1]:" + position[1] + ",position[2]:" + position[2] + ",position[3]:" + position[3] + ",position[4]:" + position[4] + ",position[5]:" + position[5] + ",position[6]:" + position[6] + ",position[7]:" + position[7] + ",position[8]:" + position[8] + ",position[9]:" + position[9] + ",position[10]:" + position[10] + ",position[11]:" + position[11] + ",position[12]:" + position[12] + ",position[13]:" + position[13]);
        } else {
            LogUtil2.logDebug(TAG, "onLayout: else");
        }

    }

    public View getBadgeView() {
        return badgeView;
    }

    public BadgeRule getXBadgeRule() {
        return null;
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {

    }

    public BadgeRule getYBadgeRule() {
        return null;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {

    }

    public void setBadgeView(View badgeView) {
        attachBadgeView(badgeView, null);
    }

    //设置角标隐藏或展示
    public void setBadgeViewVisibility(int visibility) {
        // Only visibility changes. The badge stays attached with its layout params.
        if (badgeView != null) {
            badgeView.setVisibility(visibility);
        }
    }

    /**
     * Passing false leaves any pivot set earlier in place. Pivots are only written while the flag
     * is true.
     */
    public void setCustomScaleBottomPivot(boolean customScaleBottomPivot) {
        this.customScaleBottomPivot = customScaleBottomPivot;
        if (customScaleBottomPivot) {

            // Before the first layout the width is 0, and a pivot from zero sizes would be
            // meaningless. The next onEnter or onLeave applies it once the size is known.
            if (customView != null && customView.getWidth() > 0) {
                customView.setPivotX(customView.getWidth() / 2f);
                customView.setPivotY(customView.getHeight());
            }

            if (innerPagerTitleView instanceof TextView) {
                TextView textView = (TextView) innerPagerTitleView;
                if (textView.getWidth() > 0) {
                    // Example: height 40 and baseline 30 gives 30 > 20 and 30 < 40, so the pivot
                    // is 30. A baseline of 15 (above centre) or -1 (no baseline) gives a pivot of
                    // 40.
                    int baseline = textView.getBaseline();
                    int bottom = textView.getHeight();
                    textView.setPivotX(textView.getWidth() / 2f);
                    if (baseline > bottom / 2f && baseline < bottom) {
                        textView.setPivotY(baseline);   // 有baseline，且baseline越底部，baseline就越大，最大为接近bottom，这样字小的时候基本就是底部中心不变
                    } else {
                        textView.setPivotY(bottom); // 没有baseline，基线接近底部，或者基线超出中心，baseline就是设置成bottom
                    }
                }
            } else if (innerPagerTitleView instanceof View) {
                View view = (View) innerPagerTitleView;
                if (view.getWidth() > 0) {
                    view.setPivotX(view.getWidth() / 2f);
                    view.setPivotY(view.getHeight());
                }
            }
        }
    }

    /**
     * 统一scaleX缩放
     *
     * @param scale
     */
    public void setCustomScaleX(float scale) {
        // The custom view and the inner title are scaled together. The badge keeps its size.
        if (customView != null) {
            customView.setScaleX(scale);
        }
        if (innerPagerTitleView instanceof View) {
            ((View) innerPagerTitleView).setScaleX(scale);
        }
    }

    /**
     * 统一scaleY缩放
     *
     * @param scale
     */
    public void setCustomScaleY(float scale) {
        if (customView != null) {
            customView.setScaleY(scale);
        }
        if (innerPagerTitleView instanceof View) {
            ((View) innerPagerTitleView).setScaleY(scale);
        }
    }

    /**
     * 使用默认布局参数设置自定义View
     * 如果要自己设置布局属性 使用attachCustomView(view, FrameLayout.LayoutParams)
     */
    public void setCustomView(View customView) {
        attachCustomView(customView, null);
    }

    public void setOnTabMoveListener(OnTabMoveListener tabMoveListener) {
    }

    public void setCustomViewVisibility(int visibility) {
        if (customView != null) {
            customView.setVisibility(visibility);
        }
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        attachInnerPagerTitleView(innerPagerTitleView, null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // With no inner title, selection changes have no effect on text.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {// 进入
        // Reapplied on every scroll step because the child sizes may have changed since the last
        // call, for example after a text size change.
        setCustomScaleBottomPivot(customScaleBottomPivot);
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }

        // Runs after the inner title has updated, so the badge is removed only once the tab is
        // styled as selected.
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {// 离开
        setCustomScaleBottomPivot(customScaleBottomPivot);
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

}
