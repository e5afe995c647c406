/*
 * Binds the mk_fragment_qa_detail layout: a ConstraintLayout root plus six views found by id.
 * inflate creates the tree, optionally adds it to a parent, and hands the root to bind. bind
 * checks the ids one by one and either returns a fully filled binding or throws, naming the first
 * missing id.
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
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizTipView2;

/**
 * getRoot is typed as ConstraintLayout here while still meeting the ViewBinding interface's View
 * return type.
 */
public final class MkFragmentQaDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar qaDetailActionBar;

  @NonNull
  public final RecyclerRefreshLayout qaDetailRefresh;

  @NonNull
  public final FrameLayout qaDetailReportLayout;

  @NonNull
  public final TextView qaDetailReportText;

  @NonNull
  public final StatusBar qaDetailStatusBar;

  @NonNull
  public final BizTipView2 qaDetailTipView;

  /**
   * Private, so only bind creates instances, after all six lookups pass.
   */
  private MkFragmentQaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar qaDetailActionBar, @NonNull RecyclerRefreshLayout qaDetailRefresh,
      @NonNull FrameLayout qaDetailReportLayout, @NonNull TextView qaDetailReportText,
      @NonNull StatusBar qaDetailStatusBar, @NonNull BizTipView2 qaDetailTipView) {
    this.rootView = rootView;
    this.qaDetailActionBar = qaDetailActionBar;
    this.qaDetailRefresh = qaDetailRefresh;
    this.qaDetailReportLayout = qaDetailReportLayout;
    this.qaDetailReportText = qaDetailReportText;
    this.qaDetailStatusBar = qaDetailStatusBar;
    this.qaDetailTipView = qaDetailTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentQaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentQaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only shapes the root's layout params, and
    // the returned view is the layout root.
    View root = inflater.inflate(R.layout.mk_fragment_qa_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentQaDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Breaking out of this block skips the return, so control reaches the code after it only when
    // a lookup failed.
    missingId: {
      id = R.id.qa_detail_action_bar;
      MikaActionBar qaDetailActionBar = ViewBindings.findChildViewById(rootView, id);
      if (qaDetailActionBar == null) {
        break missingId;
      }

      id = R.id.qa_detail_refresh;
      // The found view is cast to RecyclerRefreshLayout, and a view of another class throws
      // ClassCastException here.
      RecyclerRefreshLayout qaDetailRefresh = ViewBindings.findChildViewById(rootView, id);
      if (qaDetailRefresh == null) {
        break missingId;
      }

      id = R.id.qa_detail_report_layout;
      FrameLayout qaDetailReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (qaDetailReportLayout == null) {
        break missingId;
      }

      id = R.id.qa_detail_report_text;
      TextView qaDetailReportText = ViewBindings.findChildViewById(rootView, id);
      if (qaDetailReportText == null) {
        break missingId;
      }

      id = R.id.qa_detail_status_bar;
      StatusBar qaDetailStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (qaDetailStatusBar == null) {
        break missingId;
      }

      id = R.id.qa_detail_tip_view;
      BizTipView2 qaDetailTipView = ViewBindings.findChildViewById(rootView, id);
      if (qaDetailTipView == null) {
        break missingId;
      }

      // Only reached when all six views were found; the root must be a ConstraintLayout for this
      // cast.
      return new MkFragmentQaDetailBinding((ConstraintLayout) rootView, qaDetailActionBar,
          qaDetailRefresh, qaDetailReportLayout, qaDetailReportText, qaDetailStatusBar,
          qaDetailTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without qa_detail_tip_view passes the first five lookups and ends here
    // with a message naming that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
