/*
 * Shows a bottom-sheet wheel picker that is set up through chainable setters before it is shown.
 * The title-related setters write into one DialogTitleBar.TitleConfig, which onCreate hands to the
 * title bar. The adapter goes to the BasePickerView, along with a left and right margin. An
 * optional description line is hidden when empty and styled only when set, and the selection bar
 * background is shown unless showSelectBg is false.
 */
package com.lorretix.baf.design.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BottomSheetDialog;
import com.lorretix.baf.design.dialog.widget.DialogTitleBar;
import com.lorretix.baf.design.picker.internal.BasePickerView;

import app.picker2.WheelAdapter;

public class BAFDPickerDialog extends BottomSheetDialog {


   private DialogTitleBar titleBar;
    private WheelAdapter adapter;
    private Drawable descBackground;

    private View pickerSelectBg;
    /**
     * Defaults to true, so the selection bar is shown unless this is cleared before onCreate.
     */
    private boolean showSelectBg = true;//选中条背景设置

    private int descColor;
    /**
     * Used as both the left and right margin of the picker, in pixels.
     */
    private int horizontalMargin;//wheel整体左右的边距margin
    private String descText;
    /**
     * -1 means the layout's own gravity for tv_desc is kept.
     */
    private int descGravity = -1;

    /**
     * Every title setter only writes into this object, and onCreate passes it to the title bar
     * once.
     */
    private DialogTitleBar.TitleConfig titleConfig = new DialogTitleBar.TitleConfig();

    public BAFDPickerDialog(Context context) {
        super(context, R.style.baf_d_customDialog);
    }

    /**
     * onCreate inflates whatever this returns. That layout must provide the picker view, because
     * its layout params are read without a null check.
     */
    public int getLayoutId() {
        return R.layout.baf_d_dialog_picker;
    }

    /**
     * Each setter returns this for chaining and only stores a value; the values are read when
     * onCreate runs.
     */
    public BAFDPickerDialog setLeftClickListener(View.OnClickListener leftListener) {
        titleConfig.leftListener = leftListener;
        return this;
    }

    public BAFDPickerDialog setLeftTextRes(int leftTextRes) {
        titleConfig.leftTextRes = leftTextRes;
        return this;
    }

    public BAFDPickerDialog setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public BAFDPickerDialog setRightClickListener(View.OnClickListener rightListener) {
        titleConfig.rightListener = rightListener;
        return this;
    }

    public BAFDPickerDialog setRightTextRes(int rightTextRes) {
        titleConfig.rightTextRes = rightTextRes;
        return this;
    }

    public BAFDPickerDialog setSubtitleText(String subtitleText) {
        titleConfig.subtitle = subtitleText;
        return this;
    }

    public BAFDPickerDialog setTitleText(String titleText) {
        titleConfig.title = titleText;
        return this;
    }

    public BAFDPickerDialog setIcon(Drawable icon) {
        titleConfig.icon = icon;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_translate_bottom);
        }


        TextView tv_desc = findViewById(R.id.tv_desc);
        if (tv_desc != null) {
            // An empty description hides the view, and background, color and gravity are applied
            // only when text is present.
            if (TextUtils.isEmpty(descText)) {
                tv_desc.setVisibility(View.GONE);
            } else {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(descText);
                if (descBackground != null) {
                    tv_desc.setBackground(descBackground);
                }
                if (descColor != 0) {
                    tv_desc.setTextColor(getContext().getResources().getColor(descColor));
                }
                if (descGravity != -1) {
                    tv_desc.setGravity(descGravity);
                }
            }
        }
        titleBar = findViewById(R.id.title_layout);
        if (titleBar != null) {
            titleBar.setConfig(titleConfig);
        }

        final BasePickerView pickerView = findViewById(R.id.picker);
        // With no adapter set, the picker is left with whatever adapter it already has.
        if (adapter != null && pickerView != null) {
            pickerView.setAdapter(adapter);
        }
        ((ViewGroup.MarginLayoutParams) pickerView.getLayoutParams()).leftMargin = horizontalMargin;
        ((ViewGroup.MarginLayoutParams) pickerView.getLayoutParams()).rightMargin = horizontalMargin;
        pickerSelectBg = findViewById(R.id.picker_select_bg);
        //默认会显示选中条
        if (null != pickerSelectBg) {

            if (showSelectBg) {
                pickerSelectBg.setVisibility(View.VISIBLE);
            } else {
                pickerSelectBg.setVisibility(View.GONE);
            }
        }
    }

}
