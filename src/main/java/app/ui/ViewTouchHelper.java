/*
 * Provides the view checks that TouchAlphaListener uses: window attachment, the ancestors'
 * pressed-state delay and hit testing in screen coordinates. It also installs that listener on
 * views.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewTouchHelper {

    /**
     * With useGlobal, the rect is the clipped visible area from getGlobalVisibleRect. Otherwise it
     * is the view's full width and height, moved to its screen location.
     */
    private static void fillVisibleRect(View view, Rect rect, boolean useGlobal) {
        if (useGlobal) {
            view.getGlobalVisibleRect(rect);
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(0, 0, view.getWidth(), view.getHeight());
        rect.offset(location[0], location[1]);
    }

    static boolean isViewAttached(View view) {
        if (view == null) {
            return false;
        }
        return view.isAttachedToWindow();
    }

    static boolean shouldDelayPressedState(View view) {
        boolean result = false;
        // Checks every ViewGroup ancestor without stopping early, so the result is true if any one
        // of them delays child pressed state.
        for (ViewParent parent = view.getParent(); parent != null && parent instanceof ViewGroup;
             parent = parent.getParent()) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                result = true;
            }
        }
        return result;
    }

    static boolean isPointInView(float x, float y, View view) {
        boolean offsetApplied = false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xOffset = location[0];
        int yOffset = location[1];
        Rect rect = new Rect();
        // Fall back to the global visible rect when the screen location is at the origin
        boolean useGlobal = xOffset == 0 && yOffset == 0;
        fillVisibleRect(view, rect, useGlobal);
        // Rect.contains leaves out the right and bottom edges. A 50 by 40 view at screen position
        // (100, 200) covers x from 100 to 149 and y from 200 to 239, so the raw point (120.4,
        // 239.6) rounds to (120, 240) and misses.
        if (rect.contains(Math.round(x), Math.round(y))) {
            if (view.getVisibility() == View.VISIBLE) {
                offsetApplied = true;
            }
        }
        return offsetApplied;
    }

    public static void setDefaultTouchAlpha(View view) {
        setTouchAlpha(view, null, 0.6f);
    }

    public static void setTouchAlpha(View view, View.OnTouchListener listener,
                                      float pressedAlpha) {
        if (view == null) {
            return;
        }
        // setOnTouchListener holds only one listener, so an existing touch listener must be passed
        // in as listener to keep getting events.
        TouchAlphaListener helper = new TouchAlphaListener(listener, pressedAlpha);
        view.setOnTouchListener(helper);
    }
}
