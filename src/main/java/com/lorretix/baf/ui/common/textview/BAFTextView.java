/*
 * TextView that reads a text style, an asset font name and background attributes from XML at
 * construction, and applies them in that order. Fonts load through FontCache, which keeps up to
 * two typefaces loaded by name from the fonts folder in assets.
 */
package com.lorretix.baf.ui.common.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import background.BackgroundFactory;

import ui.attrs.StyleAttrs;

/**
 * 板块名称：Text 相关<br/>
 * 功能描述：可设置字体样式/字体/背景的TextView<br/>
 */
public class BAFTextView extends BAFSpanTouchFixTextView {
    public BAFTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BAFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // With null attrs, nothing is applied and the view keeps its defaults.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.textView);
            int textStyle = array.getInt(13, 0);
            String fontName = array.getString(12);

            // The style is set before the font, so a loaded font replaces the typeface set by
            // style 2 or 3, while style 1 works on the paint instead.
            setTextStyle(textStyle);
            if (!TextUtils.isEmpty(fontName)) {
                loadFont(context, fontName);
            }
            BackgroundFactory backgroundFactory = BackgroundFactory.create(context, attrs, defStyleAttr);
            if (backgroundFactory != null) {
                // Padding is saved first because setting a background drawable can replace the
                // padding with the drawable's own. It is put back afterwards.
                int[] padding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
                setBackground(backgroundFactory);
                setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
            // Recycled only inside this branch, because the array is obtained only when attrs are
            // present.
            array.recycle();
        }
    }

    /**
     * load font file
     */
    public void loadFont(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        // On a cache miss, the font is read from "fonts/" plus the name. A failed load gives null,
        // and the current typeface is kept.
        Typeface typeface = FontCache.getInstance().loadTypeface(context, fontName);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * set text style
     */
    public void setTextStyle(int textStyle) {
        // Style 1 fakes bold on the paint, styles 2 and 3 use the default bold or italic typeface,
        // and any other value, such as 0 or 5, uses the normal one.
        switch (textStyle) {
            case 1:
                getPaint().setFakeBoldText(true);
                break;
            case 2:
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3:
                setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            default:
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }
}
