/*
 * Binds a LinearLayout block with a date row and a hospital row. Each row is a ConstraintLayout
 * with a left text, a value text and an arrow icon, and the hospital row also has a click-area
 * view typed only as View. Both inflate methods build the tree from the layout resource and always
 * pass it to bind. bind looks up all nine children in sequence; the first miss stops the search
 * and throws NullPointerException with that resource name. Otherwise all nine go into an immutable
 * holder whose public fields callers use directly. The edit binding in this package reuses the
 * date and hospital ids but has no click area.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkHolderExamineDetailTopInfoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mkExamineDetailTopDateArrow;

  /**
   * Container of the date row; bind finds the arrow, left and value views by searching from the
   * root, not from inside this layout.
   */
  @NonNull
  public final ConstraintLayout mkExamineDetailTopDateLayout;

  @NonNull
  public final TextView mkExamineDetailTopDateLeft;

  @NonNull
  public final TextView mkExamineDetailTopDateValue;

  @NonNull
  public final ImageView mkExamineDetailTopHospitalArrow;

  /**
   * Typed as plain View, so a view of any class under this id binds; only View methods are
   * available without a cast.
   */
  @NonNull
  public final View mkExamineDetailTopHospitalClickArea;

  @NonNull
  public final ConstraintLayout mkExamineDetailTopHospitalLayout;

  @NonNull
  public final TextView mkExamineDetailTopHospitalLeft;

  @NonNull
  public final TextView mkExamineDetailTopHospitalValue;

  /**
   * Takes the nine children in the same order bind finds them; private, so an instance exists only
   * after every lookup has succeeded.
   */
  private MkHolderExamineDetailTopInfoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mkExamineDetailTopDateArrow,
      @NonNull ConstraintLayout mkExamineDetailTopDateLayout,
      @NonNull TextView mkExamineDetailTopDateLeft, @NonNull TextView mkExamineDetailTopDateValue,
      @NonNull ImageView mkExamineDetailTopHospitalArrow,
      @NonNull View mkExamineDetailTopHospitalClickArea,
      @NonNull ConstraintLayout mkExamineDetailTopHospitalLayout,
      @NonNull TextView mkExamineDetailTopHospitalLeft,
      @NonNull TextView mkExamineDetailTopHospitalValue) {
    this.rootView = rootView;
    this.mkExamineDetailTopDateArrow = mkExamineDetailTopDateArrow;
    this.mkExamineDetailTopDateLayout = mkExamineDetailTopDateLayout;
    this.mkExamineDetailTopDateLeft = mkExamineDetailTopDateLeft;
    this.mkExamineDetailTopDateValue = mkExamineDetailTopDateValue;
    this.mkExamineDetailTopHospitalArrow = mkExamineDetailTopHospitalArrow;
    this.mkExamineDetailTopHospitalClickArea = mkExamineDetailTopHospitalClickArea;
    this.mkExamineDetailTopHospitalLayout = mkExamineDetailTopHospitalLayout;
    this.mkExamineDetailTopHospitalLeft = mkExamineDetailTopHospitalLeft;
    this.mkExamineDetailTopHospitalValue = mkExamineDetailTopHospitalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderExamineDetailTopInfoDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller gets a detached block and must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderExamineDetailTopInfoDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; with attachToParent true a null parent would make
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.mk_holder_examine_detail_top_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderExamineDetailTopInfoDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // Lookups cover the date row, then the hospital row. When several ids are missing, only the
      // first in this sequence is reported; a layout lacking both arrows reports the date arrow.
      id = R.id.mk_examine_detail_top_date_arrow;
      ImageView mkExamineDetailTopDateArrow = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopDateArrow == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_date_layout;
      ConstraintLayout mkExamineDetailTopDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopDateLayout == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_date_left;
      TextView mkExamineDetailTopDateLeft = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopDateLeft == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_date_value;
      TextView mkExamineDetailTopDateValue = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopDateValue == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_hospital_arrow;
      ImageView mkExamineDetailTopHospitalArrow = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopHospitalArrow == null) {
        break missingId;
      }

      // The click area is required like the rest, so a layout lacking it fails here even if every
      // text view is present.
      id = R.id.mk_examine_detail_top_hospital_click_area;
      View mkExamineDetailTopHospitalClickArea = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopHospitalClickArea == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_hospital_layout;
      ConstraintLayout mkExamineDetailTopHospitalLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopHospitalLayout == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_hospital_left;
      TextView mkExamineDetailTopHospitalLeft = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopHospitalLeft == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_hospital_value;
      TextView mkExamineDetailTopHospitalValue = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopHospitalValue == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all nine lookups succeed, so a wrong root type
      // throws ClassCastException, not the missing-view error.
      return new MkHolderExamineDetailTopInfoDetailBinding((LinearLayout) rootView,
          mkExamineDetailTopDateArrow, mkExamineDetailTopDateLayout, mkExamineDetailTopDateLeft,
          mkExamineDetailTopDateValue, mkExamineDetailTopHospitalArrow,
          mkExamineDetailTopHospitalClickArea, mkExamineDetailTopHospitalLayout,
          mkExamineDetailTopHospitalLeft, mkExamineDetailTopHospitalValue);
    }
    // Only the single id that stopped the search is named; later ids were never checked, so fixing
    // one missing view may reveal the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
