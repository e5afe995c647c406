/*
 * Gives typed access to the five views of the no-permission card layout so callers don't repeat id
 * lookups. inflate adds the layout's views straight into a caller-supplied parent and then hands
 * that parent to bind, so the parent becomes the binding root. bind looks up every view in a fixed
 * order and either returns a fully populated binding or throws, so a returned instance never holds
 * a missing view.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkCardCryNoPermissionBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent container, not a view created from the card layout,
   * and getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BAFTextView mkCryNoPermission;

  @NonNull
  public final BAFTextView mkCryNoPermissionButton;

  @NonNull
  public final BAFTextView mkCryNoPermissionContent;

  @NonNull
  public final Group mkCryNoPermissionGroup;

  @NonNull
  public final ImageView mkCryNoPermissionImage;

  private MkCardCryNoPermissionBinding(@NonNull View rootView, @NonNull BAFTextView mkCryNoPermission,
      @NonNull BAFTextView mkCryNoPermissionButton, @NonNull BAFTextView mkCryNoPermissionContent,
      @NonNull Group mkCryNoPermissionGroup, @NonNull ImageView mkCryNoPermissionImage) {
    this.rootView = rootView;
    this.mkCryNoPermission = mkCryNoPermission;
    this.mkCryNoPermissionButton = mkCryNoPermissionButton;
    this.mkCryNoPermissionContent = mkCryNoPermissionContent;
    this.mkCryNoPermissionGroup = mkCryNoPermissionGroup;
    this.mkCryNoPermissionImage = mkCryNoPermissionImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCardCryNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with the
    // message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why bind then
    // searches parent rather than using the inflater's return value.
    inflater.inflate(R.layout.mk_card_cry_no_permission, parent);
    return bind(parent);
  }

  @NonNull
  public static MkCardCryNoPermissionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup just failed.
    int id;
    missingId: {
      id = R.id.mk_cry_no_permission;
      BAFTextView mkCryNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoPermission == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_permission_button;
      BAFTextView mkCryNoPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoPermissionButton == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_permission_content;
      BAFTextView mkCryNoPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoPermissionContent == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_permission_group;
      Group mkCryNoPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoPermissionGroup == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_permission_image;
      ImageView mkCryNoPermissionImage = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoPermissionImage == null) {
        break missingId;
      }

      return new MkCardCryNoPermissionBinding(rootView, mkCryNoPermission, mkCryNoPermissionButton,
          mkCryNoPermissionContent, mkCryNoPermissionGroup, mkCryNoPermissionImage);
    }
    // For example, if the button is absent the lookups stop at mk_cry_no_permission_button, and
    // the message carries that entry's full resource name; later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
