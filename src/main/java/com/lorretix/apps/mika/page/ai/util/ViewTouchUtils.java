/*
 * Enlarges a view's touchable area by having its parent route touches that land in a grown
 * rectangle to the view.
 */
package com.lorretix.apps.mika.page.ai.util;

import android.graphics.Rect;
import android.view.View;

import java.util.regex.Pattern;

import app.click.ExpandedTouchDelegate;

public abstract class ViewTouchUtils {
    private static final Pattern CHINESE_CHAR_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");
    
    public static void expandTouchArea(final View view, final int expandPx) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= expandPx;
                bounds.bottom += expandPx;
                bounds.left -= expandPx;
                bounds.right += expandPx;

                View parent = (View) view.getParent();
                parent.setTouchDelegate(new ExpandedTouchDelegate(bounds, view));
            }
        });
    }
}
