/*
 * Contract a wheel picker uses to count items, create and bind each item's WheelView, and clear
 * views.
 */
package app.picker2;

import android.view.ViewGroup;

import com.lorretix.baf.design.picker.internal.wheel.WheelView;

public interface WheelAdapter {
  int getCount();

  void bindItem(WheelView wheel, Object item, int index);

  WheelView createItemView(ViewGroup parent, int index);

  void clearView(ViewGroup parent);
}
