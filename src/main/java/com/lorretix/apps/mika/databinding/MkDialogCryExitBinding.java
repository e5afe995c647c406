/*
 * Gives typed access to the exit dialog's continue and stop buttons, second description line and
 * background view. The inflate overloads create the ConstraintLayout root detached or attached to
 * a parent, and both call bind. bind looks up the four views in order and stops at the first
 * missing one, so it either returns a binding with all fields set or throws a NullPointerException
 * naming that id.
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

public final class MkDialogCryExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView mkCryBtnContinue;

  @NonNull
  public final BAFTextView mkCryBtnStop;

  @NonNull
  public final BAFTextView mkCryExitDesc2;

  @NonNull
  public final View mkCryExitDialogBg;

  private MkDialogCryExitBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView mkCryBtnContinue, @NonNull BAFTextView mkCryBtnStop,
      @NonNull BAFTextView mkCryExitDesc2, @NonNull View mkCryExitDialogBg) {
    this.rootView = rootView;
    this.mkCryBtnContinue = mkCryBtnContinue;
    this.mkCryBtnStop = mkCryBtnStop;
    this.mkCryExitDesc2 = mkCryExitDesc2;
    this.mkCryExitDialogBg = mkCryExitDialogBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkDialogCryExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root stays detached and its layout params are not generated from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogCryExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the flag below so the steps
    // stay separate.
    View root = inflater.inflate(R.layout.mk_dialog_cry_exit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogCryExitBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it still names the missing view.
    int id;
    missingId: {
      id = R.id.mk_cry_btn_continue;
      BAFTextView mkCryBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (mkCryBtnContinue == null) {
        break missingId;
      }

      id = R.id.mk_cry_btn_stop;
      BAFTextView mkCryBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (mkCryBtnStop == null) {
        break missingId;
      }

      id = R.id.mk_cry_exit_desc_2;
      BAFTextView mkCryExitDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryExitDesc2 == null) {
        break missingId;
      }

      id = R.id.mk_cry_exit_dialog_bg;
      View mkCryExitDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (mkCryExitDialogBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws, even when all four children were
      // found.
      return new MkDialogCryExitBinding((ConstraintLayout) rootView, mkCryBtnContinue, mkCryBtnStop,
          mkCryExitDesc2, mkCryExitDialogBg);
    }
    // For example, if only the stop button is absent, the lookups end at mk_cry_btn_stop, and
    // desc_2 and dialog_bg are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
