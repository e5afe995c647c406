/*
 * A notice row with a right button, right text and a close image. The text setters make their
 * views visible, and setPositiveClickListener attaches to the first visible one in that order. So
 * the text must be set before the positive listener, or the listener may land on another view.
 */
package com.lorretix.baf.design.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lorretix.apps.mikapad.R;

import app.ui.ViewTouchHelper;

import app.util4.ContextUtil;

public class BAFDNotice extends LinearLayout {
    private TextView                            rightButton;
    private TextView                            rightText;
    private ImageView                           closeButton;

    /**
     * This loads the close drawable, makes the close image visible and attaches the listener with
     * touch alpha. If no right view is visible, a later setPositiveClickListener call replaces
     * this listener on the close image.
     */
    public void setNegativeClickListener(View.OnClickListener clickListener) {
        closeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.baf_d_close_x_3));
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(clickListener);
        ViewTouchHelper.setDefaultTouchAlpha(closeButton);
    }

    /**
     * The listener goes to the right button, else the right text, else the close image, checked in
     * that order. If none is visible, it is dropped.
     */
    public void setPositiveClickListener(View.OnClickListener clickListener) {
        if (rightButton.getVisibility() == View.VISIBLE) {
            rightButton.setOnClickListener(clickListener);
            ViewTouchHelper.setDefaultTouchAlpha(rightButton);
            return;
        }
        if (rightText.getVisibility() == View.VISIBLE) {
            rightText.setOnClickListener(clickListener);
            ViewTouchHelper.setDefaultTouchAlpha(rightText);
            return;
        }
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setOnClickListener(clickListener);
            ViewTouchHelper.setDefaultTouchAlpha(closeButton);
        }
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonTextRes(@StringRes int textRes) {
        // The string is resolved through the app context and then handled exactly like
        // setRightButtonText.
        setRightButtonText(ContextUtil.getAppContext().getString(textRes));
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextRes(@StringRes int textRes) {
        // Same as setRightTextRes for the right text: resolve through the app context, then
        // delegate.
        setRightText(ContextUtil.getAppContext().getString(textRes));
    }

    protected BAFDNotice() {
        super(null);
    }
}
