/*
 * Gives typed access to the five views of layout mk_fragment_login_receive_sms, whose root is a
 * ConstraintLayout. Inflation from that layout always ends in bind. bind looks the views up one by
 * one and builds the binding only when all five exist; otherwise it throws a NullPointerException
 * naming the first missing id.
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

import com.lorretix.apps.mika.page.login.widget.VerifyEditText;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentLoginReceiveSmsBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind, so a root that is not a ConstraintLayout throws
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkLoginActionBar;

  @NonNull
  public final VerifyEditText mkLoginReceiveCode;

  @NonNull
  public final TextView mkLoginReceiveCountdown;

  @NonNull
  public final TextView mkLoginReceiveNumber;

  @NonNull
  public final StatusBar mkLoginStatusBar;

  /**
   * Called only from bind, after each argument has passed a null check, so every field is non-null
   * as annotated.
   */
  private MkFragmentLoginReceiveSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkLoginActionBar, @NonNull VerifyEditText mkLoginReceiveCode,
      @NonNull TextView mkLoginReceiveCountdown, @NonNull TextView mkLoginReceiveNumber,
      @NonNull StatusBar mkLoginStatusBar) {
    this.rootView = rootView;
    this.mkLoginActionBar = mkLoginActionBar;
    this.mkLoginReceiveCode = mkLoginReceiveCode;
    this.mkLoginReceiveCountdown = mkLoginReceiveCountdown;
    this.mkLoginReceiveNumber = mkLoginReceiveNumber;
    this.mkLoginStatusBar = mkLoginStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentLoginReceiveSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach; the result is not placed
    // in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentLoginReceiveSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent only supplies layout parameters here and
    // the addView below attaches, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.mk_fragment_login_receive_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentLoginReceiveSmsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so views after a missing one are
      // never searched for.
      id = R.id.mk_login_action_bar;
      MikaActionBar mkLoginActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginActionBar == null) {
        break missingId;
      }

      id = R.id.mk_login_receive_code;
      VerifyEditText mkLoginReceiveCode = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginReceiveCode == null) {
        break missingId;
      }

      id = R.id.mk_login_receive_countdown;
      TextView mkLoginReceiveCountdown = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginReceiveCountdown == null) {
        break missingId;
      }

      id = R.id.mk_login_receive_number;
      TextView mkLoginReceiveNumber = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginReceiveNumber == null) {
        break missingId;
      }

      id = R.id.mk_login_status_bar;
      StatusBar mkLoginStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginStatusBar == null) {
        break missingId;
      }

      return new MkFragmentLoginReceiveSmsBinding((ConstraintLayout) rootView, mkLoginActionBar,
          mkLoginReceiveCode, mkLoginReceiveCountdown, mkLoginReceiveNumber, mkLoginStatusBar);
    }
    // Example: with the action bar present but mk_login_receive_code absent, id holds
    // R.id.mk_login_receive_code and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
