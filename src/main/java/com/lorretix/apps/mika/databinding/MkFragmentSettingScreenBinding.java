/*
 * Wraps the screen settings layout and gives callers typed access to an action bar, a status bar
 * and five TextViews, each placed next to its own FrameLayout row: density, density dpi, ratio,
 * resolution and size. Both inflate overloads build the layout and delegate to bind. bind looks up
 * all twelve required views in a fixed order and throws at the first one that is absent. A
 * returned binding therefore has every field set, and it holds nothing beyond these view
 * references and the root.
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
import com.lorretix.apps.mikapad.R;

/**
 * Construction goes only through bind, so a caller holding a binding can use any field without a
 * null check.
 */
public final class MkFragmentSettingScreenBinding implements ViewBinding {
  /**
   * Root view of the layout, returned as a LinearLayout by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkSettingScreenActionBar;

  @NonNull
  public final TextView mkSettingScreenDensity;

  @NonNull
  public final TextView mkSettingScreenDensityDpi;

  @NonNull
  public final FrameLayout mkSettingScreenDensityDpiFl;

  @NonNull
  public final FrameLayout mkSettingScreenDensityFl;

  @NonNull
  public final TextView mkSettingScreenRatio;

  @NonNull
  public final FrameLayout mkSettingScreenRatioFl;

  @NonNull
  public final TextView mkSettingScreenResolution;

  @NonNull
  public final FrameLayout mkSettingScreenResolutionFl;

  @NonNull
  public final TextView mkSettingScreenSize;

  @NonNull
  public final FrameLayout mkSettingScreenSizeFl;

  @NonNull
  public final StatusBar mkSettingScreenStatusBar;

  /**
   * Receives the twelve views already found by bind plus the root and assigns them unchanged; it
   * validates nothing on its own.
   */
  private MkFragmentSettingScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkSettingScreenActionBar,
      @NonNull TextView mkSettingScreenDensity, @NonNull TextView mkSettingScreenDensityDpi,
      @NonNull FrameLayout mkSettingScreenDensityDpiFl,
      @NonNull FrameLayout mkSettingScreenDensityFl, @NonNull TextView mkSettingScreenRatio,
      @NonNull FrameLayout mkSettingScreenRatioFl,
      @NonNull TextView mkSettingScreenResolution,
      @NonNull FrameLayout mkSettingScreenResolutionFl, @NonNull TextView mkSettingScreenSize,
      @NonNull FrameLayout mkSettingScreenSizeFl, @NonNull StatusBar mkSettingScreenStatusBar) {
    this.rootView = rootView;
    this.mkSettingScreenActionBar = mkSettingScreenActionBar;
    this.mkSettingScreenDensity = mkSettingScreenDensity;
    this.mkSettingScreenDensityDpi = mkSettingScreenDensityDpi;
    this.mkSettingScreenDensityDpiFl = mkSettingScreenDensityDpiFl;
    this.mkSettingScreenDensityFl = mkSettingScreenDensityFl;
    this.mkSettingScreenRatio = mkSettingScreenRatio;
    this.mkSettingScreenRatioFl = mkSettingScreenRatioFl;
    this.mkSettingScreenResolution = mkSettingScreenResolution;
    this.mkSettingScreenResolutionFl = mkSettingScreenResolutionFl;
    this.mkSettingScreenSize = mkSettingScreenSize;
    this.mkSettingScreenSizeFl = mkSettingScreenSizeFl;
    this.mkSettingScreenStatusBar = mkSettingScreenStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root's own layout attributes are not applied as
   * layout params and the caller must add the root to a parent itself.
   */
  @NonNull
  public static MkFragmentSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when a parent is given; that parent only supplies layout
    // params, and it must be non-null if attachToParent is true, because addView below is called
    // on it.
    View root = inflater.inflate(R.layout.mk_fragment_setting_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order follows the fields, not the pairs of label and row: density, density dpi, its
   * row, then the density row. This order decides which id a failure reports.
   */
  @NonNull
  public static MkFragmentSettingScreenBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    // A break from this block skips the return and reaches the exception with id holding the
    // failing view. For example, if only the size row were missing, eleven lookups run, the
    // eleventh breaks, and the message names the size row's id.
    missingId: {
      id = R.id.mk_setting_screen_action_bar;
      // findChildViewById searches the children under rootView, so the root's own id never
      // satisfies a lookup.
      MikaActionBar mkSettingScreenActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenActionBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_density;
      TextView mkSettingScreenDensity = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenDensity == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_density_dpi;
      TextView mkSettingScreenDensityDpi = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenDensityDpi == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_density_dpi_fl;
      FrameLayout mkSettingScreenDensityDpiFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenDensityDpiFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_density_fl;
      FrameLayout mkSettingScreenDensityFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenDensityFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_ratio;
      TextView mkSettingScreenRatio = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenRatio == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_ratio_fl;
      FrameLayout mkSettingScreenRatioFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenRatioFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_resolution;
      TextView mkSettingScreenResolution = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenResolution == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_resolution_fl;
      FrameLayout mkSettingScreenResolutionFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenResolutionFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_size;
      TextView mkSettingScreenSize = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenSize == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_size_fl;
      FrameLayout mkSettingScreenSizeFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenSizeFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_status_bar;
      StatusBar mkSettingScreenStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenStatusBar == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a LinearLayout throws ClassCastException here
      // after all twelve lookups have passed.
      return new MkFragmentSettingScreenBinding((LinearLayout) rootView, mkSettingScreenActionBar,
          mkSettingScreenDensity, mkSettingScreenDensityDpi, mkSettingScreenDensityDpiFl,
          mkSettingScreenDensityFl, mkSettingScreenRatio, mkSettingScreenRatioFl,
          mkSettingScreenResolution, mkSettingScreenResolutionFl, mkSettingScreenSize,
          mkSettingScreenSizeFl, mkSettingScreenStatusBar);
    }
    // Converts the failing numeric id into its resource name so the exception text shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
