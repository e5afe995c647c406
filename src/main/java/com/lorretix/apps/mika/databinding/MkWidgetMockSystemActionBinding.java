/*
 * Holds typed references to the two buttons, close icon and title of a mock system action panel
 * whose root is a ConstraintLayout. Both inflate overloads end in bind. bind checks that each of
 * the four children exists beneath the root before building the holder, and reports the first
 * missing one by its resource name.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkWidgetMockSystemActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button mkTestDriveState;

  @NonNull
  public final Button mkTestGetOff;

  @NonNull
  public final ImageView mockClose;

  @NonNull
  public final TextView mockTitle;

  private MkWidgetMockSystemActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button mkTestDriveState, @NonNull Button mkTestGetOff, @NonNull ImageView mockClose,
      @NonNull TextView mockTitle) {
    this.rootView = rootView;
    this.mkTestDriveState = mkTestDriveState;
    this.mkTestGetOff = mkTestGetOff;
    this.mockClose = mockClose;
    this.mockTitle = mockTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetMockSystemActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root gets no layout params from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetMockSystemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // Attaching is done separately below, which keeps the returned view as the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.mk_widget_mock_system_action, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetMockSystemActionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and the first null breaks out with id still naming it, so a
    // layout missing both buttons reports only mk_test_drive_state.
    missingId: {
      id = R.id.mk_test_drive_state;
      Button mkTestDriveState = ViewBindings.findChildViewById(rootView, id);
      if (mkTestDriveState == null) {
        break missingId;
      }

      id = R.id.mk_test_get_off;
      Button mkTestGetOff = ViewBindings.findChildViewById(rootView, id);
      if (mkTestGetOff == null) {
        break missingId;
      }

      id = R.id.mock_close;
      ImageView mockClose = ViewBindings.findChildViewById(rootView, id);
      if (mockClose == null) {
        break missingId;
      }

      id = R.id.mock_title;
      TextView mockTitle = ViewBindings.findChildViewById(rootView, id);
      if (mockTitle == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-id message.
      return new MkWidgetMockSystemActionBinding((ConstraintLayout) rootView, mkTestDriveState,
          mkTestGetOff, mockClose, mockTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
