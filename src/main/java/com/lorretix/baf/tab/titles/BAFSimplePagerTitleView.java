/*
 * A SimplePagerTitleView (a TextView) that adds per-state typeface weight, text size and
 * background. These are applied after the base class handles onSelected or onDeselected. It also
 * reports horizontal content bounds from the measured width of the longest text line, so callers
 * using IMeasurablePagerTitleView can size to the text rather than to the whole view.
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.DrawableRes;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 标题View
 * <p>
 * 可调节选中状态、正常状态下的字号、字重和背景
 */
public class BAFSimplePagerTitleView extends SimplePagerTitleView {

    /**
     * 0代表常规样式  1代表粗体  2代表伪粗体
     */
    private int selectedTextStyle, normalTextStyle; // 文本类型 1为粗体 2为伪粗体 0为常规
    /**
     * Null keeps whatever background is already set when the state changes.
     */
    private Drawable selectTextBackgroundDrawable, normalTextBackgroundDrawable; // 选中 正常 背景
    /**
     * A value of 0 or less leaves the text size unchanged. A positive value goes to
     * setTextSize(float), which TextView reads as sp.
     */
    private float selectedTextSize; // 选中状态、正常状态下文本大小
    private float normalTextSize;


    public void setNormalTextBackgroundDrawable(Drawable normalTextBackgroundDrawable) {
        this.normalTextBackgroundDrawable = normalTextBackgroundDrawable;
    }

    public void setSelectTextBackgroundDrawable(Drawable selectTextBackgroundDrawable) {
        this.selectTextBackgroundDrawable = selectTextBackgroundDrawable;
    }

    public void setNormalTextBackgroundDrawable(@DrawableRes int drawableId) {
        // The drawable is resolved right away and stored. The view shows it only on the next
        // onDeselected.
        setNormalTextBackgroundDrawable(getContext().getResources().getDrawable(drawableId));
    }

    public void setSelectTextBackgroundDrawable(@DrawableRes int drawableId) {
        setSelectTextBackgroundDrawable(getContext().getResources().getDrawable(drawableId));
    }

    public BAFSimplePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Each branch sets both the typeface and fake-bold, so moving between styles never leaves
        // the other bold mechanism switched on.
        if (normalTextStyle == 1) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            getPaint().setFakeBoldText(false);
        } else if (normalTextStyle == 2) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            getPaint().setFakeBoldText(true);
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            getPaint().setFakeBoldText(false);
        }

        // The default of 0 skips this, so the size set on the base view stays in effect.
        if (normalTextSize > 0) {
            setTextSize(normalTextSize);
        }
        if (normalTextBackgroundDrawable != null) {
            setBackground(normalTextBackgroundDrawable);
        }
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The base class runs first, so the state settings below override anything it set for the
        // same properties.
        super.onSelected(index, totalCount);

        if (selectedTextStyle == 1) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            getPaint().setFakeBoldText(false);
        } else if (selectedTextStyle == 2) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            getPaint().setFakeBoldText(true);
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            getPaint().setFakeBoldText(false);
        }

        if (selectedTextSize > 0) {
            setTextSize(selectedTextSize);
        }
        if (selectTextBackgroundDrawable != null) {
            setBackground(selectTextBackgroundDrawable);
        }
        invalidate();
    }

    public void setTextStyles(int normalTextStyle,int selectedTextStyle) {
        this.normalTextStyle = normalTextStyle;
        this.selectedTextStyle = selectedTextStyle;
    }

    // 文本内容（多行时取最长一行）的左边界
    @Override
    public int getContentLeft() {
        Rect bounds = new Rect();
        String longString = "";
        // The longest line is picked by character count, not by pixel width.
        if(getText().toString().contains("\n")){
            String[] strings = getText().toString().split("\\n");
            for (String string : strings) {
                if(string.length() > longString.length()){
                    longString = string;
                }
            }
        }else {
            longString = getText().toString();
        }
        // getTextBounds gives the tight ink bounds of that line with the current paint, so its
        // width follows the current size and weight.
        getPaint().getTextBounds(longString, 0, longString.length(), bounds);
        int contentWidth = bounds.width();
        int textWidth;
        int gravity = getGravity();
        // Only left or start gravity counts as aligned. Any other horizontal gravity, right
        // included, is measured as if the text were centred.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.START) == Gravity.START) {
            return getLeft() + getPaddingLeft();
        } else {
            // Example: left 100, width 200 and text width 80 give 200 - 40 = 160.
            int baseLeft = getLeft() + getWidth() / 2 ;
            textWidth   = baseLeft - contentWidth / 2;
        }

        return textWidth;
    }

    // 文本内容（多行时取最长一行）的右边界
    @Override
    public int getContentRight() {
        Rect bounds = new Rect();
        String longString = "";
        if(getText().toString().contains("\n")){
            String[] strings = getText().toString().split("\\n");
            for (String string : strings) {
                if(string.length() > longString.length()){
                    longString = string;
                }
            }
        }else {
            longString = getText().toString();
        }
        getPaint().getTextBounds(longString, 0, longString.length(), bounds);
        int contentWidth = bounds.width();
        int textWidth;
        int baseRight;

        int gravity = getGravity();
        if ((gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.START) == Gravity.START) {
            baseRight = getLeft() + getPaddingLeft();
            // Example: left 100, padding 10 and text width 80 give 190. With the centred branch,
            // left 100 and width 200 give 200 + 40 = 240.
            textWidth = baseRight + contentWidth;
        } else {
            baseRight = getLeft() + getWidth() / 2;
            textWidth = baseRight + contentWidth /2 ;
        }
        return textWidth;
    }


    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

}
