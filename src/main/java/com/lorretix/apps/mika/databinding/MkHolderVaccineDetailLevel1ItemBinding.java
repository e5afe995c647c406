/*
 * Inflates the mk_holder_vaccine_detail_level1_item layout, or wraps a copy that is already
 * inflated, and exposes its ConstraintLayout root plus five child views as final fields. Both
 * inflate overloads end in bind. bind is the only caller of the private constructor, so every
 * field of an instance has already passed a null check. If a child id is absent, binding stops
 * with a NullPointerException that names that id.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkHolderVaccineDetailLevel1ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mkVaccineDetailFirstItemArrow;

  /**
   * Typed as plain View, so the layout may use any view class for this id, but callers get only
   * the View API through this field.
   */
  @NonNull
  public final View mkVaccineDetailFirstItemClick;

  @NonNull
  public final RecyclerBaseView mkVaccineDetailFirstItemList;

  @NonNull
  public final FrameLayout mkVaccineDetailFirstItemNameLayout;

  @NonNull
  public final BAFTextView mkVaccineDetailFirstItemNameText;

  /**
   * Private so that instances come only from bind, after each view has been found.
   */
  private MkHolderVaccineDetailLevel1ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mkVaccineDetailFirstItemArrow, @NonNull View mkVaccineDetailFirstItemClick,
      @NonNull RecyclerBaseView mkVaccineDetailFirstItemList,
      @NonNull FrameLayout mkVaccineDetailFirstItemNameLayout,
      @NonNull BAFTextView mkVaccineDetailFirstItemNameText) {
    this.rootView = rootView;
    this.mkVaccineDetailFirstItemArrow = mkVaccineDetailFirstItemArrow;
    this.mkVaccineDetailFirstItemClick = mkVaccineDetailFirstItemClick;
    this.mkVaccineDetailFirstItemList = mkVaccineDetailFirstItemList;
    this.mkVaccineDetailFirstItemNameLayout = mkVaccineDetailFirstItemNameLayout;
    this.mkVaccineDetailFirstItemNameText = mkVaccineDetailFirstItemNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderVaccineDetailLevel1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are dropped. Use the three-argument overload when the row will sit in a list or
    // other container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderVaccineDetailLevel1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent. A non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.mk_holder_vaccine_detail_level1_item, parent, false);
    // attachToParent may be true only with a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineDetailLevel1ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below, with id still holding
    // the missing view's id. Reaching the return means all five were found. For example, if the
    // arrow exists but the click view does not, id is mk_vaccine_detail_first_item_click when the
    // break happens.
    missingId: {
      id = R.id.mk_vaccine_detail_first_item_arrow;
      ImageView mkVaccineDetailFirstItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailFirstItemArrow == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_first_item_click;
      View mkVaccineDetailFirstItemClick = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailFirstItemClick == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_first_item_list;
      RecyclerBaseView mkVaccineDetailFirstItemList = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailFirstItemList == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_first_item_name_layout;
      FrameLayout mkVaccineDetailFirstItemNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailFirstItemNameLayout == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_first_item_name_text;
      BAFTextView mkVaccineDetailFirstItemNameText = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailFirstItemNameText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new MkHolderVaccineDetailLevel1ItemBinding((ConstraintLayout) rootView,
          mkVaccineDetailFirstItemArrow, mkVaccineDetailFirstItemClick,
          mkVaccineDetailFirstItemList, mkVaccineDetailFirstItemNameLayout,
          mkVaccineDetailFirstItemNameText);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
