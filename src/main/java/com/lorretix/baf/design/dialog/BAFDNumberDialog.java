/*
 * Implements a bottom-sheet numeric keypad that builds a decimal number as the string inputText
 * and shows it in tv_data. initViews binds cancel, title, unit and display views, then calls
 * bindKey once per key. Each key tap edits inputText under the integer and decimal digit limits
 * and calls refreshDisplay. Writing to tv_data fires its TextWatcher, which recolors the text
 * depending on whether anything has been typed. An empty input is shown as the placeholder
 * "00.00".
 */
package com.lorretix.baf.design.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BottomSheetDialog;

/**
 * 数字键盘输入弹窗
 */
public class BAFDNumberDialog extends BottomSheetDialog {

    private String titleText;
    private String unitText;

    private TextView tv_data;
    /**
     * The only value the key handlers change; an empty string means nothing has been typed yet.
     */
    private String inputText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.baf_d_dialog_number);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_translate_bottom);
        }
        initViews();
    }

    private void initViews() {
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.getPaint().setFakeBoldText(true);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        TextView tv_ok = findViewById(R.id.tv_ok);
        if (tv_ok != null) {
            tv_ok.getPaint().setFakeBoldText(true);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        tv_data = findViewById(R.id.tv_data);
        if (tv_data != null) {
            try {
                // If the asset font cannot be loaded, the exception is printed and the default
                // typeface stays, with fake bold still applied below.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Babyfont-Bold.ttf");
                tv_data.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_data.getPaint().setFakeBoldText(true);
            tv_data.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The color follows inputText, not the displayed text, so the "00.00"
                    // placeholder gets gray_4 and any typed value gets gray_8. refreshDisplay sets
                    // inputText before calling setText, so the watcher sees the new value.
                    if (inputText.isEmpty()) {
                        tv_data.setTextColor(getContext().getResources().getColor(R.color.baf_d_color_gray_4));
                    } else {
                        tv_data.setTextColor(getContext().getResources().getColor(R.color.baf_d_color_gray_8));
                    }
                }
            });
        }

        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.getPaint().setFakeBoldText(true);
            tv_title.setText(titleText);
        }

        TextView tv_unit = findViewById(R.id.tv_unit);
        if (tv_unit != null) {
            tv_unit.setText(unitText);
        }

        // Shows the placeholder at startup. refreshDisplay uses tv_data without a null check, so
        // the layout must contain tv_data.
        refreshDisplay();

        bindKey(findViewById(R.id.tv_num_0), "0");
        bindKey(findViewById(R.id.tv_num_1), "1");
        bindKey(findViewById(R.id.tv_num_2), "2");
        bindKey(findViewById(R.id.tv_num_3), "3");
        bindKey(findViewById(R.id.tv_num_4), "4");
        bindKey(findViewById(R.id.tv_num_5), "5");
        bindKey(findViewById(R.id.tv_num_6), "6");
        bindKey(findViewById(R.id.tv_num_7), "7");
        bindKey(findViewById(R.id.tv_num_8), "8");
        bindKey(findViewById(R.id.tv_num_9), "9");
        bindKey(findViewById(R.id.tv_num_del), "del");
        bindKey(findViewById(R.id.tv_num_dot), "dot");
    }

    /**
     * key is "del", "dot" or a single digit string; a missing key view is skipped, which leaves
     * that key without a handler.
     */
    private void bindKey(View keyView, final String key) {
        if (keyView != null) {
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("del".equals(key)) {
                        if (inputText.isEmpty()) {
                            return;
                        }
                        // Deleting removes the last character, so "3.1" becomes "3.", and a single
                        // character becomes the empty string.
                        if (inputText.length() > 1) {
                            inputText = inputText.substring(0, inputText.length() - 1);
                        } else {
                            inputText = "";
                        }
                    } else if ("dot".equals(key)) {
                        // A dot is ignored on empty input or when one is already present, so ".5"
                        // cannot be typed; the user must enter "0" first to get "0.5".
                        if (inputText.isEmpty()) {
                            return;
                        }
                        if (inputText.contains(".")) {
                            return;
                        }
                        inputText = inputText + ".";
                    } else {
                        if (inputText.isEmpty()) {
                            inputText = key;
                        } else {
                            // With a dot, the count of digits after it is checked. For "3.14" with
                            // maxDecimalDigits 2, that is 4 - 1 - 1 = 2, so the digit is dropped.
                            // Without a dot, "123" with maxIntegerDigits 3 is full. A limit of 0
                            // turns that check off.
                            if (inputText.contains(".")) {
                                int index = inputText.indexOf(".");
                                if (maxDecimalDigits > 0) {
                                    if (inputText.length() - index - 1 == maxDecimalDigits) {
                                        return;
                                    }
                                }
                            } else {
                                if (maxIntegerDigits > 0) {
                                    if (inputText.length() == maxIntegerDigits) {
                                        return;
                                    }
                                }
                            }

                            // A value starting with "0" accepts more digits only after a dot: "0"
                            // plus "7" stays "0", while "0.0" plus "7" becomes "0.07".
                            if (!inputText.startsWith("0") || inputText.contains(".")) {  // 0开头的数字不接受输入
                                inputText = inputText + key;
                            }
                        }
                    }
                    refreshDisplay();
                }
            });
        }
    }

    private void refreshDisplay() {
        tv_data.setText(inputText.isEmpty() ? "00.00" : inputText);
    }

    /**
     * Both limits default to 0, which the key handler treats as no limit.
     */
    private int maxIntegerDigits;
    private int maxDecimalDigits;

    protected BAFDNumberDialog() {
        super(null, 0);
    }

    /**
     * 数字输入监听
     */
    public interface OnNumberInputListener {
    }
}
