/*
 * A search navigation bar built from a clickable label, an input field and an optional progress
 * strip along the bottom. Callers set the label text, hint, text watcher and search-key listener
 * on the input, and can add a progress strip with setProgressBar before updating it through
 * setProgress.
 */
package com.lorretix.baf.design.nav;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.lorretix.apps.mikapad.R;

import device.DensityUtil;

import app.util4.ContextUtil;

public class BAFDSearchNav extends RelativeLayout {
    private TextView textView;
    private EditText editText;
    private ProgressBar progressBar;

    /**
     * 设置搜索文案
     */
    public void setText(String text) {
        // Null or empty text is ignored, so the label keeps whatever it showed before.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 设置搜索文案
     */
    public void setText(@StringRes int id) {
        String text = ContextUtil.getAppContext().getString(id);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 设置输入框提示文案
     */
    public void setEditTextHint(String text) {
        editText.setHint(text);
    }

    /**
     * 添加文本改变监听
     */
    public void setEditTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 设置键盘事件监听（imeOptions设为EditorInfo.IME_ACTION_SEARCH）
     */
    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        // The search IME action makes the keyboard's action key report search to the listener.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(listener);
    }

    public void setProgress(int progress) {
        if (null != progressBar) {
            progressBar.setProgress(progress);
            // Only the exact value 100 hides the bar; lower values sent after that still update it
            // but leave it hidden.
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
        // A color of 0 falls back to the theme color; the clip drawable reveals the color from the
        // start edge in proportion to progress, so 25 of the max 100 fills a quarter of the width.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(progressColor == 0 ? R.color.baf_d_color_theme_positive_end : progressColor)), Gravity.START, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);
        // The strip is full width and 2 dp tall, pinned to the bottom of this layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(ContextUtil.getAppContext(), 2));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressBar.setLayoutParams(lp);
        addView(progressBar);
    }

    /**
     * text点击事件
     */
    public void setTextOnClickListener(View.OnClickListener l) {
        textView.setOnClickListener(l);
    }

    protected BAFDSearchNav() {
        super(null);
    }
}
