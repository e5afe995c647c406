/*
 * Binds the mk_holder_vaccine_detail_sub_item_table layout, a FrameLayout root that holds one
 * TableLayout. inflate builds the hierarchy and hands it to bind, and bind alone looks up the
 * table, checks it and builds the instance, so the table field is never null.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;

public final class MkHolderVaccineDetailSubItemTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TableLayout mkVaccineDetailSubItemTable;

  /**
   * Private, so that the only path to an instance is bind, after the table has been found.
   */
  private MkHolderVaccineDetailSubItemTableBinding(@NonNull FrameLayout rootView,
      @NonNull TableLayout mkVaccineDetailSubItemTable) {
    this.rootView = rootView;
    this.mkVaccineDetailSubItemTable = mkVaccineDetailSubItemTable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's own root is returned; a given parent still
    // provides its LayoutParams.
    View root = inflater.inflate(R.layout.mk_holder_vaccine_detail_sub_item_table, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTableBinding bind(@NonNull View rootView) {
    // Only one child is needed, so no labelled block is used: a null result throws at once with
    // the id's resource name.
    TableLayout mkVaccineDetailSubItemTable = ViewBindings.findChildViewById(rootView, R.id.mk_vaccine_detail_sub_item_table);
    if (mkVaccineDetailSubItemTable == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mk_vaccine_detail_sub_item_table)));
    }

    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return new MkHolderVaccineDetailSubItemTableBinding((FrameLayout) rootView,
        mkVaccineDetailSubItemTable);
  }
}
