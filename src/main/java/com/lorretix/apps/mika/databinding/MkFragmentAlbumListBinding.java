/*
 * Binds the album-list fragment layout to typed fields for its action bar, background, refresh
 * layout, status bar, tip view and title text, all under a `ConstraintLayout` root. Both `inflate`
 * overloads inflate the layout resource and finish in `bind`, and `bind` also works on a view tree
 * inflated elsewhere. `bind` resolves all six children and throws on the first absent one, so any
 * instance it returns has every field non-null.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.MikaBackgroundView;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentAlbumListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar albumListActionBar;

  @NonNull
  public final MikaBackgroundView albumListBg;

  @NonNull
  public final RecyclerRefreshLayout albumListRefresh;

  @NonNull
  public final StatusBar albumListStatusBar;

  @NonNull
  public final BizTipView2 albumListTipView;

  @NonNull
  public final BAFTextView albumListTitle;

  private MkFragmentAlbumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar albumListActionBar, @NonNull MikaBackgroundView albumListBg,
      @NonNull RecyclerRefreshLayout albumListRefresh, @NonNull StatusBar albumListStatusBar,
      @NonNull BizTipView2 albumListTipView, @NonNull BAFTextView albumListTitle) {
    this.rootView = rootView;
    this.albumListActionBar = albumListActionBar;
    this.albumListBg = albumListBg;
    this.albumListRefresh = albumListRefresh;
    this.albumListStatusBar = albumListStatusBar;
    this.albumListTipView = albumListTipView;
    this.albumListTitle = albumListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as `inflate(inflater, null, false)`: the root is left detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When `attachToParent` is true, the root is added below after
    // inflation, so `parent` must be non-null in that case.
    View root = inflater.inflate(R.layout.mk_fragment_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentAlbumListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Each step first stores the ID in `id`, then looks it up. If the status bar is absent, `id`
      // is `album_list_status_bar` when the block is left, and the tip view and title are never
      // checked.
      id = R.id.album_list_action_bar;
      MikaActionBar albumListActionBar = ViewBindings.findChildViewById(rootView, id);
      if (albumListActionBar == null) {
        break missingId;
      }

      id = R.id.album_list_bg;
      MikaBackgroundView albumListBg = ViewBindings.findChildViewById(rootView, id);
      if (albumListBg == null) {
        break missingId;
      }

      id = R.id.album_list_refresh;
      RecyclerRefreshLayout albumListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (albumListRefresh == null) {
        break missingId;
      }

      id = R.id.album_list_status_bar;
      StatusBar albumListStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (albumListStatusBar == null) {
        break missingId;
      }

      id = R.id.album_list_tip_view;
      BizTipView2 albumListTipView = ViewBindings.findChildViewById(rootView, id);
      if (albumListTipView == null) {
        break missingId;
      }

      id = R.id.album_list_title;
      BAFTextView albumListTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumListTitle == null) {
        break missingId;
      }

      // All six lookups succeeded; the root itself must be a `ConstraintLayout` or this cast
      // throws `ClassCastException`.
      return new MkFragmentAlbumListBinding((ConstraintLayout) rootView, albumListActionBar,
          albumListBg, albumListRefresh, albumListStatusBar, albumListTipView, albumListTitle);
    }
    // The exception carries the resource name of the ID that broke out, not the raw integer, which
    // ties a layout mismatch to one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
