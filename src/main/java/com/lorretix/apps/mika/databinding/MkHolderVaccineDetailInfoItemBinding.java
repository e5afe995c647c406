/*
 * Wraps the views of an information row whose root is a LinearLayout. The row holds eight text
 * views, one ImageView and two nested LinearLayout containers. The one-argument inflate delegates
 * with a null parent and no attachment. The three-argument inflate inflates detached, adds the row
 * to parent only on request, and passes it to bind. bind resolves the eleven IDs in field order
 * and throws a NullPointerException naming the first one it cannot find. Otherwise it casts the
 * root and returns a binding whose final fields give direct access to each view. Callers then fill
 * in the views' content themselves, since nothing here sets text or images.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorretix.apps.mikapad.R;

/**
 * Holds the views of layout mk_holder_vaccine_detail_info_item; bind throws unless every view is found.
 */
public final class MkHolderVaccineDetailInfoItemBinding implements ViewBinding {
  /**
   * Fixed by the cast in bind to the layout's LinearLayout root, and returned as that type by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mkVaccineDetailTopCount;

  @NonNull
  public final LinearLayout mkVaccineDetailTopDateLayout;

  @NonNull
  public final TextView mkVaccineDetailTopDateLeft;

  @NonNull
  public final TextView mkVaccineDetailTopDateValue;

  @NonNull
  public final TextView mkVaccineDetailTopHospitalAdd;

  @NonNull
  public final ImageView mkVaccineDetailTopHospitalArrow;

  @NonNull
  public final LinearLayout mkVaccineDetailTopHospitalLayout;

  @NonNull
  public final TextView mkVaccineDetailTopHospitalNav;

  @NonNull
  public final TextView mkVaccineDetailTopHospitalValue;

  @NonNull
  public final TextView mkVaccineDetailTopMoney;

  @NonNull
  public final TextView mkVaccineDetailTopTitle;

  private MkHolderVaccineDetailInfoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView mkVaccineDetailTopCount, @NonNull LinearLayout mkVaccineDetailTopDateLayout, @NonNull TextView mkVaccineDetailTopDateLeft, @NonNull TextView mkVaccineDetailTopDateValue, @NonNull TextView mkVaccineDetailTopHospitalAdd, @NonNull ImageView mkVaccineDetailTopHospitalArrow, @NonNull LinearLayout mkVaccineDetailTopHospitalLayout, @NonNull TextView mkVaccineDetailTopHospitalNav, @NonNull TextView mkVaccineDetailTopHospitalValue, @NonNull TextView mkVaccineDetailTopMoney, @NonNull TextView mkVaccineDetailTopTitle) {
    this.rootView = rootView;
    this.mkVaccineDetailTopCount = mkVaccineDetailTopCount;
    this.mkVaccineDetailTopDateLayout = mkVaccineDetailTopDateLayout;
    this.mkVaccineDetailTopDateLeft = mkVaccineDetailTopDateLeft;
    this.mkVaccineDetailTopDateValue = mkVaccineDetailTopDateValue;
    this.mkVaccineDetailTopHospitalAdd = mkVaccineDetailTopHospitalAdd;
    this.mkVaccineDetailTopHospitalArrow = mkVaccineDetailTopHospitalArrow;
    this.mkVaccineDetailTopHospitalLayout = mkVaccineDetailTopHospitalLayout;
    this.mkVaccineDetailTopHospitalNav = mkVaccineDetailTopHospitalNav;
    this.mkVaccineDetailTopHospitalValue = mkVaccineDetailTopHospitalValue;
    this.mkVaccineDetailTopMoney = mkVaccineDetailTopMoney;
    this.mkVaccineDetailTopTitle = mkVaccineDetailTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers without a parent: the row is inflated with no parent to build layout params from,
   * and nothing is attached.
   */
  @NonNull
  public static MkHolderVaccineDetailInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because attachment is done by addView
   * after inflating with false, not by the inflater.
   */
  @NonNull
  public static MkHolderVaccineDetailInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_holder_vaccine_detail_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineDetailInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Eleven lookups follow in field order, from count through title. id is assigned before each
      // one, so the error below reports exactly the first missing view.
      id = R.id.mk_vaccine_detail_top_count;
      TextView mkVaccineDetailTopCount = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopCount == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_date_layout;
      LinearLayout mkVaccineDetailTopDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopDateLayout == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_date_left;
      TextView mkVaccineDetailTopDateLeft = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopDateLeft == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_date_value;
      TextView mkVaccineDetailTopDateValue = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopDateValue == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_hospital_add;
      TextView mkVaccineDetailTopHospitalAdd = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopHospitalAdd == null) {
        break missingId;
      }

      // The only ImageView among the children; a view of another class under this ID fails the
      // generic assignment with ClassCastException.
      id = R.id.mk_vaccine_detail_top_hospital_arrow;
      ImageView mkVaccineDetailTopHospitalArrow = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopHospitalArrow == null) {
        break missingId;
      }

      // Container views such as this LinearLayout are checked as strictly as the text views, so a
      // layout that drops a wrapper fails bind even if its inner views remain.
      id = R.id.mk_vaccine_detail_top_hospital_layout;
      LinearLayout mkVaccineDetailTopHospitalLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopHospitalLayout == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_hospital_nav;
      TextView mkVaccineDetailTopHospitalNav = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopHospitalNav == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_hospital_value;
      TextView mkVaccineDetailTopHospitalValue = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopHospitalValue == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_money;
      TextView mkVaccineDetailTopMoney = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopMoney == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_top_title;
      TextView mkVaccineDetailTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTopTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root cast can still throw
      // ClassCastException if rootView is not a LinearLayout.
      return new MkHolderVaccineDetailInfoItemBinding((LinearLayout) rootView, mkVaccineDetailTopCount, mkVaccineDetailTopDateLayout, mkVaccineDetailTopDateLeft, mkVaccineDetailTopDateValue, mkVaccineDetailTopHospitalAdd, mkVaccineDetailTopHospitalArrow, mkVaccineDetailTopHospitalLayout, mkVaccineDetailTopHospitalNav, mkVaccineDetailTopHospitalValue, mkVaccineDetailTopMoney, mkVaccineDetailTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here as in the other bindings shown, so a caller catching a
    // missing-view failure sees the same exception type across these layouts.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
