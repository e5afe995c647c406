/*
 * Shows an alert dialog with a title, a description and negative and positive buttons, filled once
 * from private fields in onCreate. The window gets the content width and a height of four thirds
 * of that width, and outside touches do not cancel it. The button row then receives a shadow
 * background built from a ShadowConfig.
 */
package com.lorretix.baf.design.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;

import app.ui.ViewBackgroundHelper;
import app.ui.ViewTouchHelper;

import app.util4.ContextUtil;

import widget.shadow.ShadowConfig;

public class BAFDScrollTextDialog extends BAFDialog {
    private String title;
    private String desc;
    private String positiveText;
    private String negativeText;

    private int titleColor;
    private int descColor;
    private int positiveColor;
    private int negativeColor;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baf_d_dialog_scrolltext);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_alert);
            WindowManager.LayoutParams lp = window.getAttributes();
            int width = ContextUtil.getContentWidth(getContext());
            lp.width = width;
            // Integer arithmetic truncates: a width of 900 gives 1200, and 301 gives 1204 / 3 =
            // 401.
            lp.height = width * 4 / 3;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);

        // 标题
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        if (titleColor != 0) {
            titleView.setTextColor(getContext().getResources().getColor(titleColor));
        }

        // 描述
        TextView descView = findViewById(R.id.tv_desc);
        descView.setText(desc);
        if (descColor != 0) {
            descView.setTextColor(getContext().getResources().getColor(descColor));
        }

        // 取消按钮
        TextView negativeView = findViewById(R.id.tv_negative);
        negativeView.setText(negativeText);
        if (negativeColor != 0) {
            negativeView.setTextColor(getContext().getResources().getColor(negativeColor));
        }
        // The listener is attached as-is, so any closing of the dialog is up to the caller's
        // listener; the same holds for the positive button.
        negativeView.setOnClickListener(negativeListener);
        ViewTouchHelper.setDefaultTouchAlpha(negativeView);

        // 确定按钮
        TextView positiveView = findViewById(R.id.tv_positive);
        positiveView.setText(positiveText);
        if (positiveColor != 0) {
            positiveView.setTextColor(getContext().getResources().getColor(positiveColor));
        }
        positiveView.setOnClickListener(positiveListener);
        ViewTouchHelper.setDefaultTouchAlpha(positiveView);

        // Gives the ll_button row its shadow background after both buttons are set up.
        applyAnimation(findViewById(R.id.ll_button));
    }

    private void applyAnimation(View btn) {
        // Builds a fixed-size config with edge drawing turned off, and ViewBackgroundHelper sets
        // it as the view's background.
        ShadowConfig config = new ShadowConfig.Builder().setUseFixedSize(true)
                .setDrawEdges(false).setScaleTop(1).setScaleBottom(0).setStop1(0.35f).setStop2(0.65f).setStop3(0.8f).build();
        ViewBackgroundHelper.applyBackground(btn, config);
    }

    protected BAFDScrollTextDialog() {
        super(null, 0);
    }
}
