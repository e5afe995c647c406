/*
 * A single-line text view that scrolls its text as a marquee without end (repeat limit -1). A
 * marquee only runs while its view is selected, so both the constructor and setTextString select
 * it.
 */
package com.lorretix.videoplayer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of text that scrolls when it does not fit.
 */
public class BafAudioTextMarqueeView extends AppCompatTextView {

    public BafAudioTextMarqueeView(Context context) {
        this(context, null);
    }

    public BafAudioTextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void setTextString(String text) {
        setText(text);
        setSelected(true);
    }
}
