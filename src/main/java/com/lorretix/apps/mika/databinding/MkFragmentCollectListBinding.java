/*
 * Wraps the mk_fragment_collect_list layout and gives typed, non-null access to its
 * ConstraintLayout root and eleven child views found by ID. A caller either calls inflate or calls
 * bind on a view that already holds this layout. inflate builds the view tree, optionally adds it
 * to a parent, and passes the root to bind. bind looks up every required view in a fixed order and
 * builds the object only after all of them are found, so an instance's fields are never null. The
 * first ID that cannot be found ends the lookup with a NullPointerException that names it.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.BAFRoundView;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizTipView2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentCollectListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is set only in the constructor and is never null, because
   * bind creates an instance only after each lookup succeeds.
   */
  @NonNull
  public final MikaActionBar collectAlbumActionBar;

  @NonNull
  public final FrameLayout collectAlbumContentLayout;

  @NonNull
  public final SimpleDraweeView collectAlbumHeadInfoBg;

  @NonNull
  public final SimpleDraweeView collectAlbumHeadInfoCover;

  @NonNull
  public final BAFRoundView collectAlbumHeadInfoLayer;

  @NonNull
  public final TextView collectAlbumHeadInfoSummery;

  @NonNull
  public final BAFTextView collectAlbumHeadInfoTitle;

  @NonNull
  public final RecyclerRefreshLayout collectAlbumRefresh;

  @NonNull
  public final StatusBar collectAlbumStatusBar;

  @NonNull
  public final BizTipView2 collectAlbumTipView;

  @NonNull
  public final ConstraintLayout whyAlbumHead;

  /**
   * Private, so instances come only from bind, which passes each view after its null check; the
   * constructor only stores references and checks nothing itself.
   */
  private MkFragmentCollectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar collectAlbumActionBar, @NonNull FrameLayout collectAlbumContentLayout,
      @NonNull SimpleDraweeView collectAlbumHeadInfoBg,
      @NonNull SimpleDraweeView collectAlbumHeadInfoCover,
      @NonNull BAFRoundView collectAlbumHeadInfoLayer, @NonNull TextView collectAlbumHeadInfoSummery,
      @NonNull BAFTextView collectAlbumHeadInfoTitle,
      @NonNull RecyclerRefreshLayout collectAlbumRefresh, @NonNull StatusBar collectAlbumStatusBar,
      @NonNull BizTipView2 collectAlbumTipView, @NonNull ConstraintLayout whyAlbumHead) {
    this.rootView = rootView;
    this.collectAlbumActionBar = collectAlbumActionBar;
    this.collectAlbumContentLayout = collectAlbumContentLayout;
    this.collectAlbumHeadInfoBg = collectAlbumHeadInfoBg;
    this.collectAlbumHeadInfoCover = collectAlbumHeadInfoCover;
    this.collectAlbumHeadInfoLayer = collectAlbumHeadInfoLayer;
    this.collectAlbumHeadInfoSummery = collectAlbumHeadInfoSummery;
    this.collectAlbumHeadInfoTitle = collectAlbumHeadInfoTitle;
    this.collectAlbumRefresh = collectAlbumRefresh;
    this.collectAlbumStatusBar = collectAlbumStatusBar;
    this.collectAlbumTipView = collectAlbumTipView;
    this.whyAlbumHead = whyAlbumHead;
  }

  /**
   * Returns the exact view that was passed to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the layout root gets no LayoutParams
   * from a container and stays detached.
   */
  @NonNull
  public static MkFragmentCollectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentCollectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent is used only to build the root's LayoutParams
    // and the returned view is the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.mk_fragment_collect_list, parent, false);
    // A true attachToParent needs a non-null parent, because parent is dereferenced directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentCollectListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and control leaves the block, it still holds
    // the ID that was missing.
    int id;
    // A labelled block used as a jump target: each failed check breaks out to the error path
    // below, while success returns from inside, so the code after the block runs only when a view
    // is missing.
    missingId: {
      id = R.id.collect_album_action_bar;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID.
      MikaActionBar collectAlbumActionBar = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumActionBar == null) {
        break missingId;
      }

      id = R.id.collect_album_content_layout;
      FrameLayout collectAlbumContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumContentLayout == null) {
        break missingId;
      }

      id = R.id.collect_album_head_info_bg;
      // Background and cover share the SimpleDraweeView type, so only their IDs keep them apart.
      SimpleDraweeView collectAlbumHeadInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumHeadInfoBg == null) {
        break missingId;
      }

      id = R.id.collect_album_head_info_cover;
      SimpleDraweeView collectAlbumHeadInfoCover = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumHeadInfoCover == null) {
        break missingId;
      }

      id = R.id.collect_album_head_info_layer;
      BAFRoundView collectAlbumHeadInfoLayer = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumHeadInfoLayer == null) {
        break missingId;
      }

      id = R.id.collect_album_head_info_summery;
      TextView collectAlbumHeadInfoSummery = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumHeadInfoSummery == null) {
        break missingId;
      }

      id = R.id.collect_album_head_info_title;
      BAFTextView collectAlbumHeadInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumHeadInfoTitle == null) {
        break missingId;
      }

      id = R.id.collect_album_refresh;
      RecyclerRefreshLayout collectAlbumRefresh = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumRefresh == null) {
        break missingId;
      }

      id = R.id.collect_album_status_bar;
      StatusBar collectAlbumStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumStatusBar == null) {
        break missingId;
      }

      id = R.id.collect_album_tip_view;
      BizTipView2 collectAlbumTipView = ViewBindings.findChildViewById(rootView, id);
      if (collectAlbumTipView == null) {
        break missingId;
      }

      id = R.id.why_album_head;
      ConstraintLayout whyAlbumHead = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHead == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new MkFragmentCollectListBinding((ConstraintLayout) rootView, collectAlbumActionBar,
          collectAlbumContentLayout, collectAlbumHeadInfoBg, collectAlbumHeadInfoCover,
          collectAlbumHeadInfoLayer, collectAlbumHeadInfoSummery, collectAlbumHeadInfoTitle,
          collectAlbumRefresh, collectAlbumStatusBar, collectAlbumTipView, whyAlbumHead);
    }
    // Example: if the first three lookups succeed and collect_album_head_info_cover is absent, id
    // still holds that ID, and the message ends with its full resource name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
