/*
 * Binds the schedule empty-state layout, rooted in a ConstraintLayout, to its two BAFTextView
 * children. inflate builds the tree and bind resolves both ids, throwing on the first one missing
 * so the private constructor only ever receives non-null views.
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

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentScheduleEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView mkScheduleEmptySummary;

  @NonNull
  public final BAFTextView mkScheduleEmptyTitle;

  @NonNull
  public static MkFragmentScheduleEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentScheduleEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than parent depends on attach being false here. Any
    // attaching is done by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_schedule_empty, parent, false);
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

  private MkFragmentScheduleEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView mkScheduleEmptySummary, @NonNull BAFTextView mkScheduleEmptyTitle) {
    this.rootView = rootView;
    this.mkScheduleEmptySummary = mkScheduleEmptySummary;
    this.mkScheduleEmptyTitle = mkScheduleEmptyTitle;
  }

  @NonNull
  public static MkFragmentScheduleEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Summary is looked up before title. If both are absent, the exception names
    // mk_schedule_empty_summary.
    missingId: {
      id = R.id.mk_schedule_empty_summary;
      BAFTextView mkScheduleEmptySummary = (BAFTextView) ViewBindings.findChildViewById(rootView, id);
      if (mkScheduleEmptySummary == null) {
        break missingId;
      }

      id = R.id.mk_schedule_empty_title;
      BAFTextView mkScheduleEmptyTitle = (BAFTextView) ViewBindings.findChildViewById(rootView, id);
      if (mkScheduleEmptyTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MkFragmentScheduleEmptyBinding((ConstraintLayout) rootView, mkScheduleEmptySummary,
          mkScheduleEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
