/*
 * Holds typed references to the views of the mk_fragment_examine_detail layout: a finish button
 * and its container, a content list, a tip view, a status bar and an action bar. inflate creates
 * the tree and delegates to bind. bind resolves the six children one by one in a fixed order and
 * builds the binding only if all are present. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentExamineDetailBinding implements ViewBinding {
  /**
   * Root of the tree, held as a LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All child fields are final and assigned only in the constructor, so each always points at the
   * view found during bind.
   */
  @NonNull
  public final BAFTextView mkExamineDetailBottomFinish;

  @NonNull
  public final FrameLayout mkExamineDetailBottomFinishLayout;

  @NonNull
  public final RecyclerBaseView mkExamineDetailContentList;

  @NonNull
  public final BizTipView2 mkExamineDetailContentTip;

  @NonNull
  public final StatusBar mkExamineDetailStatusBar;

  @NonNull
  public final MikaActionBar mkMineExamineDetailActionBar;

  /**
   * Same as the three-argument form with a null parent and no attach; layout params from a
   * container are not applied.
   */
  @NonNull
  public static MkFragmentExamineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentExamineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params match its type; attaching is left to addView
    // below.
    View root = inflater.inflate(R.layout.mk_fragment_examine_detail, parent, false);
    // Attaching calls addView on parent, so a null parent with attachToParent true fails here
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private MkFragmentExamineDetailBinding(@NonNull LinearLayout rootView,
      @NonNull BAFTextView mkExamineDetailBottomFinish,
      @NonNull FrameLayout mkExamineDetailBottomFinishLayout,
      @NonNull RecyclerBaseView mkExamineDetailContentList,
      @NonNull BizTipView2 mkExamineDetailContentTip, @NonNull StatusBar mkExamineDetailStatusBar,
      @NonNull MikaActionBar mkMineExamineDetailActionBar) {
    this.rootView = rootView;
    this.mkExamineDetailBottomFinish = mkExamineDetailBottomFinish;
    this.mkExamineDetailBottomFinishLayout = mkExamineDetailBottomFinishLayout;
    this.mkExamineDetailContentList = mkExamineDetailContentList;
    this.mkExamineDetailContentTip = mkExamineDetailContentTip;
    this.mkExamineDetailStatusBar = mkExamineDetailStatusBar;
    this.mkMineExamineDetailActionBar = mkMineExamineDetailActionBar;
  }

  @NonNull
  public static MkFragmentExamineDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block that each null check leaves through break, which skips the return and reaches
    // the throw below.
    missingId: {
      id = R.id.mk_examine_detail_bottom_finish;
      // The search runs among rootView's descendants; if the finish button is missing, id still
      // holds its id and the later lookups never run.
      BAFTextView mkExamineDetailBottomFinish = ViewBindings.findChildViewById(rootView, R.id.mk_examine_detail_bottom_finish);
      if (mkExamineDetailBottomFinish == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_bottom_finish_layout;
      FrameLayout mkExamineDetailBottomFinishLayout = ViewBindings.findChildViewById(rootView, R.id.mk_examine_detail_bottom_finish_layout);
      if (mkExamineDetailBottomFinishLayout == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_content_list;
      RecyclerBaseView mkExamineDetailContentList = ViewBindings.findChildViewById(rootView, R.id.mk_examine_detail_content_list);
      if (mkExamineDetailContentList == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_content_tip;
      BizTipView2 mkExamineDetailContentTip = ViewBindings.findChildViewById(rootView, R.id.mk_examine_detail_content_tip);
      if (mkExamineDetailContentTip == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_status_bar;
      StatusBar mkExamineDetailStatusBar = ViewBindings.findChildViewById(rootView, R.id.mk_examine_detail_status_bar);
      if (mkExamineDetailStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_mine_examine_detail_action_bar;
      MikaActionBar mkMineExamineDetailActionBar = ViewBindings.findChildViewById(rootView, R.id.mk_mine_examine_detail_action_bar);
      if (mkMineExamineDetailActionBar == null) {
        break missingId;
      }

      // Runs only when all six lookups succeed; a root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      return new MkFragmentExamineDetailBinding((LinearLayout) rootView,
          mkExamineDetailBottomFinish, mkExamineDetailBottomFinishLayout,
          mkExamineDetailContentList, mkExamineDetailContentTip, mkExamineDetailStatusBar,
          mkMineExamineDetailActionBar);
    }
    // id holds the last id tried, which is the one that failed, and getResourceName turns it into
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
