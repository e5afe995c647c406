/*
 * A text view that scrolls its text horizontally in an endless loop using a Scroller with a linear
 * interpolator. startMarquee computes the distance and duration, and startScrollAnimation runs a
 * pass. computeScroll notices when a pass ends and restarts from just off the right edge.
 * scrollFinished guards against overlapping passes, and only the first pass waits 800 ms.
 */
package com.lorretix.baf.design.notice.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    /**
     * This is static, so every instance shares it.
     */
    private static int                      scrollDuration = 180; // 每个文字需要的滚动时间
    private Scroller                        scroller;
    /**
     * Starts at 0, so the first pass begins from the laid-out position; after each pass it is set
     * to minus the view width.
     */
    private int                             scrollOffset; // 每次偏移位置
    private boolean                         scrollFinished = true;
    private boolean                         delayFirstScroll = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int measureTextWidth() {
        Paint paint = getPaint();
        Rect rect = new Rect();
        String str = getText().toString();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    private void startScrollAnimation(int scrollDistance, int scrollTime) {
        scroller.startScroll(scrollOffset, 0, scrollDistance, 0, scrollTime);
        invalidate();
        // While false, startMarquee returns early until computeScroll sees the pass end.
        scrollFinished = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The scroller is null until the first startMarquee call.
        if (scroller == null) {
            return;
        } else if (scroller.isFinished() && !scrollFinished) {
            scrollFinished = true;
            // A negative scroll x shifts the content right, so the next pass starts with the text
            // just past the right edge.
            scrollOffset = this.getWidth() * -1;
            delayFirstScroll = false;
            this.startMarquee();
        }
    }

    public void startMarquee() {
        if (!scrollFinished) {
            return;
        }

        setHorizontallyScrolling(true);
        // The scroller is created once and installed with setScroller so the TextView's scrolling
        // follows it.
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        int textWidth = measureTextWidth(); // 文字的总宽度
        // The first pass covers textWidth. Later passes cover textWidth plus the view width,
        // ending with the text fully off the left edge.
        int scrollDistance = textWidth - scrollOffset; // 需要滚动的距离
        // Duration scales with distance so speed stays constant. For example, with 10 characters,
        // textWidth 300 and view width 200, the first pass takes 10*180*300/300 = 1800 ms and
        // later passes take 10*180*500/300 = 3000 ms.
        int scrollTime = Double.valueOf(getText().toString().length() * scrollDuration * scrollDistance * 1.0 / textWidth).intValue();
        // delayFirstScroll stays true only until the first pass completes.
        if (delayFirstScroll) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScrollAnimation(scrollDistance, scrollTime);
                }
            }, 800);
        } else {
            startScrollAnimation(scrollDistance, scrollTime);
        }
    }
}
