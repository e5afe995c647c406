/*
 * Holds typed references to the thirteen id-tagged views of the mk_fragment_why_detail layout.
 * They are an action bar and a status bar, two SimpleDraweeView images, an inner ConstraintLayout,
 * previous, play, next and study-status image views, a recycler view, a tip view and two text
 * views. inflate builds the layout from its resource, attaches it to a parent if asked, and hands
 * the root to bind. bind looks up each view by id in a fixed order, then either constructs the
 * binding with all of them or throws with the first id it could not find. After inflate or bind
 * returns, callers read the public final fields directly.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentWhyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar whyDetailActionBar;

  @NonNull
  public final StatusBar whyDetailActionStatusBar;

  @NonNull
  public final SimpleDraweeView whyDetailContentBackground;

  @NonNull
  public final SimpleDraweeView whyDetailInfoCover;

  /**
   * This is a second ConstraintLayout, found by id below the root. It is separate from rootView,
   * which is the layout's top-level view.
   */
  @NonNull
  public final ConstraintLayout whyDetailInfoLayout;

  @NonNull
  public final ImageView whyDetailNextIv;

  @NonNull
  public final ImageView whyDetailPlayIv;

  @NonNull
  public final ImageView whyDetailPrevIv;

  @NonNull
  public final RecyclerBaseView whyDetailRecyclerView;

  @NonNull
  public final ImageView whyDetailStudyStatusIv;

  @NonNull
  public final BAFTextView whyDetailStudyStatusTv;

  @NonNull
  public final BizTipView2 whyDetailTipView;

  @NonNull
  public final BAFTextView whyDetailTitle;

  /**
   * Private, so every instance comes from bind. bind passes a non-null view for each of the
   * thirteen parameters, in the order the fields are declared.
   */
  private MkFragmentWhyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar whyDetailActionBar, @NonNull StatusBar whyDetailActionStatusBar,
      @NonNull SimpleDraweeView whyDetailContentBackground,
      @NonNull SimpleDraweeView whyDetailInfoCover, @NonNull ConstraintLayout whyDetailInfoLayout,
      @NonNull ImageView whyDetailNextIv, @NonNull ImageView whyDetailPlayIv,
      @NonNull ImageView whyDetailPrevIv, @NonNull RecyclerBaseView whyDetailRecyclerView,
      @NonNull ImageView whyDetailStudyStatusIv, @NonNull BAFTextView whyDetailStudyStatusTv,
      @NonNull BizTipView2 whyDetailTipView, @NonNull BAFTextView whyDetailTitle) {
    this.rootView = rootView;
    this.whyDetailActionBar = whyDetailActionBar;
    this.whyDetailActionStatusBar = whyDetailActionStatusBar;
    this.whyDetailContentBackground = whyDetailContentBackground;
    this.whyDetailInfoCover = whyDetailInfoCover;
    this.whyDetailInfoLayout = whyDetailInfoLayout;
    this.whyDetailNextIv = whyDetailNextIv;
    this.whyDetailPlayIv = whyDetailPlayIv;
    this.whyDetailPrevIv = whyDetailPrevIv;
    this.whyDetailRecyclerView = whyDetailRecyclerView;
    this.whyDetailStudyStatusIv = whyDetailStudyStatusIv;
    this.whyDetailStudyStatusTv = whyDetailStudyStatusTv;
    this.whyDetailTipView = whyDetailTipView;
    this.whyDetailTitle = whyDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that was passed to bind, only typed as ConstraintLayout. This
    // is the view a host puts on screen.
    return rootView;
  }

  @NonNull
  public static MkFragmentWhyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment. The root's layout params from the XML
    // then have no parent to be built against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentWhyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the inflater never attaches. Attaching happens
    // below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mk_fragment_why_detail, parent, false);
    if (attachToParent) {
      // Adding the view after inflation keeps root as the inflated layout itself. If the inflater
      // attached it, the call would return the parent, and bind would then receive the parent
      // instead of this layout.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentWhyDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. When several views are missing, the message names the earliest
      // one in this sequence, for example the action bar before the title.
      id = R.id.why_detail_action_bar;
      MikaActionBar whyDetailActionBar = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailActionBar == null) {
        break missingId;
      }

      id = R.id.why_detail_action_status_bar;
      StatusBar whyDetailActionStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailActionStatusBar == null) {
        break missingId;
      }

      id = R.id.why_detail_content_background;
      // findChildViewById is generic, so the type comes from the variable. A view with this id but
      // another class would fail with a ClassCastException at this assignment rather than
      // returning null.
      SimpleDraweeView whyDetailContentBackground = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailContentBackground == null) {
        break missingId;
      }

      id = R.id.why_detail_info_cover;
      SimpleDraweeView whyDetailInfoCover = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailInfoCover == null) {
        break missingId;
      }

      id = R.id.why_detail_info_layout;
      ConstraintLayout whyDetailInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailInfoLayout == null) {
        break missingId;
      }

      id = R.id.why_detail_next_iv;
      ImageView whyDetailNextIv = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailNextIv == null) {
        break missingId;
      }

      id = R.id.why_detail_play_iv;
      ImageView whyDetailPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailPlayIv == null) {
        break missingId;
      }

      id = R.id.why_detail_prev_iv;
      ImageView whyDetailPrevIv = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailPrevIv == null) {
        break missingId;
      }

      id = R.id.why_detail_recycler_view;
      RecyclerBaseView whyDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.why_detail_study_status_iv;
      ImageView whyDetailStudyStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailStudyStatusIv == null) {
        break missingId;
      }

      id = R.id.why_detail_study_status_tv;
      BAFTextView whyDetailStudyStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailStudyStatusTv == null) {
        break missingId;
      }

      id = R.id.why_detail_tip_view;
      BizTipView2 whyDetailTipView = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailTipView == null) {
        break missingId;
      }

      id = R.id.why_detail_title;
      BAFTextView whyDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailTitle == null) {
        break missingId;
      }

      // The cast needs the layout's top-level view to be a ConstraintLayout; otherwise this throws
      // a ClassCastException after every lookup has already succeeded.
      return new MkFragmentWhyDetailBinding((ConstraintLayout) rootView, whyDetailActionBar,
          whyDetailActionStatusBar, whyDetailContentBackground, whyDetailInfoCover,
          whyDetailInfoLayout, whyDetailNextIv, whyDetailPlayIv, whyDetailPrevIv,
          whyDetailRecyclerView, whyDetailStudyStatusIv, whyDetailStudyStatusTv, whyDetailTipView,
          whyDetailTitle);
    }
    // Only a break reaches here, and id holds the id of the view that was not found. For example,
    // if only the title is missing, id is R.id.why_detail_title, and getResourceName turns it into
    // the full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
