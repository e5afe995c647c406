/*
 * Binds the login-sort dialog layout to typed fields: `inflate` turns the layout resource into
 * views and hands the root to `bind`. `bind` resolves seven child views by ID and only then builds
 * an instance. Both `inflate` overloads end in `bind`, so every instance holds non-null references
 * to the root and all seven children, each assigned once and never changed. A layout missing any
 * of those IDs makes `bind` throw instead of returning a partial binding.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.login.widget.SideBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkDialogFragmentLoginSortBinding implements ViewBinding {
  /**
   * Kept private and exposed through `getRoot`. `bind` casts the root view to `FrameLayout`, so
   * the layout's root must be a `FrameLayout`.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout mkLoginSortBgLayout;

  @NonNull
  public final ImageView mkLoginSortClose;

  @NonNull
  public final RecyclerView mkLoginSortRecycler;

  @NonNull
  public final SideBar mkLoginSortSideBar;

  @NonNull
  public final FrameLayout mkLoginSortTitleLayout;

  @NonNull
  public final FrameLayout mkLoginSortTopLayout;

  @NonNull
  public final BAFTextView mkLoginSortTopText;

  /**
   * Private, so instances come only from `bind` after every lookup has succeeded. The constructor
   * only stores references and checks nothing itself.
   */
  private MkDialogFragmentLoginSortBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout mkLoginSortBgLayout, @NonNull ImageView mkLoginSortClose,
      @NonNull RecyclerView mkLoginSortRecycler, @NonNull SideBar mkLoginSortSideBar,
      @NonNull FrameLayout mkLoginSortTitleLayout, @NonNull FrameLayout mkLoginSortTopLayout,
      @NonNull BAFTextView mkLoginSortTopText) {
    this.rootView = rootView;
    this.mkLoginSortBgLayout = mkLoginSortBgLayout;
    this.mkLoginSortClose = mkLoginSortClose;
    this.mkLoginSortRecycler = mkLoginSortRecycler;
    this.mkLoginSortSideBar = mkLoginSortSideBar;
    this.mkLoginSortTitleLayout = mkLoginSortTitleLayout;
    this.mkLoginSortTopLayout = mkLoginSortTopLayout;
    this.mkLoginSortTopText = mkLoginSortTopText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until a caller adds it somewhere.
   */
  @NonNull
  public static MkDialogFragmentLoginSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentLoginSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but the inflater never attaches.
    // Attachment, when asked for, is done by `addView` below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_login_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentLoginSortBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // The labelled block lets each failed lookup break out with `id` still holding the ID that
    // failed. Reaching the return means all seven children were found.
    missingId: {
      // The order of these checks decides which name is reported when several IDs are missing: if
      // both the close button and the recycler are absent, only `mk_login_sort_close` is named.
      id = R.id.mk_login_sort_bg_layout;
      ConstraintLayout mkLoginSortBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortBgLayout == null) {
        break missingId;
      }

      id = R.id.mk_login_sort_close;
      ImageView mkLoginSortClose = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortClose == null) {
        break missingId;
      }

      id = R.id.mk_login_sort_recycler;
      RecyclerView mkLoginSortRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortRecycler == null) {
        break missingId;
      }

      id = R.id.mk_login_sort_side_bar;
      SideBar mkLoginSortSideBar = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortSideBar == null) {
        break missingId;
      }

      id = R.id.mk_login_sort_title_layout;
      FrameLayout mkLoginSortTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortTitleLayout == null) {
        break missingId;
      }

      id = R.id.mk_login_sort_top_layout;
      FrameLayout mkLoginSortTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortTopLayout == null) {
        break missingId;
      }

      id = R.id.mk_login_sort_top_text;
      BAFTextView mkLoginSortTopText = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSortTopText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a `FrameLayout`; any other view type throws
      // `ClassCastException` here.
      return new MkDialogFragmentLoginSortBinding((FrameLayout) rootView, mkLoginSortBgLayout,
          mkLoginSortClose, mkLoginSortRecycler, mkLoginSortSideBar, mkLoginSortTitleLayout,
          mkLoginSortTopLayout, mkLoginSortTopText);
    }
    // `getResourceName` turns the numeric ID into its resource name, so the message names the
    // view, for example one ending in `id/mk_login_sort_close` when that lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
