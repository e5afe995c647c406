/*
 * Binds eleven required child views of the mk_fragment_why_album layout to typed fields, among
 * them two SimpleDraweeView image views, a nested ConstraintLayout and a RecyclerRefreshLayout.
 * Both inflate overloads produce the view tree and pass its root to bind. bind checks the ids one
 * after another and builds the holder only if all of them resolve. On the first miss it throws a
 * NullPointerException naming that id, so a constructed instance never carries a null field.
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

public final class MkFragmentWhyAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar whyAlbumActionBar;

  @NonNull
  public final FrameLayout whyAlbumContentLayout;

  /**
   * A ConstraintLayout nested inside the root, found by id like any other child and distinct from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout whyAlbumHead;

  /**
   * This field and whyAlbumHeadInfoCover share the SimpleDraweeView type and are told apart only
   * by their ids.
   */
  @NonNull
  public final SimpleDraweeView whyAlbumHeadInfoBg;

  @NonNull
  public final SimpleDraweeView whyAlbumHeadInfoCover;

  @NonNull
  public final BAFRoundView whyAlbumHeadInfoLayer;

  @NonNull
  public final TextView whyAlbumHeadInfoSummery;

  @NonNull
  public final BAFTextView whyAlbumHeadInfoTitle;

  @NonNull
  public final RecyclerRefreshLayout whyAlbumRefresh;

  @NonNull
  public final StatusBar whyAlbumStatusBar;

  @NonNull
  public final BizTipView2 whyAlbumTipView;

  /**
   * Called only from bind after every lookup succeeds; the argument order must match the order of
   * the fields it assigns.
   */
  private MkFragmentWhyAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar whyAlbumActionBar, @NonNull FrameLayout whyAlbumContentLayout,
      @NonNull ConstraintLayout whyAlbumHead, @NonNull SimpleDraweeView whyAlbumHeadInfoBg,
      @NonNull SimpleDraweeView whyAlbumHeadInfoCover, @NonNull BAFRoundView whyAlbumHeadInfoLayer,
      @NonNull TextView whyAlbumHeadInfoSummery, @NonNull BAFTextView whyAlbumHeadInfoTitle,
      @NonNull RecyclerRefreshLayout whyAlbumRefresh, @NonNull StatusBar whyAlbumStatusBar,
      @NonNull BizTipView2 whyAlbumTipView) {
    this.rootView = rootView;
    this.whyAlbumActionBar = whyAlbumActionBar;
    this.whyAlbumContentLayout = whyAlbumContentLayout;
    this.whyAlbumHead = whyAlbumHead;
    this.whyAlbumHeadInfoBg = whyAlbumHeadInfoBg;
    this.whyAlbumHeadInfoCover = whyAlbumHeadInfoCover;
    this.whyAlbumHeadInfoLayer = whyAlbumHeadInfoLayer;
    this.whyAlbumHeadInfoSummery = whyAlbumHeadInfoSummery;
    this.whyAlbumHeadInfoTitle = whyAlbumHeadInfoTitle;
    this.whyAlbumRefresh = whyAlbumRefresh;
    this.whyAlbumStatusBar = whyAlbumStatusBar;
    this.whyAlbumTipView = whyAlbumTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentWhyAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets default layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentWhyAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false, then attaching by hand, keeps the layout root as the view passed to
    // bind; a true flag requires parent to be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_why_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentWhyAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup overwrites id first, so on a miss it always names the view just searched for.
    // For example, if why_album_refresh is absent, the eight earlier lookups succeed, id holds the
    // refresh entry, and the status bar and tip view are never looked up.
    missingId: {
      id = R.id.why_album_action_bar;
      MikaActionBar whyAlbumActionBar = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumActionBar == null) {
        break missingId;
      }

      id = R.id.why_album_content_layout;
      FrameLayout whyAlbumContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumContentLayout == null) {
        break missingId;
      }

      id = R.id.why_album_head;
      ConstraintLayout whyAlbumHead = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHead == null) {
        break missingId;
      }

      id = R.id.why_album_head_info_bg;
      SimpleDraweeView whyAlbumHeadInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHeadInfoBg == null) {
        break missingId;
      }

      id = R.id.why_album_head_info_cover;
      SimpleDraweeView whyAlbumHeadInfoCover = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHeadInfoCover == null) {
        break missingId;
      }

      id = R.id.why_album_head_info_layer;
      BAFRoundView whyAlbumHeadInfoLayer = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHeadInfoLayer == null) {
        break missingId;
      }

      id = R.id.why_album_head_info_summery;
      TextView whyAlbumHeadInfoSummery = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHeadInfoSummery == null) {
        break missingId;
      }

      id = R.id.why_album_head_info_title;
      BAFTextView whyAlbumHeadInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumHeadInfoTitle == null) {
        break missingId;
      }

      id = R.id.why_album_refresh;
      RecyclerRefreshLayout whyAlbumRefresh = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumRefresh == null) {
        break missingId;
      }

      id = R.id.why_album_status_bar;
      StatusBar whyAlbumStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumStatusBar == null) {
        break missingId;
      }

      id = R.id.why_album_tip_view;
      BizTipView2 whyAlbumTipView = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumTipView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type would fail
      // here even with every child present.
      return new MkFragmentWhyAlbumBinding((ConstraintLayout) rootView, whyAlbumActionBar,
          whyAlbumContentLayout, whyAlbumHead, whyAlbumHeadInfoBg, whyAlbumHeadInfoCover,
          whyAlbumHeadInfoLayer, whyAlbumHeadInfoSummery, whyAlbumHeadInfoTitle, whyAlbumRefresh,
          whyAlbumStatusBar, whyAlbumTipView);
    }
    // Turns the failed id into its package-qualified resource name so the error points at the
    // exact entry missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
