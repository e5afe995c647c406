/*
 * Binds the mk_holder_vaccine_detail_sub_item_title layout, a FrameLayout root that holds one
 * BAFTextView. Both inflate overloads create the hierarchy and pass it to bind, which finds the
 * title by id and stops with a NullPointerException naming the id if it is missing. Callers
 * therefore always get a non-null title field.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkHolderVaccineDetailSubItemTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BAFTextView mkVaccineDetailSubItemTitle;

  private MkHolderVaccineDetailSubItemTitleBinding(@NonNull FrameLayout rootView,
      @NonNull BAFTextView mkVaccineDetailSubItemTitle) {
    this.rootView = rootView;
    this.mkVaccineDetailSubItemTitle = mkVaccineDetailSubItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; a non-null parent still supplies its
    // LayoutParams.
    View root = inflater.inflate(R.layout.mk_holder_vaccine_detail_sub_item_title, parent, false);
    // attachToParent true is valid only with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTitleBinding bind(@NonNull View rootView) {
    // The typed assignment also requires the view with this id to be a BAFTextView or a subclass;
    // any other class fails with ClassCastException here.
    BAFTextView mkVaccineDetailSubItemTitle = ViewBindings.findChildViewById(rootView, R.id.mk_vaccine_detail_sub_item_title);
    if (mkVaccineDetailSubItemTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mk_vaccine_detail_sub_item_title)));
    }

    // The layout's root must be a FrameLayout for this cast to succeed.
    return new MkHolderVaccineDetailSubItemTitleBinding((FrameLayout) rootView,
        mkVaccineDetailSubItemTitle);
  }
}
