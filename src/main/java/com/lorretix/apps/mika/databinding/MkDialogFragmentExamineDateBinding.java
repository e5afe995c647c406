/*
 * Holds typed references to the views of the exam-date picker dialog: a StatusBar, title, ok and
 * cancel text views, a BasePickerView wheel, and several container and marker views. inflate loads
 * the layout and delegates to bind, which resolves nine required children by id in a fixed order.
 * bind fails on the first child that is absent. The private constructor then stores every
 * reference in a final field. The layout root is a ConstraintLayout returned by getRoot.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.picker.internal.BasePickerView;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkDialogFragmentExamineDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mkExamineDateChangePickAction;

  @NonNull
  public final TextView mkExamineDateChangePickCancel;

  @NonNull
  public final ConstraintLayout mkExamineDateChangePickLayout;

  @NonNull
  public final BAFTextView mkExamineDateChangePickOk;

  /**
   * This FrameLayout is a descendant found by id, not the binding's root; getRoot returns the
   * outer ConstraintLayout instead.
   */
  @NonNull
  public final FrameLayout mkExamineDateChangePickRoot;

  @NonNull
  public final View mkExamineDateChangePickSelect;

  @NonNull
  public final BAFTextView mkExamineDateChangePickTitle;

  @NonNull
  public final BasePickerView mkExamineDateChangePickWheel;

  @NonNull
  public final StatusBar mkExamineDateStatus;

  @NonNull
  public static MkDialogFragmentExamineDateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root keeps only its XML layout params and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentExamineDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params for that parent without
    // attaching; the attach happens only through addView, which throws a NullPointerException when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_examine_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentExamineDateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the nine lookups, so breaking out leaves it on the first view not
    // found. If the wheel and status views were both missing, only
    // mk_examine_date_change_pick_wheel would be reported, because it is checked before
    // mk_examine_date_status.
    missingId: {
      id = R.id.mk_examine_date_change_pick_action;
      FrameLayout mkExamineDateChangePickAction = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickAction == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_cancel;
      TextView mkExamineDateChangePickCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickCancel == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_layout;
      ConstraintLayout mkExamineDateChangePickLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickLayout == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_ok;
      BAFTextView mkExamineDateChangePickOk = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickOk == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_root;
      FrameLayout mkExamineDateChangePickRoot = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickRoot == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_select;
      View mkExamineDateChangePickSelect = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickSelect == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_title;
      BAFTextView mkExamineDateChangePickTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickTitle == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_change_pick_wheel;
      BasePickerView mkExamineDateChangePickWheel = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateChangePickWheel == null) {
        break missingId;
      }

      id = R.id.mk_examine_date_status;
      StatusBar mkExamineDateStatus = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDateStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated or supplied root is not a
      // ConstraintLayout, even when all nine children were found.
      return new MkDialogFragmentExamineDateBinding((ConstraintLayout) rootView,
          mkExamineDateChangePickAction, mkExamineDateChangePickCancel,
          mkExamineDateChangePickLayout, mkExamineDateChangePickOk, mkExamineDateChangePickRoot,
          mkExamineDateChangePickSelect, mkExamineDateChangePickTitle, mkExamineDateChangePickWheel,
          mkExamineDateStatus);
    }
    // The message carries the full resource name of the missing id from the resources of rootView;
    // an id those resources do not know makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private MkDialogFragmentExamineDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mkExamineDateChangePickAction,
      @NonNull TextView mkExamineDateChangePickCancel,
      @NonNull ConstraintLayout mkExamineDateChangePickLayout,
      @NonNull BAFTextView mkExamineDateChangePickOk,
      @NonNull FrameLayout mkExamineDateChangePickRoot,
      @NonNull View mkExamineDateChangePickSelect,
      @NonNull BAFTextView mkExamineDateChangePickTitle,
      @NonNull BasePickerView mkExamineDateChangePickWheel, @NonNull StatusBar mkExamineDateStatus) {
    this.rootView = rootView;
    this.mkExamineDateChangePickAction = mkExamineDateChangePickAction;
    this.mkExamineDateChangePickCancel = mkExamineDateChangePickCancel;
    this.mkExamineDateChangePickLayout = mkExamineDateChangePickLayout;
    this.mkExamineDateChangePickOk = mkExamineDateChangePickOk;
    this.mkExamineDateChangePickRoot = mkExamineDateChangePickRoot;
    this.mkExamineDateChangePickSelect = mkExamineDateChangePickSelect;
    this.mkExamineDateChangePickTitle = mkExamineDateChangePickTitle;
    this.mkExamineDateChangePickWheel = mkExamineDateChangePickWheel;
    this.mkExamineDateStatus = mkExamineDateStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
