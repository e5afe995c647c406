/*
 * Binds the three views of layout mk_fragment_main, a FrameLayout, a MenuBar and a StatusBar,
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind returns a
 * binding only if all three ids resolve and otherwise throws a NullPointerException naming the
 * first missing one.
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

import com.lorretix.apps.mika.widget.MenuBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mkMainContainer;

  @NonNull
  public final MenuBar mkMainMenu;

  @NonNull
  public final StatusBar mkMainStatus;

  private MkFragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mkMainContainer, @NonNull MenuBar mkMainMenu,
      @NonNull StatusBar mkMainStatus) {
    this.rootView = rootView;
    this.mkMainContainer = mkMainContainer;
    this.mkMainMenu = mkMainMenu;
    this.mkMainStatus = mkMainStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout parameters. The conditional addView attaches the
    // root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout lacking both the container and the menu reports
      // mk_main_container.
      id = R.id.mk_main_container;
      FrameLayout mkMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mkMainContainer == null) {
        break missingId;
      }

      id = R.id.mk_main_menu;
      MenuBar mkMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mkMainMenu == null) {
        break missingId;
      }

      id = R.id.mk_main_status;
      StatusBar mkMainStatus = ViewBindings.findChildViewById(rootView, id);
      if (mkMainStatus == null) {
        break missingId;
      }

      // The cast is the last step, so a root of the wrong type is detected only after all three
      // children were found.
      return new MkFragmentMainBinding((ConstraintLayout) rootView, mkMainContainer, mkMainMenu,
          mkMainStatus);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
