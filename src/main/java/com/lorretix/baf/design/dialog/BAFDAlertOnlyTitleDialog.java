/*
 * Alert dialog with just a title and buttons, no description, laid out horizontally or vertically
 * by buttonLayout. Setters store text, color resource ids and listeners and return this for
 * chaining. onCreate inflates the shared alert layout, sizes the window to the content width,
 * fills the title and inflates one of two button ViewStubs. The title TextView is kept in a field
 * and exposed through getTitleView once the dialog is created.
 */
package com.lorretix.baf.design.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;

import app.ui.ViewTouchHelper;

import app.util4.ContextUtil;

/**
 * 只有标题的弹出框
 */

public class BAFDAlertOnlyTitleDialog extends BAFDialog {
    private String title;
    /**
     * Assigned in onCreate; null before the dialog is created.
     */
    private TextView titleView;
    private String positiveText;
    private int positiveColor;
    private String positiveText1;
    private int positiveColor1;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener positiveListener1;
    private View.OnClickListener negativeListener;
    private int negativeColor;
    private int buttonLayout;
    private int titleColor;

    /**
     * 水平按钮样式
     *
     */
    private void showHorizontalButtons() {
        ViewStub viewStubHorizontal = findViewById(R.id.vs_horizontal);
        View inflate = viewStubHorizontal.inflate();

        TextView tvNegative = inflate.findViewById(R.id.tv_negative);

        tvNegative.setText(negativeText);
        if (negativeColor != 0) {
            tvNegative.setTextColor(getContext().getResources().getColor(negativeColor));
        }
        // With no listener set, the negative button simply dismisses the dialog.
        if (null != negativeListener) {
            tvNegative.setOnClickListener(negativeListener);
        } else {
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        ViewTouchHelper.setDefaultTouchAlpha(tvNegative);

        TextView tvPositive = inflate.findViewById(R.id.tv_positive);
        tvPositive.setText(positiveText);
        if (positiveColor != 0) {
            tvPositive.setTextColor(getContext().getResources().getColor(positiveColor));
        }
        // The positive button runs only its listener and does not dismiss by itself.
        tvPositive.setOnClickListener(positiveListener);
        ViewTouchHelper.setDefaultTouchAlpha(tvPositive);
    }

    /**
     * 垂直按钮样式
     */
    private void showVerticalButtons() {
        ViewStub viewStubHorizontal = findViewById(R.id.vs_vertical);
        // The stub can be inflated once; onCreate, the only caller, runs once per dialog.
        View inflate = viewStubHorizontal.inflate();

        if (!TextUtils.isEmpty(positiveText)) {
            TextView tvPositive = inflate.findViewById(R.id.tv_positive);
            tvPositive.setText(positiveText);
            if (positiveColor != 0) {
                tvPositive.setTextColor(getContext().getResources().getColor(positiveColor));
            }
            tvPositive.setOnClickListener(positiveListener);
            ViewTouchHelper.setDefaultTouchAlpha(tvPositive);
            tvPositive.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(positiveText1)) {
            inflate.findViewById(R.id.v_positive_line_1).setVisibility(View.VISIBLE);

            TextView tvPositive = inflate.findViewById(R.id.tv_positive_1);
            tvPositive.setText(positiveText1);
            if (positiveColor1 != 0) {
                tvPositive.setTextColor(getContext().getResources().getColor(positiveColor1));
            }
            tvPositive.setOnClickListener(positiveListener1);
            ViewTouchHelper.setDefaultTouchAlpha(tvPositive);
            tvPositive.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            inflate.findViewById(R.id.v_negative_line).setVisibility(View.VISIBLE);

            TextView tvNegative = inflate.findViewById(R.id.tv_negative);
            tvNegative.setText(negativeText);
            if (negativeColor != 0) {
                tvNegative.setTextColor(getContext().getResources().getColor(negativeColor));
            }
            if (null != negativeListener) {
                tvNegative.setOnClickListener(negativeListener);
            } else {
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            ViewTouchHelper.setDefaultTouchAlpha(tvNegative);
            tvNegative.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns null until onCreate has run, so callers must show or create the dialog before
     * styling the title through this view.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public BAFDAlertOnlyTitleDialog(Context context) {
        super(context, R.style.baf_d_customDialog);
    }

    /**
     * 设置 消极 按钮 的点击事件
     *
     * @param l
     * @return
     */
    public BAFDAlertOnlyTitleDialog setNegativeListener(View.OnClickListener l) {
        this.negativeListener = l;
        return this;
    }

    /**
     * 设置 消极 按钮 的文字
     * <p>
     * negativeText 消极 按钮 的文字
     *
     * @return
     */
    public BAFDAlertOnlyTitleDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * 添加 取消 按钮
     *
     * @param negativeText
     * @param listener
     * @return
     */
    public BAFDAlertOnlyTitleDialog setNegativeButton(String negativeText, int negativeTextColor, View.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeColor = negativeTextColor;
        this.negativeListener = listener;
        return this;
    }

    /**
     * 设置 积极 按钮 的点击事件
     *
     * @param l
     * @return
     */
    public BAFDAlertOnlyTitleDialog setPositiveListener(View.OnClickListener l) {
        this.positiveListener = l;
        return this;
    }

    /**
     * 设置 积极 按钮 的文字
     * <p>
     * positiveText 积极 按钮 的文字
     *
     * @return
     */
    public BAFDAlertOnlyTitleDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * 添加 确定 按钮
     *
     * @param positiveText
     * @param listener
     * @return
     */
    public BAFDAlertOnlyTitleDialog setPositiveButton(String positiveText, int postiveColor, View.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveColor = postiveColor;
        this.positiveListener = listener;
        return this;
    }

    public BAFDAlertOnlyTitleDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the full alert layout; since no description is set here, tv_desc keeps the
        // visibility it has in the layout.
        setContentView(R.layout.baf_d_dialog_alert);
        Window window = this.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_alert);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ContextUtil.getContentWidth(getContext());
            window.setAttributes(lp);
        }

        titleView = findViewById(R.id.tv_title);
        // A null title leaves the title view empty but still visible.
        titleView.setText(title);
        if (titleColor != 0) {
            titleView.setTextColor(getContext().getResources().getColor(titleColor));
        }

        // 0 selects the horizontal buttons; every other value selects the vertical ones.
        if (buttonLayout == 0) {
            showHorizontalButtons();
        } else {
            showVerticalButtons();
        }
    }


}
