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

import com.lorretix.apps.mikapad.R;

/**
 * The title row of a sheet: a cancel (left) and a confirm (right) text button around an icon and a
 * title, all taken from a TitleConfig.
 */
public class DialogTitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView rightView;
    private final ImageView iconView;
    private final TextView titleView;

    public DialogTitleBar(Context context) {
        this(context, null);
    }

    public DialogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        leftView = button(context, padding);
        leftView.setTextColor(0xFF666666);
        leftView.setId(R.id.tv_negative); // the cancel button: the pages press it by this id (voice "cancel")
        rightView = button(context, padding);
        rightView.setTextColor(0xFFFF6970);
        rightView.setId(R.id.tv_positive); // the confirm button: the pages press it by this id (voice "ok")
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        middle.addView(iconView);
        middle.addView(titleView);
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
        titleView.setText(config.title);
        titleView.setVisibility(TextUtils.isEmpty(config.title) ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(config.icon);
        iconView.setVisibility(config.icon != null ? View.VISIBLE : View.GONE);
        showButton(leftView, config.leftTextRes, config.leftListener, getResources().getString(R.string.mk_cancel));
        showButton(rightView, config.rightTextRes, config.rightListener,
                TextUtils.isEmpty(config.subtitle) ? getResources().getString(R.string.mk_ok) : config.subtitle);
    }

    /**
     * A button shows once it has a listener or a resource: a string resource is its word, a colour
     * resource its text's colour (the word is then the default one).
     */
    private void showButton(TextView view, int res, View.OnClickListener listener, CharSequence word) {
        boolean colour = res != 0 && "color".equals(getResources().getResourceTypeName(res));
        view.setText(res != 0 && !colour ? getResources().getText(res) : word);
        if (colour) {
            view.setTextColor(getResources().getColor(res));
        }
        view.setVisibility(res != 0 || listener != null ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }

    /**
     * What the title bar shows; the subtitle is the confirm button's word.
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
