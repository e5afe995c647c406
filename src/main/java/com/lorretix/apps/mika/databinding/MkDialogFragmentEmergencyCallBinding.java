/*
 * Wraps the emergency-call dialog layout so callers get typed references to its avatar image, its
 * cancel, ok and tip text views, a shadow view and a background ConstraintLayout. Both inflate
 * variants load the layout and pass its root to bind. bind can also take a view that was inflated
 * elsewhere. It looks up each required child by id, and the private constructor stores the results
 * once in final fields. getRoot returns the FrameLayout under which the lookups were made.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkDialogFragmentEmergencyCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView mkEmergencyCallDialogAvatar;

  @NonNull
  public final BAFTextView mkEmergencyCallDialogCancel;

  @NonNull
  public final BAFTextView mkEmergencyCallDialogOk;

  @NonNull
  public final BAFTextView mkEmergencyCallDialogTip;

  @NonNull
  public final View mkEmergencyEditUserShadow;

  @NonNull
  public final ConstraintLayout mkLoginPrivacyBgLayout;

  @NonNull
  public static MkDialogFragmentEmergencyCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the XML, and the returned view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentEmergencyCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params built for that parent, but false is
    // given here so that attaching happens only through the addView below; if attachToParent is
    // true while parent is null, that addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_emergency_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentEmergencyCallBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. The lookups run in the order shown, and only the first missing view is reported: with
    // the avatar present and the cancel view absent, the message names
    // mk_emergency_call_dialog_cancel.
    missingId: {
      id = R.id.mk_emergency_call_dialog_avatar;
      SimpleDraweeView mkEmergencyCallDialogAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mkEmergencyCallDialogAvatar == null) {
        break missingId;
      }

      id = R.id.mk_emergency_call_dialog_cancel;
      BAFTextView mkEmergencyCallDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkEmergencyCallDialogCancel == null) {
        break missingId;
      }

      id = R.id.mk_emergency_call_dialog_ok;
      BAFTextView mkEmergencyCallDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (mkEmergencyCallDialogOk == null) {
        break missingId;
      }

      id = R.id.mk_emergency_call_dialog_tip;
      BAFTextView mkEmergencyCallDialogTip = ViewBindings.findChildViewById(rootView, id);
      if (mkEmergencyCallDialogTip == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_shadow;
      View mkEmergencyEditUserShadow = ViewBindings.findChildViewById(rootView, id);
      if (mkEmergencyEditUserShadow == null) {
        break missingId;
      }

      id = R.id.mk_login_privacy_bg_layout;
      ConstraintLayout mkLoginPrivacyBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginPrivacyBgLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new MkDialogFragmentEmergencyCallBinding((FrameLayout) rootView,
          mkEmergencyCallDialogAvatar, mkEmergencyCallDialogCancel, mkEmergencyCallDialogOk,
          mkEmergencyCallDialogTip, mkEmergencyEditUserShadow, mkLoginPrivacyBgLayout);
    }
    // getResourceName returns the full package:type/entry name, for example ending in
    // id/mk_emergency_call_dialog_tip; it throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private MkDialogFragmentEmergencyCallBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView mkEmergencyCallDialogAvatar,
      @NonNull BAFTextView mkEmergencyCallDialogCancel, @NonNull BAFTextView mkEmergencyCallDialogOk,
      @NonNull BAFTextView mkEmergencyCallDialogTip, @NonNull View mkEmergencyEditUserShadow,
      @NonNull ConstraintLayout mkLoginPrivacyBgLayout) {
    this.rootView = rootView;
    this.mkEmergencyCallDialogAvatar = mkEmergencyCallDialogAvatar;
    this.mkEmergencyCallDialogCancel = mkEmergencyCallDialogCancel;
    this.mkEmergencyCallDialogOk = mkEmergencyCallDialogOk;
    this.mkEmergencyCallDialogTip = mkEmergencyCallDialogTip;
    this.mkEmergencyEditUserShadow = mkEmergencyEditUserShadow;
    this.mkLoginPrivacyBgLayout = mkLoginPrivacyBgLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
