/*
 * Builds a bottom sheet with an optional title, a block of function rows, a block of alert rows
 * and an optional negative button. The setters only store configuration in fields and return this
 * for chaining. onCreate inflates the layout, applies the title first because the function-row
 * backgrounds depend on whether a title is shown, then builds the function rows, the alert rows
 * and the negative button in that order. Rows are built only in onCreate, which a Dialog runs
 * once, so items added after the sheet is first created are not drawn.
 */
package com.lorretix.baf.design.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BottomSheetDialog;

import app.ui.ViewTouchHelper;

import device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部仿action sheet
 **/

public class BAFDActionSheet extends BottomSheetDialog {
    /**
     * Function rows in the order they were added; each is drawn as one centered TextView, with
     * dividers only between rows.
     */
    private List<ActionItem> functionItems = new ArrayList<>();
    /**
     * Alert rows drawn in a separate container after the function rows; they use their own text
     * color.
     */
    private List<ActionItem> alertItems = new ArrayList<>();
    private String titleText;
    /**
     * Color fields in this class hold color resource ids resolved through getResources().getColor,
     * and 0 means keep the default.
     */
    private int titleColor;
    private int functionTextColor;
    private String negativeText;
    private int negativeTextColor;
    private boolean negativeBold;
    private View splitView;
    private View.OnClickListener negativeListener;
    /**
     * Set by onCreate before addFunctionItems runs, so the first function row can pick its
     * background from it.
     */
    private boolean hasTitle = false;
    private int alertTextColor;


    public BAFDActionSheet(Context context) {
        super(context, R.style.baf_d_customDialog);
    }

    /**
     * Fills ll_alert with one divider-plus-text pair per item and then makes the container
     * visible; the container is left untouched when the list is empty.
     */
    private void addAlertItems() {
        if (alertItems.isEmpty()) {
            return;
        }

        // A divider above the first alert row is skipped only when nothing is drawn above it, that
        // is no title and no function rows; e.g. no title, no function rows and 2 alert items give
        // 1 divider, while a title and 2 alert items give 2.
        boolean isFirstFunctionItem = TextUtils.isEmpty(titleText) && functionItems.isEmpty();
        LinearLayout llAlert = findViewById(R.id.ll_alert);
        int lineHeight = DensityUtil.dpToPx(getContext(), 1);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        // Dividers are 1dp high with 16dp margins on both sides, so they stop short of the sheet
        // edges.
        lpLine.leftMargin = lpLine.rightMargin = DensityUtil.dpToPx(getContext(),
                16);

        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dpToPx(getContext(), 15);
        for (int i = 0; i < alertItems.size(); i++) {
            ActionItem actionItem = alertItems.get(i);
            if (!(isFirstFunctionItem && i == 0)) {
                View linePadding = new View(getContext());
                linePadding.setLayoutParams(lpLine);
                linePadding.setBackgroundColor(getContext().getResources().getColor(R.color.baf_d_color_theme_negative_6));
                llAlert.addView(linePadding);
            }

            TextView textView = new TextView(getContext());
            textView.setTextSize(16);
            textView.setLayoutParams(lpText);
            textView.setGravity(Gravity.CENTER);
            // alertTextColor is a resource id; when it is 0 the positive-end theme color is used.
            textView.setTextColor(getContext().getResources().getColor(alertTextColor != 0 ? alertTextColor : R.color.baf_d_color_theme_positive_end));
            textView.setPadding(0, padding, 0, padding);
            textView.setText(actionItem.text);
            // The caller's id becomes the view id, so the shared click listener can tell rows
            // apart via View.getId().
            textView.setId(actionItem.id);
            textView.setOnClickListener(actionItem.listener);
            ViewTouchHelper.setDefaultTouchAlpha(textView);

            llAlert.addView(textView);
        }
        llAlert.setVisibility(View.VISIBLE);

    }

