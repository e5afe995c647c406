/*
 * Binds the album-detail fragment layout to typed final fields: a `ConstraintLayout` root holding
 * an action bar, background, refresh layout, status bar and tip view. `inflate` creates the view
 * tree and passes its root to `bind`, which must find all five children before the private
 * constructor runs. A built instance therefore never holds a null child. The instance only holds
 * references and adds no behaviour to the views.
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
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentAlbumDetailBinding implements ViewBinding {
  /**
   * Exposed through `getRoot` typed as `ConstraintLayout`, which is why `bind` casts the root
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar albumDetailActionBar;

  @NonNull
  public final MikaBackgroundView albumDetailBg;

  @NonNull
  public final RecyclerRefreshLayout albumDetailRefresh;

  @NonNull
  public final StatusBar albumDetailStatusBar;

  @NonNull
  public final BizTipView2 albumDetailTipView;

  private MkFragmentAlbumDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar albumDetailActionBar, @NonNull MikaBackgroundView albumDetailBg,
      @NonNull RecyclerRefreshLayout albumDetailRefresh, @NonNull StatusBar albumDetailStatusBar,
      @NonNull BizTipView2 albumDetailTipView) {
    this.rootView = rootView;
    this.albumDetailActionBar = albumDetailActionBar;
    this.albumDetailBg = albumDetailBg;
    this.albumDetailRefresh = albumDetailRefresh;
    this.albumDetailStatusBar = albumDetailStatusBar;
    this.albumDetailTipView = albumDetailTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent; the root is returned unattached and without
   * parent-derived layout params.
   */
  @NonNull
  public static MkFragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can build layout params for it, while attachment is left
    // to the `addView` below. With `attachToParent` true, a null parent fails there.
    View root = inflater.inflate(R.layout.mk_fragment_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentAlbumDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Checks run in field order and stop at the first miss. With both the refresh layout and the
      // tip view missing, only `album_detail_refresh` is reported.
      id = R.id.album_detail_action_bar;
      MikaActionBar albumDetailActionBar = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailActionBar == null) {
        break missingId;
      }

      id = R.id.album_detail_bg;
      MikaBackgroundView albumDetailBg = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailBg == null) {
        break missingId;
      }

      id = R.id.album_detail_refresh;
      RecyclerRefreshLayout albumDetailRefresh = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailRefresh == null) {
        break missingId;
      }

      id = R.id.album_detail_status_bar;
      StatusBar albumDetailStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailStatusBar == null) {
        break missingId;
      }

      id = R.id.album_detail_tip_view;
      BizTipView2 albumDetailTipView = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailTipView == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. The cast fails with
      // `ClassCastException` if the root is not a `ConstraintLayout`.
      return new MkFragmentAlbumDetailBinding((ConstraintLayout) rootView, albumDetailActionBar,
          albumDetailBg, albumDetailRefresh, albumDetailStatusBar, albumDetailTipView);
    }
    // `id` still holds the ID of the lookup that broke out, and `getResourceName` turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
