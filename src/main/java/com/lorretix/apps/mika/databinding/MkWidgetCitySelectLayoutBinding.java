/*
 * Binds the city select widget layout: province and city AreaWheelView wheels, a picker
 * LinearLayout, a cancel TextView, sure and title BAFTextViews, a BAFRoundView background and a
 * down-arrow view. Unlike the item bindings, this layout is inflated straight into a required
 * parent, and that parent, not an inflated view, becomes the binding root. bind then looks up the
 * eight ids below the root in a fixed order and throws a NullPointerException naming the first id
 * that is missing.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.group.widget.AreaWheelView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.BAFRoundView;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkWidgetCitySelectLayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent was passed to inflate, or whatever
   * view was passed to bind, and no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView selectCancelTv;

  @NonNull
  public final View selectDownArrow;

  @NonNull
  public final AreaWheelView selectPickerCityWheel;

  @NonNull
  public final AreaWheelView selectPickerProvinceWheel;

  @NonNull
  public final LinearLayout selectPickerView;

  @NonNull
  public final BAFRoundView selectSelectBg;

  @NonNull
  public final BAFTextView selectSureTv;

  @NonNull
  public final BAFTextView selectTitleTv;

  /**
   * Only bind calls this, with all eight views non-null.
   */
  private MkWidgetCitySelectLayoutBinding(@NonNull View rootView, @NonNull TextView selectCancelTv,
      @NonNull View selectDownArrow, @NonNull AreaWheelView selectPickerCityWheel,
      @NonNull AreaWheelView selectPickerProvinceWheel, @NonNull LinearLayout selectPickerView,
      @NonNull BAFRoundView selectSelectBg, @NonNull BAFTextView selectSureTv,
      @NonNull BAFTextView selectTitleTv) {
    this.rootView = rootView;
    this.selectCancelTv = selectCancelTv;
    this.selectDownArrow = selectDownArrow;
    this.selectPickerCityWheel = selectPickerCityWheel;
    this.selectPickerProvinceWheel = selectPickerProvinceWheel;
    this.selectPickerView = selectPickerView;
    this.selectSelectBg = selectSelectBg;
    this.selectSureTv = selectSureTv;
    this.selectTitleTv = selectTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, so this layout can only be inflated into a parent.
   */
  @NonNull
  public static MkWidgetCitySelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails fast with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so its return value is not
    // needed, and bind searches parent instead.
    inflater.inflate(R.layout.mk_widget_city_select_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MkWidgetCitySelectLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the cancel text and the arrow exist but select_picker_city_wheel does not, id is left at
    // the city wheel's id, and the province wheel and later views are never looked up.
    missingId: {
      id = R.id.select_cancel_tv;
      TextView selectCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (selectCancelTv == null) {
        break missingId;
      }

      id = R.id.select_down_arrow;
      View selectDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectDownArrow == null) {
        break missingId;
      }

      id = R.id.select_picker_city_wheel;
      AreaWheelView selectPickerCityWheel = ViewBindings.findChildViewById(rootView, id);
      if (selectPickerCityWheel == null) {
        break missingId;
      }

      id = R.id.select_picker_province_wheel;
      AreaWheelView selectPickerProvinceWheel = ViewBindings.findChildViewById(rootView, id);
      if (selectPickerProvinceWheel == null) {
        break missingId;
      }

      id = R.id.select_picker_view;
      LinearLayout selectPickerView = ViewBindings.findChildViewById(rootView, id);
      if (selectPickerView == null) {
        break missingId;
      }

      id = R.id.select_select_bg;
      BAFRoundView selectSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (selectSelectBg == null) {
        break missingId;
      }

      id = R.id.select_sure_tv;
      BAFTextView selectSureTv = ViewBindings.findChildViewById(rootView, id);
      if (selectSureTv == null) {
        break missingId;
      }

      id = R.id.select_title_tv;
      BAFTextView selectTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTitleTv == null) {
        break missingId;
      }

      // rootView is passed without a cast, so a root of any View type is accepted.
      return new MkWidgetCitySelectLayoutBinding(rootView, selectCancelTv, selectDownArrow,
          selectPickerCityWheel, selectPickerProvinceWheel, selectPickerView, selectSelectBg,
          selectSureTv, selectTitleTv);
    }
    // getResourceName turns the failing int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
