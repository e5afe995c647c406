/*
 * Inflates the mk_holder_gear_scan_device_item layout and binds four of its children: two
 * BAFTextViews, a plain TextView and an ImageView. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind resolves each child
 * by id in a fixed order and returns a binding only when all four are present. If any child is
 * absent, it throws, naming the first missing id.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkHolderGearScanDeviceItemBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, held as ConstraintLayout for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView mkGearScanDeviceItemConnect;

  @NonNull
  public final TextView mkGearScanDeviceItemDevice;

  @NonNull
  public final ImageView mkGearScanDeviceItemIcon;

  @NonNull
  public final BAFTextView mkGearScanDeviceItemNick;

  /**
   * Reached only from bind, with all four views already checked against null.
   */
  private MkHolderGearScanDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView mkGearScanDeviceItemConnect,
      @NonNull TextView mkGearScanDeviceItemDevice, @NonNull ImageView mkGearScanDeviceItemIcon,
      @NonNull BAFTextView mkGearScanDeviceItemNick) {
    this.rootView = rootView;
    this.mkGearScanDeviceItemConnect = mkGearScanDeviceItemConnect;
    this.mkGearScanDeviceItemDevice = mkGearScanDeviceItemDevice;
    this.mkGearScanDeviceItemIcon = mkGearScanDeviceItemIcon;
    this.mkGearScanDeviceItemNick = mkGearScanDeviceItemNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderGearScanDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root keeps no parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderGearScanDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only provides layout parameters. When attachToParent is true,
    // parent is dereferenced by addView and must not be null.
    View root = inflater.inflate(R.layout.mk_holder_gear_scan_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderGearScanDeviceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order is connect, device, icon, nick, and the first null stops the search. For example,
    // with device and nick both missing, id still holds the device id at the break.
    missingId: {
      id = R.id.mk_gear_scan_device_item_connect;
      BAFTextView mkGearScanDeviceItemConnect = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanDeviceItemConnect == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_device_item_device;
      TextView mkGearScanDeviceItemDevice = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanDeviceItemDevice == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_device_item_icon;
      ImageView mkGearScanDeviceItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanDeviceItemIcon == null) {
        break missingId;
      }

      id = R.id.mk_gear_scan_device_item_nick;
      BAFTextView mkGearScanDeviceItemNick = ViewBindings.findChildViewById(rootView, id);
      if (mkGearScanDeviceItemNick == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MkHolderGearScanDeviceItemBinding((ConstraintLayout) rootView,
          mkGearScanDeviceItemConnect, mkGearScanDeviceItemDevice, mkGearScanDeviceItemIcon,
          mkGearScanDeviceItemNick);
    }
    // Converts the failing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