    /**
     * Fills ll_function with one TextView per item and a divider after every item but the last, so
     * n items give n - 1 dividers; nothing is shown when the list is empty.
     */
    private void addFunctionItems() {
        if (functionItems.isEmpty()) {
            return;
        }
        LinearLayout llFunction = findViewById(R.id.ll_function);
        int lineHeight = DensityUtil.dpToPx(getContext(), 1);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        lpLine.leftMargin = lpLine.rightMargin = DensityUtil.dpToPx(getContext(),
                16);

        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dpToPx(getContext(), 15);

        for (int i = 0; i < functionItems.size(); i++) {
            ActionItem actionItem = functionItems.get(i);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(lpText);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            // SpannableString text skips the color override and keeps the TextView's default
            // color, with any colors carried in its spans drawn on top.
            if (!(actionItem.text instanceof SpannableString)) {
                textView.setTextColor(getContext().getResources().getColor(functionTextColor != 0 ? functionTextColor : R.color.baf_d_color_theme_negative_1));
            }
            textView.setPadding(0, padding, 0, padding);
            textView.setText(actionItem.text);
            textView.setId(actionItem.id);
            textView.setOnClickListener(actionItem.listener);
            // Only the first row, and only when no title is shown, gets the top background
            // variant; every other row gets the plain selector.
            if (i == 0 && !hasTitle) {
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.baf_d_dialog_button_bg_seletor_top));
            } else {
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.baf_d_dialog_button_bg_seletor));
            }
            llFunction.addView(textView);
            if (i < functionItems.size() - 1) {
                View linePadding = new View(getContext());
                linePadding.setLayoutParams(lpLine);
                linePadding.setBackgroundColor(getContext().getResources().getColor(R.color.baf_d_color_theme_negative_6));
                llFunction.addView(linePadding);
            }
        }
        llFunction.setVisibility(View.VISIBLE);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Appends a function row; the row appears below those added earlier and only if this is called
     * before the sheet is created.
     */
    public BAFDActionSheet addFunctionItem(CharSequence text, int id, View.OnClickListener listener) {
        ActionItem item = new ActionItem();
        item.text = text;
        item.id = id;
        item.listener = listener;
        this.functionItems.add(item);
        return this;
    }

    public BAFDActionSheet setFunctionTextColor(int functionTextColor) {
        this.functionTextColor = functionTextColor;
        return this;
    }

    /**
     * 添加 取消 按钮
     *
     * @param negativeText
     * @param listener
     * @return BAFDActionSheet
     */
    public BAFDActionSheet setNegativeButton(String negativeText, int negativeTextColor, View.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeTextColor = negativeTextColor;

        this.negativeListener = listener;
        return this;
    }

    /**
     * 添加 标题
     *
     * @param titleText
     * @return
     */
    public BAFDActionSheet setTitleText(String titleText, int titleColor) {
        this.titleText = titleText;
        this.titleColor = titleColor;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate runs, so the layout is in place by the
        // time the base class does its own setup.
        setContentView(R.layout.baf_d_dialog_action_sheet);
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_translate_bottom);
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        // An empty or null title hides both the title view and its divider line, and hasTitle
        // becomes false.
        if (!TextUtils.isEmpty(titleText)) {
            hasTitle = true;
            tvTitle.setText(titleText);
            if (titleColor != 0) {
                // titleColor is a resource id, so a raw ARGB value passed to setTitleText would be
                // looked up as a resource.
                tvTitle.setTextColor(getContext().getResources().getColor(titleColor));
            }
        } else {
            hasTitle = false;
            tvTitle.setVisibility(View.GONE);
            View lineTitle = findViewById(R.id.view_line);
            lineTitle.setVisibility(View.GONE);
        }

        addFunctionItems();
        addAlertItems();
        splitView = findViewById(R.id.view_split);

        TextView tvNegative = findViewById(R.id.tv_negative);
        // The negative button and the split view above it are shown or hidden together, keyed only
        // on whether negativeText is non-empty.
        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.getPaint().setFakeBoldText(negativeBold);
            tvNegative.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
            tvNegative.setText(negativeText);
            if (negativeTextColor != 0) {
                tvNegative.setTextColor(getContext().getResources().getColor(negativeTextColor));
            }
            tvNegative.setOnClickListener(negativeListener);
        } else {
            tvNegative.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * One row's text, view id and click listener, as stored by addFunctionItem.
     */
    private class ActionItem {
        private CharSequence text;
        private int id;
        private View.OnClickListener listener;
    }
}
