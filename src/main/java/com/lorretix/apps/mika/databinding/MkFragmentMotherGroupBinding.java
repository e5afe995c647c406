/*
 * Maps the mk_fragment_mother_group layout, whose root is a ConstraintLayout, onto ten typed
 * fields. inflate builds the view tree and calls bind. bind looks up each view by id in
 * alphabetical order of id name and passes them all to the private constructor only if every
 * lookup succeeds. The first absent id ends the search and becomes a NullPointerException naming
 * it. Fields are final, so a binding serves one inflated tree; inflating again gives a new binding
 * with new views.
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

import com.lorretix.apps.mika.location.city.SelectCityLayout;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.BAFRoundView;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentMotherGroupBinding implements ViewBinding {
  /**
   * Held apart from the public fields because it is the root passed to bind, not a descendant
   * looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar motherActionBar;

  /**
   * A ConstraintLayout found by id inside the tree, distinct from rootView even though both have
   * that type.
   */
  @NonNull
  public final ConstraintLayout motherButtonLayout;

  @NonNull
  public final ImageView motherCityDownArrow;

  @NonNull
  public final SelectCityLayout motherCityLayout;

  @NonNull
  public final BAFTextView motherCityNameTv;

  @NonNull
  public final SimpleDraweeView motherCodeImage;

  @NonNull
  public final BAFRoundView motherCodeImageBg;

  @NonNull
  public final StatusBar motherStatusBar;

  @NonNull
  public final TextView motherSummeryTv;

  @NonNull
  public final BAFTextView motherTitleTv;

  /**
   * Ten views plus the root, stored without further checks; bind guarantees none is null.
   */
  private MkFragmentMotherGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar motherActionBar, @NonNull ConstraintLayout motherButtonLayout,
      @NonNull ImageView motherCityDownArrow, @NonNull SelectCityLayout motherCityLayout,
      @NonNull BAFTextView motherCityNameTv, @NonNull SimpleDraweeView motherCodeImage,
      @NonNull BAFRoundView motherCodeImageBg, @NonNull StatusBar motherStatusBar,
      @NonNull TextView motherSummeryTv, @NonNull BAFTextView motherTitleTv) {
    this.rootView = rootView;
    this.motherActionBar = motherActionBar;
    this.motherButtonLayout = motherButtonLayout;
    this.motherCityDownArrow = motherCityDownArrow;
    this.motherCityLayout = motherCityLayout;
    this.motherCityNameTv = motherCityNameTv;
    this.motherCodeImage = motherCodeImage;
    this.motherCodeImageBg = motherCodeImageBg;
    this.motherStatusBar = motherStatusBar;
    this.motherSummeryTv = motherSummeryTv;
    this.motherTitleTv = motherTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMotherGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMotherGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. attachToRoot false makes the call return
    // the layout root, which bind expects.
    View root = inflater.inflate(R.layout.mk_fragment_mother_group, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with a null one, addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMotherGroupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mother_action_bar;
      // Each lookup searches the root's descendants and yields null when none carries the id.
      MikaActionBar motherActionBar = ViewBindings.findChildViewById(rootView, id);
      if (motherActionBar == null) {
        break missingId;
      }

      id = R.id.mother_button_layout;
      ConstraintLayout motherButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (motherButtonLayout == null) {
        break missingId;
      }

      id = R.id.mother_city_down_arrow;
      ImageView motherCityDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (motherCityDownArrow == null) {
        break missingId;
      }

      id = R.id.mother_city_layout;
      // The result is cast to SelectCityLayout; a view of another class under this id throws
      // ClassCastException rather than being reported as missing.
      SelectCityLayout motherCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (motherCityLayout == null) {
        break missingId;
      }

      id = R.id.mother_city_name_tv;
      BAFTextView motherCityNameTv = ViewBindings.findChildViewById(rootView, id);
      if (motherCityNameTv == null) {
        break missingId;
      }

      id = R.id.mother_code_image;
      SimpleDraweeView motherCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (motherCodeImage == null) {
        break missingId;
      }

      id = R.id.mother_code_image_bg;
      BAFRoundView motherCodeImageBg = ViewBindings.findChildViewById(rootView, id);
      if (motherCodeImageBg == null) {
        break missingId;
      }

      id = R.id.mother_status_bar;
      StatusBar motherStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (motherStatusBar == null) {
        break missingId;
      }

      id = R.id.mother_summery_tv;
      TextView motherSummeryTv = ViewBindings.findChildViewById(rootView, id);
      if (motherSummeryTv == null) {
        break missingId;
      }

      id = R.id.mother_title_tv;
      BAFTextView motherTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (motherTitleTv == null) {
        // For example, if both mother_summery_tv and mother_title_tv are absent, the summary
        // lookup breaks first and the title is never checked, so only the former is named.
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout with a different root type fails here.
      return new MkFragmentMotherGroupBinding((ConstraintLayout) rootView, motherActionBar,
          motherButtonLayout, motherCityDownArrow, motherCityLayout, motherCityNameTv,
          motherCodeImage, motherCodeImageBg, motherStatusBar, motherSummeryTv, motherTitleTv);
    }
    // id still holds the value set just before the failing lookup, since no later assignment ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
