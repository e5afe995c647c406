/*
 * Binds the views of the mk_record_item_photo layout, which has a ConstraintLayout root, to typed
 * final fields. The fields are a flag image, a RecyclerBaseView for photos, and six BAFTextViews
 * for the day, month and year values and their units. Callers either inflate the layout with one
 * of the two inflate methods, both of which end in bind, or pass an already inflated root straight
 * to bind. bind looks up the eight ids in a fixed order and throws a NullPointerException naming
 * the first missing one, so an instance exists only when every child view was found.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkRecordItemPhotoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mkRecordIvFlag;

  @NonNull
  public final RecyclerBaseView mkRecordRvPhoto;

  @NonNull
  public final BAFTextView mkRecordTvTimeDay;

  @NonNull
  public final BAFTextView mkRecordTvTimeDayUnit;

  @NonNull
  public final BAFTextView mkRecordTvTimeMonth;

  @NonNull
  public final BAFTextView mkRecordTvTimeMonthUnit;

  @NonNull
  public final BAFTextView mkRecordTvTimeYear;

  @NonNull
  public final BAFTextView mkRecordTvTimeYearUnit;

  /**
   * Only bind calls this, after checking each view for null, so every field stays non-null for the
   * life of the binding.
   */
  private MkRecordItemPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mkRecordIvFlag, @NonNull RecyclerBaseView mkRecordRvPhoto,
      @NonNull BAFTextView mkRecordTvTimeDay, @NonNull BAFTextView mkRecordTvTimeDayUnit,
      @NonNull BAFTextView mkRecordTvTimeMonth, @NonNull BAFTextView mkRecordTvTimeMonthUnit,
      @NonNull BAFTextView mkRecordTvTimeYear, @NonNull BAFTextView mkRecordTvTimeYearUnit) {
    this.rootView = rootView;
    this.mkRecordIvFlag = mkRecordIvFlag;
    this.mkRecordRvPhoto = mkRecordRvPhoto;
    this.mkRecordTvTimeDay = mkRecordTvTimeDay;
    this.mkRecordTvTimeDayUnit = mkRecordTvTimeDayUnit;
    this.mkRecordTvTimeMonth = mkRecordTvTimeMonth;
    this.mkRecordTvTimeMonthUnit = mkRecordTvTimeMonthUnit;
    this.mkRecordTvTimeYear = mkRecordTvTimeYear;
    this.mkRecordTvTimeYearUnit = mkRecordTvTimeYearUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is detached and gets no layout params
   * from a parent.
   */
  @NonNull
  public static MkRecordItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkRecordItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent, when given, still supplies layout params, and the root
    // is added by hand afterwards; with attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.mk_record_item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkRecordItemPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order; if the flag image exists but mk_record_rv_photo does not, id
    // holds mk_record_rv_photo when the break runs, so the exception names that id and later views
    // are never looked up.
    missingId: {
      id = R.id.mk_record_iv_flag;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // on a miss instead of throwing.
      ImageView mkRecordIvFlag = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordIvFlag == null) {
        break missingId;
      }

      id = R.id.mk_record_rv_photo;
      RecyclerBaseView mkRecordRvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordRvPhoto == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_time_day;
      BAFTextView mkRecordTvTimeDay = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvTimeDay == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_time_day_unit;
      BAFTextView mkRecordTvTimeDayUnit = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvTimeDayUnit == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_time_month;
      BAFTextView mkRecordTvTimeMonth = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvTimeMonth == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_time_month_unit;
      BAFTextView mkRecordTvTimeMonthUnit = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvTimeMonthUnit == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_time_year;
      BAFTextView mkRecordTvTimeYear = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvTimeYear == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_time_year_unit;
      BAFTextView mkRecordTvTimeYearUnit = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvTimeYearUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // eight children were found.
      return new MkRecordItemPhotoBinding((ConstraintLayout) rootView, mkRecordIvFlag,
          mkRecordRvPhoto, mkRecordTvTimeDay, mkRecordTvTimeDayUnit, mkRecordTvTimeMonth,
          mkRecordTvTimeMonthUnit, mkRecordTvTimeYear, mkRecordTvTimeYearUnit);
    }
    // Reached only through a break; getResourceName turns the failing int id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
