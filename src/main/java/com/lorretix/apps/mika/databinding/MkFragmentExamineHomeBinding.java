/*
 * Binds the nine required children of the mk_fragment_examine_home layout, plus its
 * ConstraintLayout root, to typed final fields. Callers either inflate the layout through one of
 * the inflate overloads, or pass an existing tree to bind; both paths end in bind. bind looks up
 * every child in a fixed order and only constructs the binding when all were found. A missing
 * child aborts with an exception that names it, so no field of a returned binding is ever null.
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
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentExamineHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkExamineHomeActionBar;

  @NonNull
  public final LinearLayout mkExamineHomeAdd;

  @NonNull
  public final LinearLayout mkExamineHomeForm;

  @NonNull
  public final RecyclerBaseView mkExamineHomeList;

  @NonNull
  public final TextView mkExamineHomePregnancyDate;

  @NonNull
  public final BAFTextView mkExamineHomePregnancyWeek;

  @NonNull
  public final StatusBar mkExamineHomeStatusBar;

  @NonNull
  public final BizTipView2 mkExamineHomeTip;

  @NonNull
  public final ConstraintLayout mkExamineHomeTopBar;

  @NonNull
  public static MkFragmentExamineHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root keeps whatever layout
    // params inflation alone gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentExamineHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only lends its layout params. The manual addView
    // below is what attaches, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_examine_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child throws while the root is already in the
    // parent.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private MkFragmentExamineHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkExamineHomeActionBar, @NonNull LinearLayout mkExamineHomeAdd,
      @NonNull LinearLayout mkExamineHomeForm, @NonNull RecyclerBaseView mkExamineHomeList,
      @NonNull TextView mkExamineHomePregnancyDate,
      @NonNull BAFTextView mkExamineHomePregnancyWeek, @NonNull StatusBar mkExamineHomeStatusBar,
      @NonNull BizTipView2 mkExamineHomeTip, @NonNull ConstraintLayout mkExamineHomeTopBar) {
    this.rootView = rootView;
    this.mkExamineHomeActionBar = mkExamineHomeActionBar;
    this.mkExamineHomeAdd = mkExamineHomeAdd;
    this.mkExamineHomeForm = mkExamineHomeForm;
    this.mkExamineHomeList = mkExamineHomeList;
    this.mkExamineHomePregnancyDate = mkExamineHomePregnancyDate;
    this.mkExamineHomePregnancyWeek = mkExamineHomePregnancyWeek;
    this.mkExamineHomeStatusBar = mkExamineHomeStatusBar;
    this.mkExamineHomeTip = mkExamineHomeTip;
    this.mkExamineHomeTopBar = mkExamineHomeTopBar;
  }

  @NonNull
  public static MkFragmentExamineHomeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to that lookup's id. For example, a tree missing only mk_examine_home_tip passes the first
    // seven checks and throws naming the tip, without looking up the top bar.
    missingId: {
      id = R.id.mk_examine_home_action_bar;
      // findChildViewById is generic, so this assignment casts; a view that has this id but
      // another type throws ClassCastException instead of the missing-id error.
      MikaActionBar mkExamineHomeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeActionBar == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_add;
      LinearLayout mkExamineHomeAdd = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeAdd == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_form;
      LinearLayout mkExamineHomeForm = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeForm == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_list;
      RecyclerBaseView mkExamineHomeList = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeList == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_pregnancy_date;
      TextView mkExamineHomePregnancyDate = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomePregnancyDate == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_pregnancy_week;
      BAFTextView mkExamineHomePregnancyWeek = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomePregnancyWeek == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_status_bar;
      StatusBar mkExamineHomeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_tip;
      BizTipView2 mkExamineHomeTip = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeTip == null) {
        break missingId;
      }

      id = R.id.mk_examine_home_top_bar;
      ConstraintLayout mkExamineHomeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineHomeTopBar == null) {
        break missingId;
      }

      // The root is cast only after all nine children were found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new MkFragmentExamineHomeBinding((ConstraintLayout) rootView,
          mkExamineHomeActionBar, mkExamineHomeAdd, mkExamineHomeForm, mkExamineHomeList,
          mkExamineHomePregnancyDate, mkExamineHomePregnancyWeek, mkExamineHomeStatusBar,
          mkExamineHomeTip, mkExamineHomeTopBar);
    }
    // Only reached by a break; getResourceName turns the numeric id into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
