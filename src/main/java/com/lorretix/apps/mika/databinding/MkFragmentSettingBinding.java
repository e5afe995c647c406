/*
 * Binds the settings layout, rooted in a LinearLayout, to ten typed children: an action bar, a
 * status bar, a switch, six FrameLayout rows and one TextView. The inflate overloads create the
 * tree and route it through bind, which is the only path to the private constructor. bind walks
 * the ids in a fixed order and throws on the first one it cannot find. As a result, every public
 * field of a returned binding is non-null and matches the type it was cast to.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mika.widget.SwitchButton;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentSettingBinding implements ViewBinding {
  /**
   * getRoot returns this field; bind's cast fixes its type, so callers get the LinearLayout
   * directly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkSettingActionBar;

  @NonNull
  public final FrameLayout mkSettingCarFl;

  @NonNull
  public final SwitchButton mkSettingCarSb;

  @NonNull
  public final FrameLayout mkSettingGearFl;

  @NonNull
  public final FrameLayout mkSettingOtherFl;

  @NonNull
  public final FrameLayout mkSettingPrivacyFl;

  @NonNull
  public final FrameLayout mkSettingReportFl;

  @NonNull
  public final StatusBar mkSettingStatusBar;

  @NonNull
  public final TextView mkSettingVersionContent;

  @NonNull
  public final FrameLayout mkSettingVersionFl;

  @NonNull
  public static MkFragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, leaving the caller to add the root
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the inflater return the inflated root, which bind then searches.
    // Passing parent still lets the root receive layout params for it. addView runs only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private MkFragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkSettingActionBar, @NonNull FrameLayout mkSettingCarFl,
      @NonNull SwitchButton mkSettingCarSb, @NonNull FrameLayout mkSettingGearFl,
      @NonNull FrameLayout mkSettingOtherFl, @NonNull FrameLayout mkSettingPrivacyFl,
      @NonNull FrameLayout mkSettingReportFl, @NonNull StatusBar mkSettingStatusBar,
      @NonNull TextView mkSettingVersionContent, @NonNull FrameLayout mkSettingVersionFl) {
    this.rootView = rootView;
    this.mkSettingActionBar = mkSettingActionBar;
    this.mkSettingCarFl = mkSettingCarFl;
    this.mkSettingCarSb = mkSettingCarSb;
    this.mkSettingGearFl = mkSettingGearFl;
    this.mkSettingOtherFl = mkSettingOtherFl;
    this.mkSettingPrivacyFl = mkSettingPrivacyFl;
    this.mkSettingReportFl = mkSettingReportFl;
    this.mkSettingStatusBar = mkSettingStatusBar;
    this.mkSettingVersionContent = mkSettingVersionContent;
    this.mkSettingVersionFl = mkSettingVersionFl;
  }

  @NonNull
  public static MkFragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out leaves id naming the view that failed.
    // For example, if mk_setting_gear_fl and mk_setting_version_fl are both absent, the search
    // ends at gear and the message names it. The later ids are never examined.
    missingId: {
      id = R.id.mk_setting_action_bar;
      MikaActionBar mkSettingActionBar = (MikaActionBar) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingActionBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_car_fl;
      FrameLayout mkSettingCarFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingCarFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_car_sb;
      // The cast throws ClassCastException if the view with this id exists but is not a
      // SwitchButton. This failure differs from the missing-view path, which only handles null.
      SwitchButton mkSettingCarSb = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingCarSb == null) {
        break missingId;
      }

      id = R.id.mk_setting_gear_fl;
      FrameLayout mkSettingGearFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingGearFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_other_fl;
      FrameLayout mkSettingOtherFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingOtherFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_privacy_fl;
      FrameLayout mkSettingPrivacyFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPrivacyFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_report_fl;
      FrameLayout mkSettingReportFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingReportFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_status_bar;
      StatusBar mkSettingStatusBar = (StatusBar) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_version_content;
      TextView mkSettingVersionContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingVersionContent == null) {
        break missingId;
      }

      id = R.id.mk_setting_version_fl;
      FrameLayout mkSettingVersionFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingVersionFl == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The root itself must be a LinearLayout
      // or this cast throws.
      return new MkFragmentSettingBinding((LinearLayout) rootView, mkSettingActionBar,
          mkSettingCarFl, mkSettingCarSb, mkSettingGearFl, mkSettingOtherFl, mkSettingPrivacyFl,
          mkSettingReportFl, mkSettingStatusBar, mkSettingVersionContent, mkSettingVersionFl);
    }
    // getResourceName gives the id's package:type/entry form, so the exception points at the
    // layout child by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
