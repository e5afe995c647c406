/*
 * Gives typed references to six views of the mk_fragment_vaccine_detail layout: an action bar, a
 * status bar, a tip view, a recycler list, a text view and the frame layout with that id. Its root
 * must be a LinearLayout. inflate builds the view tree and passes it to bind. bind resolves every
 * view by id before calling the private constructor, so a binding it returns has every field
 * filled. A missing view makes bind throw, naming the first id it could not find.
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

public final class MkFragmentVaccineDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkVaccineDetailActionBar;

  @NonNull
  public final BAFTextView mkVaccineDetailBottomFinish;

  @NonNull
  public final FrameLayout mkVaccineDetailBottomFinishLayout;

  @NonNull
  public final RecyclerBaseView mkVaccineDetailContentList;

  @NonNull
  public final StatusBar mkVaccineDetailStatusBar;

  @NonNull
  public final BizTipView2 mkVaccineDetailTipView;

  /**
   * Stores references that bind has already found and null-checked; no lookup or validation
   * happens here.
   */
  private MkFragmentVaccineDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkVaccineDetailActionBar,
      @NonNull BAFTextView mkVaccineDetailBottomFinish,
      @NonNull FrameLayout mkVaccineDetailBottomFinishLayout,
      @NonNull RecyclerBaseView mkVaccineDetailContentList,
      @NonNull StatusBar mkVaccineDetailStatusBar, @NonNull BizTipView2 mkVaccineDetailTipView) {
    this.rootView = rootView;
    this.mkVaccineDetailActionBar = mkVaccineDetailActionBar;
    this.mkVaccineDetailBottomFinish = mkVaccineDetailBottomFinish;
    this.mkVaccineDetailBottomFinishLayout = mkVaccineDetailBottomFinishLayout;
    this.mkVaccineDetailContentList = mkVaccineDetailContentList;
    this.mkVaccineDetailStatusBar = mkVaccineDetailStatusBar;
    this.mkVaccineDetailTipView = mkVaccineDetailTipView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from its argument, whichever inflate path or direct
    // bind call produced it.
    return rootView;
  }

  @NonNull
  public static MkFragmentVaccineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentVaccineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives this layout's root and not the parent;
    // attaching is done separately by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_vaccine_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentVaccineDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first sets id and then breaks out on null, so the throw after the block always
    // names the view that stopped the search.
    missingId: {
      id = R.id.mk_vaccine_detail_action_bar;
      // The generic lookup result is assigned to MikaActionBar, so a view with this id but of
      // another class throws ClassCastException instead of the missing-view error; the same holds
      // for each lookup below.
      MikaActionBar mkVaccineDetailActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailActionBar == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_bottom_finish;
      BAFTextView mkVaccineDetailBottomFinish = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailBottomFinish == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_bottom_finish_layout;
      FrameLayout mkVaccineDetailBottomFinishLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailBottomFinishLayout == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_content_list;
      RecyclerBaseView mkVaccineDetailContentList = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailContentList == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_status_bar;
      StatusBar mkVaccineDetailStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_detail_tip_view;
      BizTipView2 mkVaccineDetailTipView = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineDetailTipView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new MkFragmentVaccineDetailBinding((LinearLayout) rootView, mkVaccineDetailActionBar,
          mkVaccineDetailBottomFinish, mkVaccineDetailBottomFinishLayout,
          mkVaccineDetailContentList, mkVaccineDetailStatusBar, mkVaccineDetailTipView);
    }
    // Resolves the failing id to its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast instead of allowing a null field, since each public field is declared NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
