package com.lorretix.baf.design.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of a sheet: a left and a right text button around an icon, a title and a
 * subtitle, all taken from a TitleConfig.
 */
public class DialogTitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView rightView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;

    public DialogTitleBar(Context context) {
        this(context, null);
    }

    public DialogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        leftView = button(context, padding);
        rightView = button(context, padding);
        rightView.setTextColor(0xFFFF6970);
        rightView.setId(com.lorretix.apps.mikapad.R.id.tv_positive); // the confirm button: the pages press it by this id (voice "ok")
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(12);
        subtitleView.setTextColor(Color.GRAY);
        middle.addView(iconView);
        middle.addView(titleView);
        middle.addView(subtitleView);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(middle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        setConfig(new TitleConfig());
    }

    private static TextView button(Context context, int padding) {
        TextView view = new TextView(context);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setConfig(TitleConfig config) {
        show(titleView, config.title);
        show(subtitleView, config.subtitle);
        iconView.setImageDrawable(config.icon);
        iconView.setVisibility(config.icon != null ? View.VISIBLE : View.GONE);
        showButton(leftView, config.leftTextRes, config.leftListener);
        showButton(rightView, config.rightTextRes, config.rightListener);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void showButton(TextView view, int textRes, View.OnClickListener listener) {
        if (textRes != 0) {
            view.setText(textRes);
        }
        view.setVisibility(textRes != 0 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }

    /**
     * What the title bar shows; a 0 text resource hides its button.
     */
    public static class TitleConfig {
        public String title;
        public String subtitle;
        public Drawable icon;
        public int leftTextRes;
        public int rightTextRes;
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;
    }
}
