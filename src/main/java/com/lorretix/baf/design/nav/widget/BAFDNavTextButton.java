/*
 * A text view with a drawable to the left of the text and a colour setter, where id 0 falls back
 * to bundled resources.
 */
package com.lorretix.baf.design.nav.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorretix.apps.mikapad.R;

import app.util4.ContextUtil;
import device.DensityUtil;

public class BAFDNavTextButton extends AppCompatTextView {
    /**
     * This takes a colour resource despite the name. An id of 0 selects
     * R.color.baf_d_color_theme_negative_1.
     */
    public void setAttrs(@ColorRes int attrs) {
        this.setTextColor(getResources().getColor(attrs == 0 ?
                R.color.baf_d_color_theme_negative_1 : attrs));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    public void setCompoundDrawable(@DrawableRes int resId) {
        Drawable drawable = getResources().getDrawable(resId == 0 ?
                R.drawable.baf_d_drawbale_back_arrow : resId);
        // Explicit bounds are needed because setCompoundDrawables does not size the drawable
        // itself.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The left slot is used, and an id of 0 selects the back arrow. 6.5 is passed to dpToPx as
        // the gap before the text.
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(DensityUtil.dpToPx(ContextUtil.getAppContext(), 6.5f));
        setIncludeFontPadding(false);
    }

    public void setTextRes(@StringRes int stringRes) {
        this.setText(stringRes);
    }
    public void setTextString(String text) {
        this.setText(text);
    }

    protected BAFDNavTextButton() {
        super(null);
    }
}
