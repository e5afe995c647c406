/*
 * Forwards a gesture to a delegate view when its down event lands inside the given rectangle.
 * While the pointer stays within that rectangle grown by the touch slop, each event is moved to
 * the delegate's center; otherwise it is moved to a point outside the delegate. The down event
 * decides whether the gesture is captured, and later events follow that decision until a cancel
 * clears it.
 */
package app.click;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {
  private Rect hitRect;
  private Rect slopRect;
  private int touchSlop;
  private boolean touchInside;
  private View delegateView;

  public ExpandedTouchDelegate(Rect bounds, View delegateView) {
    super(bounds, delegateView);
    hitRect = bounds;
    touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
    slopRect = new Rect(bounds);
    // Negative insets grow the rectangle; with a slop of 8, (0, 0, 100, 100) becomes (-8, -8, 108,
    // 108).
    slopRect.inset(-touchSlop, -touchSlop);
    this.delegateView = delegateView;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    int x = (int) event.getX();
    int y = (int) event.getY();
    boolean sendToDelegate = false;
    boolean hit = true;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchInside = hitRect.contains(x, y);
        sendToDelegate = touchInside;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_POINTER_DOWN:
        sendToDelegate = touchInside;
        if (sendToDelegate) hit = slopRect.contains(x, y);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        sendToDelegate = touchInside;
        if (sendToDelegate) hit = slopRect.contains(x, y);
        break;
      case MotionEvent.ACTION_CANCEL:
        sendToDelegate = touchInside;
        touchInside = false;
        break;
    }
    if (sendToDelegate) {
      if (hit) {
        event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
      } else {
        // This point lies more than the touch slop outside the delegate's bounds, so the delegate
        // treats the pointer as having left it.
        event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
      }
      handled = delegateView.dispatchTouchEvent(event);
    }
    return handled;
  }
}
