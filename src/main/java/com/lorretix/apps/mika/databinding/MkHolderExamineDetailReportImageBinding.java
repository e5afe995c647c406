/*
 * Wraps the report-image layout, whose root view is itself a RecyclerBaseView, so bind needs no
 * child lookups. bind rejects null, casts the root and stores that same object in both fields.
 * Both inflate methods build the view from the layout resource and always route it through bind.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkHolderExamineDetailReportImageBinding implements ViewBinding {
  @NonNull
  private final RecyclerBaseView rootView;

  /**
   * Same object as rootView, since the layout's root is the recycler itself rather than a child of
   * it.
   */
  @NonNull
  public final RecyclerBaseView mkExamineDetailReportImageRecycler;

  private MkHolderExamineDetailReportImageBinding(@NonNull RecyclerBaseView rootView,
      @NonNull RecyclerBaseView mkExamineDetailReportImageRecycler) {
    this.rootView = rootView;
    this.mkExamineDetailReportImageRecycler = mkExamineDetailReportImageRecycler;
  }

  @Override
  @NonNull
  public RecyclerBaseView getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderExamineDetailReportImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderExamineDetailReportImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching waits for attachToParent, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.mk_holder_examine_detail_report_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderExamineDetailReportImageBinding bind(@NonNull View rootView) {
    // Explicit guard despite @NonNull, so a null from an unannotated caller fails here with the
    // message "rootView" instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    RecyclerBaseView mkExamineDetailReportImageRecycler = (RecyclerBaseView) rootView;

    return new MkHolderExamineDetailReportImageBinding((RecyclerBaseView) rootView,
        mkExamineDetailReportImageRecycler);
  }
}
