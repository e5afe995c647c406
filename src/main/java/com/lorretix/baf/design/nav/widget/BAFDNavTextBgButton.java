/*
 * A text button with a background and horizontal padding that depends on text length. Both text
 * setters route through setTextAndStyle, and background and text colour fall back to bundled
 * resources when given 0.
 */
package com.lorretix.baf.design.nav.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorretix.apps.mikapad.R;

import app.util4.ContextUtil;
import device.DensityUtil;

public class BAFDNavTextBgButton extends AppCompatTextView {

    /**
     * The text is always set, but padding changes only for non-empty text. Up to 2 characters
     * gives 16 horizontally; longer text gives 14, with 5 vertically. For example, "OK" gets 16
     * and "Save" gets 14. Empty or null text keeps the previous padding.
     */
    private void setTextAndStyle(String text) {
        setText(text);
        if (!TextUtils.isEmpty(text)) {
            boolean isLongText = text.length() > 2;
            Context context = ContextUtil.getAppContext();
            this.setPadding(isLongText ? DensityUtil.dpToPx(context, 14) : DensityUtil.dpToPx(context, 16),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 5),
                    isLongText ? DensityUtil.dpToPx(ContextUtil.getAppContext(), 14) : DensityUtil.dpToPx(ContextUtil.getAppContext(), 16),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 5));
        }
    }

    public void setBackgroundRes(@ColorRes int backgroundRes) {
        // An id of 0 selects the R.drawable.baf_d_shape_theme_gradient background.
        this.setBackgroundResource(backgroundRes == 0 ?
                R.drawable.baf_d_shape_theme_gradient : backgroundRes);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }

    public void setTextColorRes(@ColorRes int textColor) {
        // An id of 0 selects R.color.baf_d_color_gray_7.
        this.setTextColor(getResources().getColor(textColor == 0 ?
                R.color.baf_d_color_gray_7 : textColor));
    }

    public void setTextRes(@StringRes int text) {
        // If the resolved string is empty, the previous text stays. setTextString, by contrast,
        // always sets the text, even when empty.
        String str = ContextUtil.getAppContext().getString(text);
        if (!TextUtils.isEmpty(str)) {
            setTextAndStyle(str);
        }
    }

    public void setTextString(String text) {
        setTextAndStyle(text);
    }

    protected BAFDNavTextBgButton() {
        super(null);
    }
}
