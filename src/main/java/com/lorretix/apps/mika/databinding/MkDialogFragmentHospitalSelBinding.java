/*
 * Binds the hospital-selection dialog layout: a search EditText, title, cancel and finish text
 * views, a RecyclerBaseView list, empty-state tip and confirm views, and an inner
 * ConstraintLayout. inflate loads the layout and hands its root to bind, which resolves the eight
 * children by id in order and stops at the first one missing. The resolved views are stored once
 * in final fields through the private constructor. getRoot returns the outer FrameLayout.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkDialogFragmentHospitalSelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText dialogAreaEditText;

  @NonNull
  public final TextView dialogCancelTv;

  @NonNull
  public final BAFTextView dialogEmptySure;

  @NonNull
  public final TextView dialogEmptyTips;

  @NonNull
  public final BAFTextView dialogFinishTv;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final RecyclerBaseView dialogRecyclerView;

  @NonNull
  public final BAFTextView dialogTitleTv;

  @NonNull
  public static MkDialogFragmentHospitalSelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root uses only its XML layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentHospitalSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added to parent separately
    // below, and a true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_hospital_sel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentHospitalSelBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it naming the missing
    // view. For example, if the edit text and cancel view are found but dialog_empty_sure is not,
    // the remaining five lookups are skipped and that id is reported.
    missingId: {
      id = R.id.dialog_area_edit_text;
      EditText dialogAreaEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogAreaEditText == null) {
        break missingId;
      }

      id = R.id.dialog_cancel_tv;
      TextView dialogCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelTv == null) {
        break missingId;
      }

      id = R.id.dialog_empty_sure;
      BAFTextView dialogEmptySure = ViewBindings.findChildViewById(rootView, id);
      if (dialogEmptySure == null) {
        break missingId;
      }

      id = R.id.dialog_empty_tips;
      TextView dialogEmptyTips = ViewBindings.findChildViewById(rootView, id);
      if (dialogEmptyTips == null) {
        break missingId;
      }

      id = R.id.dialog_finish_tv;
      BAFTextView dialogFinishTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFinishTv == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.dialog_recycler_view;
      RecyclerBaseView dialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecyclerView == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      BAFTextView dialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, so a layout whose root has another type
      // throws ClassCastException here.
      return new MkDialogFragmentHospitalSelBinding((FrameLayout) rootView, dialogAreaEditText,
          dialogCancelTv, dialogEmptySure, dialogEmptyTips, dialogFinishTv, dialogLayout,
          dialogRecyclerView, dialogTitleTv);
    }
    // The message is built from the resource name of the id where the lookup stopped, so it names
    // exactly one view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private MkDialogFragmentHospitalSelBinding(@NonNull FrameLayout rootView,
      @NonNull EditText dialogAreaEditText, @NonNull TextView dialogCancelTv,
      @NonNull BAFTextView dialogEmptySure, @NonNull TextView dialogEmptyTips,
      @NonNull BAFTextView dialogFinishTv, @NonNull ConstraintLayout dialogLayout,
      @NonNull RecyclerBaseView dialogRecyclerView, @NonNull BAFTextView dialogTitleTv) {
    this.rootView = rootView;
    this.dialogAreaEditText = dialogAreaEditText;
    this.dialogCancelTv = dialogCancelTv;
    this.dialogEmptySure = dialogEmptySure;
    this.dialogEmptyTips = dialogEmptyTips;
    this.dialogFinishTv = dialogFinishTv;
    this.dialogLayout = dialogLayout;
    this.dialogRecyclerView = dialogRecyclerView;
    this.dialogTitleTv = dialogTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
