/*
 * Holds typed references to the views of the mk_fragment_vaccine_home layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each required child id in turn and passes all eight views to the private
 * constructor. If any id is absent, bind throws rather than returning a partial object, so every
 * public field is non-null once an instance exists. The views themselves stay owned by the tree
 * under getRoot.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class MkFragmentVaccineHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkVaccineHomeActionBar;

  @NonNull
  public final LinearLayout mkVaccineHomeAdd;

  @NonNull
  public final TextView mkVaccineHomeBabyAge;

  @NonNull
  public final BAFTextView mkVaccineHomeBabyName;

  @NonNull
  public final RecyclerBaseView mkVaccineHomeList;

  @NonNull
  public final StatusBar mkVaccineHomeStatusBar;

  @NonNull
  public final BizTipView2 mkVaccineHomeTip;

  @NonNull
  public final ConstraintLayout mkVaccineHomeTopLayout;

  private MkFragmentVaccineHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkVaccineHomeActionBar, @NonNull LinearLayout mkVaccineHomeAdd,
      @NonNull TextView mkVaccineHomeBabyAge, @NonNull BAFTextView mkVaccineHomeBabyName,
      @NonNull RecyclerBaseView mkVaccineHomeList, @NonNull StatusBar mkVaccineHomeStatusBar,
      @NonNull BizTipView2 mkVaccineHomeTip, @NonNull ConstraintLayout mkVaccineHomeTopLayout) {
    this.rootView = rootView;
    this.mkVaccineHomeActionBar = mkVaccineHomeActionBar;
    this.mkVaccineHomeAdd = mkVaccineHomeAdd;
    this.mkVaccineHomeBabyAge = mkVaccineHomeBabyAge;
    this.mkVaccineHomeBabyName = mkVaccineHomeBabyName;
    this.mkVaccineHomeList = mkVaccineHomeList;
    this.mkVaccineHomeStatusBar = mkVaccineHomeStatusBar;
    this.mkVaccineHomeTip = mkVaccineHomeTip;
    this.mkVaccineHomeTopLayout = mkVaccineHomeTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static MkFragmentVaccineHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentVaccineHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below lets parent supply layout params while the returned
    // view stays the layout root, which bind needs; with true the inflater would hand back parent
    // instead.
    View root = inflater.inflate(R.layout.mk_fragment_vaccine_home, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and the first absent id aborts the rest. For example, if
   * mk_vaccine_home_add is missing, the action bar is found, id stays on the add entry, and the
   * other six lookups never run. The final cast requires the given view to be a ConstraintLayout.
   */
  @NonNull
  public static MkFragmentVaccineHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.mk_vaccine_home_action_bar;
      MikaActionBar mkVaccineHomeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeActionBar == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_add;
      LinearLayout mkVaccineHomeAdd = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeAdd == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_baby_age;
      TextView mkVaccineHomeBabyAge = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeBabyAge == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_baby_name;
      BAFTextView mkVaccineHomeBabyName = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeBabyName == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_list;
      RecyclerBaseView mkVaccineHomeList = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeList == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_status_bar;
      StatusBar mkVaccineHomeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_tip;
      BizTipView2 mkVaccineHomeTip = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeTip == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_home_top_layout;
      ConstraintLayout mkVaccineHomeTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineHomeTopLayout == null) {
        break missingId;
      }

      return new MkFragmentVaccineHomeBinding((ConstraintLayout) rootView, mkVaccineHomeActionBar,
          mkVaccineHomeAdd, mkVaccineHomeBabyAge, mkVaccineHomeBabyName, mkVaccineHomeList,
          mkVaccineHomeStatusBar, mkVaccineHomeTip, mkVaccineHomeTopLayout);
    }
    // id still holds the failed lookup, so the error text carries that entry's package-qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
