/*
 * Binds a row layout of three TextViews holding a hospital's info, name and number under a
 * ConstraintLayout root. inflate loads the layout and passes its root to bind, which checks the
 * three ids in order and then stores the views in final fields through the private constructor.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkDialogFragmentHospitalSelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hospitalSelItemInfo;

  @NonNull
  public final TextView hospitalSelItemName;

  @NonNull
  public final TextView hospitalSelItemNum;

  @NonNull
  public static MkDialogFragmentHospitalSelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params from a container are applied, and the row is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentHospitalSelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is left to the addView below;
    // attachToParent set to true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_hospital_sel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentHospitalSelItemBinding bind(@NonNull View rootView) {
    int id;
    // The first of the info, name and number views that is not found ends the block with id still
    // set to it; for example, a missing name view is reported even if the number view is also
    // missing.
    missingId: {
      id = R.id.hospital_sel_item_info;
      TextView hospitalSelItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (hospitalSelItemInfo == null) {
        break missingId;
      }

      id = R.id.hospital_sel_item_name;
      TextView hospitalSelItemName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalSelItemName == null) {
        break missingId;
      }

      id = R.id.hospital_sel_item_num;
      TextView hospitalSelItemNum = ViewBindings.findChildViewById(rootView, id);
      if (hospitalSelItemNum == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new MkDialogFragmentHospitalSelItemBinding((ConstraintLayout) rootView,
          hospitalSelItemInfo, hospitalSelItemName, hospitalSelItemNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private MkDialogFragmentHospitalSelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hospitalSelItemInfo, @NonNull TextView hospitalSelItemName,
      @NonNull TextView hospitalSelItemNum) {
    this.rootView = rootView;
    this.hospitalSelItemInfo = hospitalSelItemInfo;
    this.hospitalSelItemName = hospitalSelItemName;
    this.hospitalSelItemNum = hospitalSelItemNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
