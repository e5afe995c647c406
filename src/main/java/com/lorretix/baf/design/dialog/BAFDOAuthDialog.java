/*
 * Shows an authorization dialog with a title, a circular icon, a subtitle, a description and
 * negative and positive buttons, all read from private fields once in onCreate. The window is
 * sized to the content width and does not cancel on outside touches. Each button gets its listener
 * as-is, so a tap only does what that listener does.
 */
package com.lorretix.baf.design.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;

import app.ui.ViewTouchHelper;

import app.util4.ContextUtil;

import imageloader.ImageLoaderFacade;

public class BAFDOAuthDialog extends BAFDialog {
    private String title;
    private String iconUrl;
    private String subtitle;
    private String desc;
    private String positiveText;
    private String negativeText;
    /**
     * Passed to the image loader as the resource id along with iconUrl.
     */
    private int iconPlaceholderRes;

    /**
     * Color resource ids; 0 keeps the color from the layout.
     */
    private int titleColor;
    private int subtitleColor;
    private int descColor;
    private int positiveColor;
    private int negativeColor;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baf_d_dialog_oauth);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_alert);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ContextUtil.getContentWidth(getContext());
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);

        // 标题
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        if (titleColor != 0) {
            titleView.setTextColor(getContext().getResources().getColor(titleColor));
        }

        // 加载图片
        ImageLoaderFacade.builderFor(findViewById(R.id.iv_icon))
                .setUri(iconUrl)
                .setResourceId(iconPlaceholderRes)
                .setFailureResId(R.color.baf_d_color_theme_negative_6)
                .setPlaceholderResId(R.color.baf_d_color_theme_negative_6)
                .setCircle(true)
                .load();

        // 副标题
        TextView subtitleView = findViewById(R.id.tv_subtitle);
        subtitleView.setText(subtitle);
        if (subtitleColor != 0) {
            subtitleView.setTextColor(getContext().getResources().getColor(subtitleColor));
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
        // Any closing of the dialog is left to this listener, as with the positive button below.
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
    }

    protected BAFDOAuthDialog() {
        super(null, 0);
    }
}
