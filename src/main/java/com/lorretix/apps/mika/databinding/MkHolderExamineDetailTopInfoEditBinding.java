/*
 * Binds a LinearLayout block of four rows: date, hospital, name and week. Each row is a
 * ConstraintLayout with a left text and a value view; date, hospital and name also have an arrow
 * icon, while week has none. The name value is an EditText and the other values are TextViews.
 * Both inflate methods build the tree from the layout resource and always pass it to bind. bind
 * does fifteen lookups in sequence and either returns an immutable holder of all of them or throws
 * NullPointerException with the first missing resource name. The detail binding in this package
 * shares the date and hospital ids but adds a hospital click area this layout lacks.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkHolderExamineDetailTopInfoEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mkExamineDetailTopDateArrow;

  @NonNull
  public final ConstraintLayout mkExamineDetailTopDateLayout;

  @NonNull
  public final TextView mkExamineDetailTopDateLeft;

  @NonNull
  public final TextView mkExamineDetailTopDateValue;

  @NonNull
  public final ImageView mkExamineDetailTopHospitalArrow;

  @NonNull
  public final ConstraintLayout mkExamineDetailTopHospitalLayout;

  @NonNull
  public final TextView mkExamineDetailTopHospitalLeft;

  @NonNull
  public final TextView mkExamineDetailTopHospitalValue;

  /**
   * Arrow of the name row; the name row is the only one here whose value is editable, yet it keeps
   * an arrow like date and hospital.
   */
  @NonNull
  public final ImageView mkExamineDetailTopNameArrow;

  @NonNull
  public final ConstraintLayout mkExamineDetailTopNameLayout;

  @NonNull
  public final TextView mkExamineDetailTopNameLeft;

  /**
   * The only EditText among the fields; the other three value views are plain TextViews.
   */
  @NonNull
  public final EditText mkExamineDetailTopNameValue;

  /**
   * The week row has a layout, a left text and a value but no arrow field, unlike the other three
   * rows.
   */
  @NonNull
  public final ConstraintLayout mkExamineDetailTopWeekLayout;

  @NonNull
  public final TextView mkExamineDetailTopWeekLeft;

  @NonNull
  public final TextView mkExamineDetailTopWeekValue;

  /**
   * Parameters follow bind's lookup order, date, hospital, name, week; private so instances exist
   * only after all fifteen children were found.
   */
  private MkHolderExamineDetailTopInfoEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mkExamineDetailTopDateArrow,
      @NonNull ConstraintLayout mkExamineDetailTopDateLayout,
      @NonNull TextView mkExamineDetailTopDateLeft, @NonNull TextView mkExamineDetailTopDateValue,
      @NonNull ImageView mkExamineDetailTopHospitalArrow,
      @NonNull ConstraintLayout mkExamineDetailTopHospitalLayout,
      @NonNull TextView mkExamineDetailTopHospitalLeft,
      @NonNull TextView mkExamineDetailTopHospitalValue,
      @NonNull ImageView mkExamineDetailTopNameArrow,
      @NonNull ConstraintLayout mkExamineDetailTopNameLayout,
      @NonNull TextView mkExamineDetailTopNameLeft, @NonNull EditText mkExamineDetailTopNameValue,
      @NonNull ConstraintLayout mkExamineDetailTopWeekLayout,
      @NonNull TextView mkExamineDetailTopWeekLeft, @NonNull TextView mkExamineDetailTopWeekValue) {
    this.rootView = rootView;
    this.mkExamineDetailTopDateArrow = mkExamineDetailTopDateArrow;
    this.mkExamineDetailTopDateLayout = mkExamineDetailTopDateLayout;
    this.mkExamineDetailTopDateLeft = mkExamineDetailTopDateLeft;
    this.mkExamineDetailTopDateValue = mkExamineDetailTopDateValue;
    this.mkExamineDetailTopHospitalArrow = mkExamineDetailTopHospitalArrow;
    this.mkExamineDetailTopHospitalLayout = mkExamineDetailTopHospitalLayout;
    this.mkExamineDetailTopHospitalLeft = mkExamineDetailTopHospitalLeft;
    this.mkExamineDetailTopHospitalValue = mkExamineDetailTopHospitalValue;
    this.mkExamineDetailTopNameArrow = mkExamineDetailTopNameArrow;
    this.mkExamineDetailTopNameLayout = mkExamineDetailTopNameLayout;
    this.mkExamineDetailTopNameLeft = mkExamineDetailTopNameLeft;
    this.mkExamineDetailTopNameValue = mkExamineDetailTopNameValue;
    this.mkExamineDetailTopWeekLayout = mkExamineDetailTopWeekLayout;
    this.mkExamineDetailTopWeekLeft = mkExamineDetailTopWeekLeft;
    this.mkExamineDetailTopWeekValue = mkExamineDetailTopWeekValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderExamineDetailTopInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the block detached; the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderExamineDetailTopInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching happens below, and with attachToParent true a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.mk_holder_examine_detail_top_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderExamineDetailTopInfoEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // Lookups run date, hospital, name, week, and the first missing id in that order is
      // reported. A layout missing both name_value and week_left fails naming name_value.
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

      // Unlike the detail binding, no hospital click area is looked up here, so this layout need
      // not contain one.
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

      id = R.id.mk_examine_detail_top_name_arrow;
      ImageView mkExamineDetailTopNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopNameArrow == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_name_layout;
      ConstraintLayout mkExamineDetailTopNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopNameLayout == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_name_left;
      TextView mkExamineDetailTopNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopNameLeft == null) {
        break missingId;
      }

      // findChildViewById is generic, so a non-EditText view under this id throws
      // ClassCastException at this assignment instead of returning null.
      id = R.id.mk_examine_detail_top_name_value;
      EditText mkExamineDetailTopNameValue = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopNameValue == null) {
        break missingId;
      }

      // The week row is checked last, so its ids are reported only when every date, hospital and
      // name view was found.
      id = R.id.mk_examine_detail_top_week_layout;
      ConstraintLayout mkExamineDetailTopWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopWeekLayout == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_week_left;
      TextView mkExamineDetailTopWeekLeft = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopWeekLeft == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_top_week_value;
      TextView mkExamineDetailTopWeekValue = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailTopWeekValue == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all fifteen lookups succeed, so a wrong root type
      // gives ClassCastException instead of the missing-view error.
      return new MkHolderExamineDetailTopInfoEditBinding((LinearLayout) rootView,
          mkExamineDetailTopDateArrow, mkExamineDetailTopDateLayout, mkExamineDetailTopDateLeft,
          mkExamineDetailTopDateValue, mkExamineDetailTopHospitalArrow,
          mkExamineDetailTopHospitalLayout, mkExamineDetailTopHospitalLeft,
          mkExamineDetailTopHospitalValue, mkExamineDetailTopNameArrow,
          mkExamineDetailTopNameLayout, mkExamineDetailTopNameLeft, mkExamineDetailTopNameValue,
          mkExamineDetailTopWeekLayout, mkExamineDetailTopWeekLeft, mkExamineDetailTopWeekValue);
    }
    // Resolves the last id set before the break into a package:type/entry name; ids after it were
    // never checked, so one missing view can hide others.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
