/*
 * Centered alert dialog with a title, an optional description and buttons in one of two layouts
 * chosen by buttonLayout. The setters only store text, color resource ids and listeners and return
 * this. onCreate inflates the alert layout, sizes the window to the content width, fills the title
 * and description, then inflates either the horizontal or the vertical button ViewStub. A negative
 * button without a listener dismisses the dialog on tap, while positive buttons run only their
 * listener.
 */
package com.lorretix.baf.design.dialog;

import android.content.Context;
import android.graphics.Typeface;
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
 *  弹出框
 */

public class BAFDAlertDialog extends BAFDialog {
    private String title;
    private int titleColor;
    private String desc;
    private int descColor;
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
    private Typeface typeface;

    public BAFDAlertDialog(Context context) {
        // Uses the library's default dialog theme.
        this(context, R.style.baf_d_customDialog);
    }

    public BAFDAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 水平按钮样式
     *
     */
    private void showHorizontalButtons() {
        ViewStub viewStubHorizontal = findViewById(R.id.vs_horizontal);
        // ViewStub.inflate can run only once per stub; it is safe here because onCreate, the only
        // caller, runs once per dialog.
        View inflate = viewStubHorizontal.inflate();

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

        TextView tvPositive = inflate.findViewById(R.id.tv_positive);
        tvPositive.setText(positiveText);
        if (positiveColor != 0) {
            tvPositive.setTextColor(getContext().getResources().getColor(positiveColor));
        }
        // The positive button gets no dismiss of its own; closing the dialog on tap is up to the
        // listener.
        tvPositive.setOnClickListener(positiveListener);
        ViewTouchHelper.setDefaultTouchAlpha(tvPositive);
    }

    /**
     *  垂直按钮样式
     */
    private void showVerticalButtons() {
        ViewStub viewStubHorizontal = findViewById(R.id.vs_vertical);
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
            // The separator above the second positive button is shown together with that button.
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
            // The separator above the negative button is shown together with that button.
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
     *  设置按钮样式  0表示水平样式   1表示垂直样式
     * @param buttonLayout
     * @return
     */
    public BAFDAlertDialog setButtonLayout(int buttonLayout) {
        this.buttonLayout = buttonLayout;
        return this;
    }



    /**
     * 设置描述文字
     * <p>
     * descText 描述
     */
    public BAFDAlertDialog setDescText(String descText) {
        this.desc = descText;
        return this;
    }

    /**
     * 设置 消极 按钮 的点击事件
     *
     * @param l
     * @return
     */
    public BAFDAlertDialog setNegativeListener(View.OnClickListener l) {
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
    public BAFDAlertDialog setNegativeText(String negativeText) {
        // Calls to setNegativeText, setNegativeListener and setNegativeButton write the same
        // fields, so the last call wins.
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
    public BAFDAlertDialog setNegativeButton(String negativeText, int negativeTextColor, View.OnClickListener listener) {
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
    public BAFDAlertDialog setPositiveListener(View.OnClickListener l) {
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
    public BAFDAlertDialog setPositiveText(String positiveText) {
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
    public BAFDAlertDialog setPositiveButton(String positiveText, int postiveColor, View.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveColor = postiveColor;
        this.positiveListener = listener;
        return this;
    }

    public BAFDAlertDialog setTitleText(String title) {
        this.title = title;
        return this;
    }
    /**
     * color is a color resource id, not an ARGB value; 0 keeps the layout's color.
     */
    public BAFDAlertDialog setTitleWithColor(String title,int color) {
        this.title = title;
        this.titleColor = color;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is sized to ContextUtil.getContentWidth rather than to the layout's own
        // width.
        setContentView(R.layout.baf_d_dialog_alert);
        Window window = this.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_alert);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ContextUtil.getContentWidth(getContext());
            window.setAttributes(lp);
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        // A null title leaves the title view empty but still visible.
        tvTitle.setText(title);
        if (titleColor != 0) {
            tvTitle.setTextColor(getContext().getResources().getColor(titleColor));
        }
        if (null != typeface) {
            tvTitle.setTypeface(typeface);
        }

        // The description view is touched only when desc is non-empty; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(desc)) {
            TextView tvDesc = findViewById(R.id.tv_desc);
            tvDesc.setText(desc);
            if (descColor != 0) {
                tvDesc.setTextColor(getContext().getResources().getColor(descColor));
            }
            tvDesc.setVisibility(View.VISIBLE);
        }

        if (buttonLayout == 0) {
            showHorizontalButtons();
        } else {
            showVerticalButtons();
        }
    }


}
