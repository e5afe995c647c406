/*
 * Forwards clicks to a wrapped listener but drops any that come within 500 ms of the last
 * forwarded click.
 */
package app.click;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
  private View.OnClickListener delegate;
  private long lastClickTime;
  private long minIntervalMillis = 500;

  public DebouncedClickListener(View.OnClickListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onClick(View view) {
    if (System.currentTimeMillis() > lastClickTime
        && System.currentTimeMillis() - lastClickTime < minIntervalMillis) {
      return;
    }
    delegate.onClick(view);
    // The time is recorded only after the delegate returns; a clock reading at or before it lets
    // the next click through.
    lastClickTime = System.currentTimeMillis();
  }
}
