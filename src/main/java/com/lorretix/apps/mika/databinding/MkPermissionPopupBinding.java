/*
 * Binds a FrameLayout root to the single message text view of R.layout.mk_permission_popup. The
 * inflate methods create the layout and pass its root to bind. bind finds the text view by ID
 * below the root, and it either returns a binding whose field is non-null or throws a
 * NullPointerException naming the missing ID.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkPermissionPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under the root rather than being the root, so the message view must be a descendant
   * of the FrameLayout.
   */
  @NonNull
  public final TextView permissionDescriptionMessage;

  private MkPermissionPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView permissionDescriptionMessage) {
    this.rootView = rootView;
    this.permissionDescriptionMessage = permissionDescriptionMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkPermissionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkPermissionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root that bind expects; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mk_permission_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkPermissionPopupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.permission_description_message;
      TextView permissionDescriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionDescriptionMessage == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException for a root of any other type.
      return new MkPermissionPopupBinding((FrameLayout) rootView, permissionDescriptionMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
