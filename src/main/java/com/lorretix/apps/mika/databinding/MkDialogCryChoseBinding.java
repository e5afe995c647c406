/*
 * Gives typed access to the choice dialog's title, list, submit and cancel buttons, and background
 * view. The inflate overloads create the layout detached or attached to a parent and then call
 * bind, which is the only place a binding is built. bind checks the five ids in a fixed order and
 * throws on the first absent one, so a returned binding is always complete. The root must be a
 * ConstraintLayout, because bind casts to that type.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkDialogCryChoseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView mkCryChoseCancel;

  /**
   * A plain View, since only generic View behavior is needed from the dialog background here.
   */
  @NonNull
  public final View mkCryChoseDialogBg;

  /**
   * Typed as RecyclerBaseView, so if a view with this id has a different type, the lookup's
   * assignment throws a ClassCastException.
   */
  @NonNull
  public final RecyclerBaseView mkCryChoseRecycler;

  @NonNull
  public final BAFTextView mkCryChoseSubmit;

  @NonNull
  public final BAFTextView mkCryChoseTitle;

  private MkDialogCryChoseBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView mkCryChoseCancel, @NonNull View mkCryChoseDialogBg,
      @NonNull RecyclerBaseView mkCryChoseRecycler, @NonNull BAFTextView mkCryChoseSubmit,
      @NonNull BAFTextView mkCryChoseTitle) {
    this.rootView = rootView;
    this.mkCryChoseCancel = mkCryChoseCancel;
    this.mkCryChoseDialogBg = mkCryChoseDialogBg;
    this.mkCryChoseRecycler = mkCryChoseRecycler;
    this.mkCryChoseSubmit = mkCryChoseSubmit;
    this.mkCryChoseTitle = mkCryChoseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkDialogCryChoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which suits content that a dialog supplies with its own window
    // rather than adding to an existing view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogCryChoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params from parent while leaving
    // the attach step to the flag below.
    View root = inflater.inflate(R.layout.mk_dialog_cry_chose, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws here, so callers that pass true must also pass a
      // container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogCryChoseBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id is still available to the code after it.
    int id;
    missingId: {
      id = R.id.mk_cry_chose_cancel;
      BAFTextView mkCryChoseCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkCryChoseCancel == null) {
        break missingId;
      }

      id = R.id.mk_cry_chose_dialog_bg;
      View mkCryChoseDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (mkCryChoseDialogBg == null) {
        break missingId;
      }

      id = R.id.mk_cry_chose_recycler;
      RecyclerBaseView mkCryChoseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mkCryChoseRecycler == null) {
        break missingId;
      }

      id = R.id.mk_cry_chose_submit;
      BAFTextView mkCryChoseSubmit = ViewBindings.findChildViewById(rootView, id);
      if (mkCryChoseSubmit == null) {
        break missingId;
      }

      id = R.id.mk_cry_chose_title;
      BAFTextView mkCryChoseTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkCryChoseTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a ConstraintLayout,
      // even when all five children were found.
      return new MkDialogCryChoseBinding((ConstraintLayout) rootView, mkCryChoseCancel,
          mkCryChoseDialogBg, mkCryChoseRecycler, mkCryChoseSubmit, mkCryChoseTitle);
    }
    // Only the first missing id is reported, e.g. with both cancel and title absent the message
    // names mk_cry_chose_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
