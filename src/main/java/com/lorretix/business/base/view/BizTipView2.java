package com.lorretix.business.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lorretix.business.databinding.BizBaseTipViewNewBinding;

/**
 * Page state over a content area: a loading spinner, or a tip of icon, message and an optional
 * button (e.g. retry). Laid out by biz_base_tip_view_new.
 */
public class BizTipView2 extends FrameLayout {
    private final BizBaseTipViewNewBinding binding;

    public BizTipView2(Context context) {
        this(context, null);
    }

    public BizTipView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = BizBaseTipViewNewBinding.inflate(LayoutInflater.from(context), this);
    }

    /** true shows the spinner alone; false hides it. */
    public void setLoadingData(boolean loading) {
        binding.bizTipNewProgress.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            binding.bizTipNewIcon.setVisibility(GONE);
            binding.bizTipNewMessage.setVisibility(GONE);
            binding.bizTipNewButton.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        binding.bizTipNewButton.setOnClickListener(listener);
    }

    public void setTipIcon(int resId) {
        binding.bizTipNewIcon.setImageResource(resId);
    }

    public void setTipMessage(int resId) {
        binding.bizTipNewMessage.setText(resId);
    }

    public void setTipMessage(CharSequence message) {
        binding.bizTipNewMessage.setText(message);
    }

    public void setButtonText(int resId) {
        binding.bizTipNewButton.setText(resId);
    }

    public void setButtonText(CharSequence text) {
        binding.bizTipNewButton.setText(text);
    }

    public void setButtonVisible(boolean visible) {
        binding.bizTipNewButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBgColorRes(int colorRes) {
        setBackgroundResource(colorRes);
    }

    /** Shows the tip (icon and message), with the button or without. */
    public void showTip(boolean showButton) {
        binding.bizTipNewProgress.setVisibility(GONE);
        binding.bizTipNewIcon.setVisibility(VISIBLE);
        binding.bizTipNewMessage.setVisibility(VISIBLE);
        setButtonVisible(showButton);
        setVisibility(VISIBLE);
    }

    public void showTip(int iconRes, int messageRes) {
        setTipIcon(iconRes);
        setTipMessage(messageRes);
        showTip(true);
    }

    public void setTipContent(int iconRes, CharSequence message) {
        setTipIcon(iconRes);
        setTipMessage(message);
        showTip(binding.bizTipNewButton.getVisibility() == VISIBLE);
    }

    public void hide() {
        binding.bizTipNewProgress.setVisibility(GONE);
        setVisibility(GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
