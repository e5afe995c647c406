/*
 * Binds the mk_fragment_why_home layout to six typed fields: action bar, status bar, background
 * view, daily-ask layout, recycler view and tip view. inflate creates the layout from its
 * resource, attaches it to a parent if asked, then calls bind on the root. bind looks up each view
 * by id in a fixed order, and either constructs the binding or throws naming the first missing id.
 * Because the fields are final and set once, each binding stays tied to the single view tree it
 * was built from.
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

import com.lorretix.apps.mika.page.why.widget.WhyHomeEveryDayAskLayout;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.MikaBackgroundView;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentWhyHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar whyHomeActionBar;

  @NonNull
  public final StatusBar whyHomeActionStatusBar;

  @NonNull
  public final MikaBackgroundView whyHomeBackgroundView;

  @NonNull
  public final WhyHomeEveryDayAskLayout whyHomeEveryAskLayout;

  @NonNull
  public final RecyclerBaseView whyHomeRecyclerView;

  @NonNull
  public final BizTipView2 whyHomeTipView;

  /**
   * Private, so instances come only from bind, after all six lookups have returned non-null views.
   */
  private MkFragmentWhyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar whyHomeActionBar, @NonNull StatusBar whyHomeActionStatusBar,
      @NonNull MikaBackgroundView whyHomeBackgroundView,
      @NonNull WhyHomeEveryDayAskLayout whyHomeEveryAskLayout,
      @NonNull RecyclerBaseView whyHomeRecyclerView, @NonNull BizTipView2 whyHomeTipView) {
    this.rootView = rootView;
    this.whyHomeActionBar = whyHomeActionBar;
    this.whyHomeActionStatusBar = whyHomeActionStatusBar;
    this.whyHomeBackgroundView = whyHomeBackgroundView;
    this.whyHomeEveryAskLayout = whyHomeEveryAskLayout;
    this.whyHomeRecyclerView = whyHomeRecyclerView;
    this.whyHomeTipView = whyHomeTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentWhyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentWhyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and is never attached by the inflater. This keeps
    // root as the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.mk_fragment_why_home, parent, false);
    if (attachToParent) {
      // Attaching here requires a non-null parent. Passing attachToParent true with a null parent
      // throws a NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentWhyHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.why_home_action_bar;
      MikaActionBar whyHomeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeActionBar == null) {
        break missingId;
      }

      id = R.id.why_home_action_status_bar;
      StatusBar whyHomeActionStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeActionStatusBar == null) {
        break missingId;
      }

      id = R.id.why_home_background_view;
      MikaBackgroundView whyHomeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeBackgroundView == null) {
        break missingId;
      }

      id = R.id.why_home_every_ask_layout;
      // The generic lookup casts to the variable's type. A view with this id but a different class
      // would throw a ClassCastException here instead of reaching the missing-id path.
      WhyHomeEveryDayAskLayout whyHomeEveryAskLayout = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeEveryAskLayout == null) {
        break missingId;
      }

      id = R.id.why_home_recycler_view;
      RecyclerBaseView whyHomeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeRecyclerView == null) {
        break missingId;
      }

      id = R.id.why_home_tip_view;
      BizTipView2 whyHomeTipView = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeTipView == null) {
        break missingId;
      }

      // The cast needs the top-level view of the layout to be a ConstraintLayout; otherwise it
      // throws a ClassCastException.
      return new MkFragmentWhyHomeBinding((ConstraintLayout) rootView, whyHomeActionBar,
          whyHomeActionStatusBar, whyHomeBackgroundView, whyHomeEveryAskLayout, whyHomeRecyclerView,
          whyHomeTipView);
    }
    // Reached only through a break, with id set to the failed lookup. For example, if the recycler
    // view is missing, id is R.id.why_home_recycler_view, and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
