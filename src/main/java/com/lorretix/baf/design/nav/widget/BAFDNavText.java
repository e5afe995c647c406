/*
 * A text view with helpers that attach a click listener with touch-alpha feedback, put a drawable
 * to the right of the text and set the text colour. Drawable and colour ids of 0 fall back to
 * bundled resources.
 */
package com.lorretix.baf.design.nav.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorretix.apps.mikapad.R;

import app.ui.ViewTouchHelper;
import app.util4.ContextUtil;
import device.DensityUtil;

public class BAFDNavText extends AppCompatTextView {
    public void setClickListener(View.OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
        // The touch-alpha helper is applied only when a click listener is set through this method.
        ViewTouchHelper.setDefaultTouchAlpha(this);
    }

    public void setCompoundDrawable(@DrawableRes int resId) {
        Drawable drawable = getResources().getDrawable(resId == 0 ?
                R.drawable.baf_d_drawbale_arrow_down : resId);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first. Otherwise the drawable could have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The right slot is used, so the arrow follows the text. An id of 0 selects
        // baf_d_drawbale_arrow_down.
        setCompoundDrawables(null, null, drawable, null);
        setCompoundDrawablePadding(DensityUtil.dpToPx(ContextUtil.getAppContext(), 4));
        setIncludeFontPadding(false);
    }

    public void setTextColorRes(@ColorRes int textColor) {
        // An id of 0 selects R.color.baf_d_color_theme_negative_1.
        this.setTextColor(getResources().getColor(textColor == 0 ?
                R.color.baf_d_color_theme_negative_1 : textColor));
    }

    public void setTextRes(@StringRes int stringRes) {
        this.setText(stringRes);
    }

    public void setTextString(String text) {
        this.setText(text);
    }

    protected BAFDNavText() {
        super(null);
    }
}
