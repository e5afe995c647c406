/*
 * Gives typed access to the mk_fragment_gear_device_scan layout: an action bar, a connect icon, a
 * device list, a state label, a status bar and a top container. The inflate overloads create the
 * tree and send its root to bind. bind resolves the six children by id in declaration order and
 * builds the binding only when all are present; otherwise it throws with the resource name of the
 * first absent one. No state is kept beyond the final view references.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkFragmentGearDeviceScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkGearScanActionBar;

  @NonNull
  public final ImageView mkGearScanConnectIcon;

  @NonNull
  public final RecyclerBaseView mkGearScanDeviceList;

  @NonNull
  public final BAFTextView mkGearScanStateText;

  @NonNull
  public final StatusBar mkGearScanStatusBar;

  @NonNull
  public final LinearLayout mkGearScanTopLayout;

  /**
   * Private, so bind is the only caller, and every field is known to be non-null when it is
   * stored.
   */
  private MkFragmentGearDeviceScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkGearScanActionBar, @NonNull ImageView mkGearScanConnectIcon,
      @NonNull RecyclerBaseView mkGearScanDeviceList, @NonNull BAFTextView mkGearScanStateText,
      @NonNull StatusBar mkGearScanStatusBar, @NonNull LinearLayout mkGearScanTopLayout) {
    this.rootView = rootView;
    this.mkGearScanActionBar = mkGearScanActionBar;
    this.mkGearScanConnectIcon = mkGearScanConnectIcon;
    this.mkGearScanDeviceList = mkGearScanDeviceList;
    this.mkGearScanStateText = mkGearScanStateText;
    this.mkGearScanStatusBar = mkGearScanStatusBar;
    this.mkGearScanTopLayout = mkGearScanTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentGearDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is created unattached and without layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentGearDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because that would make it return the parent instead
    // of the layout root that bind needs. Attachment happens here instead, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_gear_device_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentGearDeviceScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before looking it up, so breaking out keeps the missing view's id
    // for the message below. For example, with the state text absent, the action bar, connect icon
    // and device list are found, and id ends at R.id.mk_gear_scan_state_text.
    missingId: {
      id = R.id.mk_gear_scan_action_bar;
      MikaActionBar mkGearScanActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanActionBar == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_connect_icon;
      ImageView mkGearScanConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanConnectIcon == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_device_list;
      RecyclerBaseView mkGearScanDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanDeviceList == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_state_text;
      BAFTextView mkGearScanStateText = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanStateText == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_status_bar;
      StatusBar mkGearScanStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_top_layout;
      LinearLayout mkGearScanTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanTopLayout == null) {
        break missingId;
      }

      // The cast of rootView runs only once all six children are found. A root of another class
      // then throws ClassCastException, not the missing-view exception.
      return new MkFragmentGearDeviceScanBinding((ConstraintLayout) rootView, mkGearScanActionBar,
          mkGearScanConnectIcon, mkGearScanDeviceList, mkGearScanStateText, mkGearScanStatusBar,
          mkGearScanTopLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
