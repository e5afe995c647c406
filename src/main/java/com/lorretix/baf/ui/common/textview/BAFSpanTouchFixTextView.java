/*
 * Handles taps on ClickableSpans directly in onTouchEvent, with no movement method. The touch
 * point is mapped to a character offset in the text layout, and a span covering that character
 * takes the touch. Touches that miss every span go to the normal TextView handling.
 */
package com.lorretix.baf.ui.common.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose ClickableSpans take taps without a movement method, so the view keeps its own
 * click and scroll behaviour elsewhere.
 */
public class BAFSpanTouchFixTextView extends AppCompatTextView {
    public BAFSpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BAFSpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan span = spanAt(event);
        // Every action over a span is consumed, including down and move, so the view's own click
        // handling does not run. The span's onClick fires on the up event only.
        if (span != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                span.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return null;
        }
        // Touch coordinates become layout coordinates by removing the total padding and adding the
        // current scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Without this bounds check, a tap in the empty space after a short line would map to the
        // nearest character and could open a span at the line's end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Several spans can cover the same character; the first one returned is used.
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
