/*
 * Binds the first-title row layout to typed fields. Both inflate methods build the view tree from
 * the layout resource and always hand it to bind. bind finds the two required text children under
 * a LinearLayout root. It then returns an immutable holder, or throws if either child is absent,
 * so callers read the public fields instead of searching the tree again.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkHolderExamineDetailFirstTitleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, which getRoot returns; bind casts to LinearLayout, so any other
   * root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mkExamineDetailFirstTitleContent;

  @NonNull
  public final BAFTextView mkExamineDetailFirstTitleText;

  private MkHolderExamineDetailFirstTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mkExamineDetailFirstTitleContent,
      @NonNull BAFTextView mkExamineDetailFirstTitleText) {
    this.rootView = rootView;
    this.mkExamineDetailFirstTitleContent = mkExamineDetailFirstTitleContent;
    this.mkExamineDetailFirstTitleText = mkExamineDetailFirstTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderExamineDetailFirstTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated without a container's layout params and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderExamineDetailFirstTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only and is never attached here. With attachToParent true
    // the parent must be non-null, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.mk_holder_examine_detail_first_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderExamineDetailFirstTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // Checks run content first, then text, so when both are missing the content id is the one
      // reported.
      id = R.id.mk_examine_detail_first_title_content;
      TextView mkExamineDetailFirstTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailFirstTitleContent == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_first_title_text;
      BAFTextView mkExamineDetailFirstTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailFirstTitleText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed, so a wrong root type gives
      // ClassCastException, not the missing-view error.
      return new MkHolderExamineDetailFirstTitleBinding((LinearLayout) rootView,
          mkExamineDetailFirstTitleContent, mkExamineDetailFirstTitleText);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in
    // id/mk_examine_detail_first_title_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
