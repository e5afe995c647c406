/*
 * An image view whose padding is picked by a numeric style id and whose image falls back to a
 * bundled drawable when given resource id 0. Each setter acts at once and stores nothing, so calls
 * can come in any order and a later call replaces the earlier effect.
 */
package com.lorretix.baf.design.nav.widget;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorretix.apps.mikapad.R;

import app.util4.ContextUtil;
import device.DensityUtil;

public class BAFDNavImageButton extends AppCompatImageView {

    /**
     * Style 2 gives 8 on all four sides. Style 1 and every other id, including 0 or negative ones,
     * give 10 horizontally and 8 vertically. Each value is passed through DensityUtil.dpToPx with
     * the app context.
     */
    private void setPaddingStyle(int styleId) {
        switch (styleId) {
            case 1:
                this.setPadding(DensityUtil.dpToPx(ContextUtil.getAppContext(), 10),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 10),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8));
                break;
            case 2:
                this.setPadding(DensityUtil.dpToPx(ContextUtil.getAppContext(), 8),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8));
                break;
            default:
                this.setPadding(DensityUtil.dpToPx(ContextUtil.getAppContext(), 10),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 10),
                    DensityUtil.dpToPx(ContextUtil.getAppContext(), 8));
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }

    public void setImage(@DrawableRes int resId) {
        // Resource id 0 means "no image chosen". For example, setImage(0) shows
        // R.drawable.baf_d_drawbale_back_arrow, while any nonzero id is passed through unchanged.
        this.setImageResource(resId == 0 ? R.drawable.baf_d_drawbale_back_arrow : resId);
    }

    /**
     * The style id is not kept, so calling this again simply replaces the padding.
     */
    public void setStyleId(int styleId) {
        setPaddingStyle(styleId);
    }

    protected BAFDNavImageButton() {
        super(null);
    }
}
