/*
 * A simple pager title with a rounded GradientDrawable background. Its fill colour switches
 * between a normal and a selected colour on deselection and selection. One drawable instance is
 * kept, recoloured and set again each time. Margins given to setLayoutMargins are applied to
 * LinearLayout params at once if present, and again on every attach.
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorretix.apps.mikapad.R;

import device.DensityUtil;

/**
 * 带圆角背景的 Title
 */
public class BAFWrapTitleView extends BAFSimplePagerTitleView {

    private float radius; // 圆角弧度
    private GradientDrawable backgroundDrawable; // 背景
    private int normalColor, selectedColor; // 标题的背景颜色
    private int marginLeft, marginTop, marginRight, marginBottom;

    public BAFWrapTitleView(Context context) {
        super(context);
        // The default corner radius is 16dp, converted to pixels for this screen.
        radius = DensityUtil.dpToPx(context,16);

        backgroundDrawable = new GradientDrawable();
        // The eight values are x and y radii for the four corners, so all corners are rounded
        // equally.
        backgroundDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        normalColor = context.getResources().getColor(R.color.baf_tab_f7f7f7);
        selectedColor = context.getResources().getColor(R.color.baf_tab_1aff5860);

        backgroundDrawable.setColor(normalColor);
        setBackground(backgroundDrawable);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // The base class runs first and may set its own normal background. Setting the rounded
        // drawable afterwards makes it the one shown.
        super.onDeselected(index, totalCount);
        backgroundDrawable.setColor(normalColor);
        setBackground(backgroundDrawable);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        backgroundDrawable.setColor(selectedColor);
        setBackground(backgroundDrawable);
    }

    /**
     * New colours are used from the next selection change. The current fill is not recoloured
     * here.
     */
    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setLayoutMargins(int mMarginLeft, int mMarginTop, int mMarginRight, int mMarginBottom) {
        marginLeft = mMarginLeft;
        marginTop = mMarginTop;
        marginRight = mMarginRight;
        marginBottom = mMarginBottom;
        // If the view has no LinearLayout params yet, the margins are only stored and take effect
        // in onAttachedToWindow.
        ViewGroup.LayoutParams lpGroup = getLayoutParams();
        if (lpGroup instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lpGroup).setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup.LayoutParams lpGroup = getLayoutParams();
        // Applied even when all four values are zero, which overwrites any margins the parent's
        // params carried.
        if (lpGroup instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lpGroup).setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }

    }

    public void setRadius(float radius) {
        this.radius = radius;
        backgroundDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        setBackground(backgroundDrawable);
    }
}
