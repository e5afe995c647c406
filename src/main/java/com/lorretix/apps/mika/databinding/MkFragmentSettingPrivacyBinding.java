/*
 * Wraps the privacy settings layout so callers get typed references to its action bar, status bar
 * and seven FrameLayout rows instead of looking each one up by id. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind. bind resolves every required
 * child once, then either returns a binding with all fields set or throws. The binding keeps only
 * these references, and getRoot returns the same LinearLayout that bind was given.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

/**
 * Instances are created only through bind, so every public field is non-null once a binding is
 * returned.
 */
public final class MkFragmentSettingPrivacyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkSettingPrivacyActionBar;

  @NonNull
  public final FrameLayout mkSettingPrivacyAdFl;

  @NonNull
  public final FrameLayout mkSettingPrivacyLogoutFl;

  @NonNull
  public final FrameLayout mkSettingPrivacyPermissionFl;

  @NonNull
  public final FrameLayout mkSettingPrivacyPolicyFl;

  @NonNull
  public final FrameLayout mkSettingPrivacyProtocolFl;

  @NonNull
  public final FrameLayout mkSettingPrivacyRecommendFl;

  @NonNull
  public final FrameLayout mkSettingPrivacySdkFl;

  @NonNull
  public final StatusBar mkSettingPrivacyStatusBar;

  /**
   * Private so that only bind, after it has checked each view, can create a binding; it stores the
   * arguments exactly as given.
   */
  private MkFragmentSettingPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkSettingPrivacyActionBar, @NonNull FrameLayout mkSettingPrivacyAdFl,
      @NonNull FrameLayout mkSettingPrivacyLogoutFl,
      @NonNull FrameLayout mkSettingPrivacyPermissionFl,
      @NonNull FrameLayout mkSettingPrivacyPolicyFl,
      @NonNull FrameLayout mkSettingPrivacyProtocolFl,
      @NonNull FrameLayout mkSettingPrivacyRecommendFl,
      @NonNull FrameLayout mkSettingPrivacySdkFl, @NonNull StatusBar mkSettingPrivacyStatusBar) {
    this.rootView = rootView;
    this.mkSettingPrivacyActionBar = mkSettingPrivacyActionBar;
    this.mkSettingPrivacyAdFl = mkSettingPrivacyAdFl;
    this.mkSettingPrivacyLogoutFl = mkSettingPrivacyLogoutFl;
    this.mkSettingPrivacyPermissionFl = mkSettingPrivacyPermissionFl;
    this.mkSettingPrivacyPolicyFl = mkSettingPrivacyPolicyFl;
    this.mkSettingPrivacyProtocolFl = mkSettingPrivacyProtocolFl;
    this.mkSettingPrivacyRecommendFl = mkSettingPrivacyRecommendFl;
    this.mkSettingPrivacySdkFl = mkSettingPrivacySdkFl;
    this.mkSettingPrivacyStatusBar = mkSettingPrivacyStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the root's own
   * layout attributes are not turned into layout params.
   */
  @NonNull
  public static MkFragmentSettingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentSettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below lets a given parent still supply layout
    // params for the root, while attachment depends only on attachToParent. A non-null parent is
    // required whenever attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(R.layout.mk_fragment_setting_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nine required views in field order and stops at the first one that is absent; the
   * root must also be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static MkFragmentSettingPrivacyBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    // The block returns on success, so the lines after it run only after a break, with id still
    // naming the view that was not found. For example, if both the ad row and the SDK row were
    // missing, the second lookup breaks first and the error names the ad row's id.
    missingId: {
      id = R.id.mk_setting_privacy_action_bar;
      // findChildViewById searches the views below rootView, so an id that only rootView itself
      // carries is not found.
      MikaActionBar mkSettingPrivacyActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyActionBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_ad_fl;
      FrameLayout mkSettingPrivacyAdFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyAdFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_logout_fl;
      FrameLayout mkSettingPrivacyLogoutFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyLogoutFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_permission_fl;
      FrameLayout mkSettingPrivacyPermissionFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyPermissionFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_policy_fl;
      FrameLayout mkSettingPrivacyPolicyFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyPolicyFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_protocol_fl;
      FrameLayout mkSettingPrivacyProtocolFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyProtocolFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_recommend_fl;
      FrameLayout mkSettingPrivacyRecommendFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyRecommendFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_sdk_fl;
      FrameLayout mkSettingPrivacySdkFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacySdkFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_status_bar;
      StatusBar mkSettingPrivacyStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyStatusBar == null) {
        break missingId;
      }

      // The cast is unchecked here, so a root of any other type throws ClassCastException rather
      // than the missing-view error.
      return new MkFragmentSettingPrivacyBinding((LinearLayout) rootView, mkSettingPrivacyActionBar,
          mkSettingPrivacyAdFl, mkSettingPrivacyLogoutFl, mkSettingPrivacyPermissionFl,
          mkSettingPrivacyPolicyFl, mkSettingPrivacyProtocolFl, mkSettingPrivacyRecommendFl,
          mkSettingPrivacySdkFl, mkSettingPrivacyStatusBar);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable; this local String may share its name with the label because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
