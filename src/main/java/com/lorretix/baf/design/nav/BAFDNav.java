/*
 * A navigation bar that can carry a thin horizontal progress strip along its bottom edge.
 * setProgressBar builds and adds the strip, then setProgress fills it on a 0 to 100 scale and
 * hides it at 100; before setProgressBar runs, setProgress does nothing.
 */
package com.lorretix.baf.design.nav;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;

import com.lorretix.apps.mikapad.R;

import device.DensityUtil;

import app.util4.ContextUtil;

public class BAFDNav extends RelativeLayout {

    private ProgressBar progressBar;

    public void setProgress(int progress) {
        if (null != progressBar) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载progress样式
     */
    public void setProgressBar(@ColorRes int progressColor) {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // A color of 0 falls back to the theme color; the clip drawable shows the color from the
        // start edge in proportion to progress, so 40 fills the leading 40% of the width.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(progressColor == 0 ? R.color.baf_d_color_theme_positive_middle : progressColor)), Gravity.START, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(ContextUtil.getAppContext(), 2));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressBar.setLayoutParams(lp);
        addView(progressBar);
    }

    protected BAFDNav() {
        super(null);
    }
}
