/*
 * Binds the report layout, rooted in a ConstraintLayout, to typed references for seven views: an
 * ImageView, a nested ConstraintLayout, a RecyclerBaseView and four text views of two kinds. The
 * inflate overloads build the view tree and delegate to bind. bind resolves each id in a fixed
 * order, and any view it cannot find aborts the whole binding with an exception naming that id.
 * The public fields are final and set only by the private constructor, so a binding either holds
 * all seven views or is not created.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkFragmentReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView reportCloseIv;

  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final RecyclerBaseView reportRecyclerView;

  @NonNull
  public final BAFTextView reportSelectReasonTv;

  @NonNull
  public final TextView reportSubmitTv;

  @NonNull
  public final TextView reportTargetInfoTv;

  @NonNull
  public final BAFTextView reportTitleTv;

  @NonNull
  public static MkFragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps default layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater keeps the return value the inflated root,
    // which bind needs. Passing parent still gives the root layout params that suit that
    // container. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private MkFragmentReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView reportCloseIv, @NonNull ConstraintLayout reportLayout,
      @NonNull RecyclerBaseView reportRecyclerView, @NonNull BAFTextView reportSelectReasonTv,
      @NonNull TextView reportSubmitTv, @NonNull TextView reportTargetInfoTv,
      @NonNull BAFTextView reportTitleTv) {
    this.rootView = rootView;
    this.reportCloseIv = reportCloseIv;
    this.reportLayout = reportLayout;
    this.reportRecyclerView = reportRecyclerView;
    this.reportSelectReasonTv = reportSelectReasonTv;
    this.reportSubmitTv = reportSubmitTv;
    this.reportTargetInfoTv = reportTargetInfoTv;
    this.reportTitleTv = reportTitleTv;
  }

  @NonNull
  public static MkFragmentReportBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order written, and the first null lookup jumps past the return
    // with id left pointing at it. If report_layout and report_title_tv are both absent, the
    // exception names report_layout and the last five lookups never run.
    missingId: {
      id = R.id.report_close_iv;
      ImageView reportCloseIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportCloseIv == null) {
        break missingId;
      }

      id = R.id.report_layout;
      // findChildViewById searches the root's descendants but not the root itself, so this returns
      // the inner ConstraintLayout with this id even though the root has the same type.
      ConstraintLayout reportLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.report_recycler_view;
      RecyclerBaseView reportRecyclerView = (RecyclerBaseView) ViewBindings.findChildViewById(rootView, id);
      if (reportRecyclerView == null) {
        break missingId;
      }

      id = R.id.report_select_reason_tv;
      BAFTextView reportSelectReasonTv = (BAFTextView) ViewBindings.findChildViewById(rootView, id);
      if (reportSelectReasonTv == null) {
        break missingId;
      }

      id = R.id.report_submit_tv;
      TextView reportSubmitTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportSubmitTv == null) {
        break missingId;
      }

      id = R.id.report_target_info_tv;
      TextView reportTargetInfoTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportTargetInfoTv == null) {
        break missingId;
      }

      id = R.id.report_title_tv;
      BAFTextView reportTitleTv = (BAFTextView) ViewBindings.findChildViewById(rootView, id);
      if (reportTitleTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new MkFragmentReportBinding((ConstraintLayout) rootView, reportCloseIv, reportLayout,
          reportRecyclerView, reportSelectReasonTv, reportSubmitTv, reportTargetInfoTv,
          reportTitleTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the layout child that is missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
