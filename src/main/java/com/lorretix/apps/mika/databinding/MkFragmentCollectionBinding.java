/*
 * Wraps the mk_fragment_collection layout and holds its ConstraintLayout root and six child views,
 * including an action bar, a status bar, a recycler view and a tip view. inflate turns the layout
 * resource into a view tree and passes the root to bind. bind resolves each required child by ID
 * and stops at the first one it cannot find. Because an instance is built only after every lookup
 * succeeds, code holding one can use any field without a null check.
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

import com.lorretix.apps.mika.page.audio.album.collection.CollectDetailView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.MikaBackgroundView;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentCollectionBinding implements ViewBinding {
  /**
   * The root of the bound tree is the view handed to bind rather than a view found by ID, so no
   * lookup guards it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar collectHomeActionBar;

  @NonNull
  public final StatusBar collectHomeActionStatusBar;

  @NonNull
  public final MikaBackgroundView collectHomeBackgroundView;

  @NonNull
  public final CollectDetailView collectHomeEveryAskLayout;

  @NonNull
  public final RecyclerBaseView collectHomeRecyclerView;

  @NonNull
  public final BizTipView2 collectHomeTipView;

  /**
   * Takes the views in the same order bind looks them up; only bind calls it.
   */
  private MkFragmentCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar collectHomeActionBar,
      @NonNull StatusBar collectHomeActionStatusBar,
      @NonNull MikaBackgroundView collectHomeBackgroundView,
      @NonNull CollectDetailView collectHomeEveryAskLayout,
      @NonNull RecyclerBaseView collectHomeRecyclerView, @NonNull BizTipView2 collectHomeTipView) {
    this.rootView = rootView;
    this.collectHomeActionBar = collectHomeActionBar;
    this.collectHomeActionStatusBar = collectHomeActionStatusBar;
    this.collectHomeBackgroundView = collectHomeBackgroundView;
    this.collectHomeEveryAskLayout = collectHomeEveryAskLayout;
    this.collectHomeRecyclerView = collectHomeRecyclerView;
    this.collectHomeTipView = collectHomeTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the layout root's size
    // attributes through the parent's LayoutParams type, while the returned view stays the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.mk_fragment_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so if two views are absent the error names the earlier
    // one, for example collect_home_action_bar before collect_home_tip_view.
    missingId: {
      id = R.id.collect_home_action_bar;
      MikaActionBar collectHomeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeActionBar == null) {
        break missingId;
      }

      id = R.id.collect_home_action_status_bar;
      StatusBar collectHomeActionStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeActionStatusBar == null) {
        break missingId;
      }

      id = R.id.collect_home_background_view;
      MikaBackgroundView collectHomeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeBackgroundView == null) {
        break missingId;
      }

      id = R.id.collect_home_every_ask_layout;
      // The assignment fixes the result type, so a view with this ID but of another class fails
      // here with ClassCastException instead of returning null.
      CollectDetailView collectHomeEveryAskLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeEveryAskLayout == null) {
        break missingId;
      }

      id = R.id.collect_home_recycler_view;
      RecyclerBaseView collectHomeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeRecyclerView == null) {
        break missingId;
      }

      id = R.id.collect_home_tip_view;
      BizTipView2 collectHomeTipView = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeTipView == null) {
        break missingId;
      }

      // Reaching this line means all six lookups returned non-null views.
      return new MkFragmentCollectionBinding((ConstraintLayout) rootView, collectHomeActionBar,
          collectHomeActionStatusBar, collectHomeBackgroundView, collectHomeEveryAskLayout,
          collectHomeRecyclerView, collectHomeTipView);
    }
    // getResourceName turns the numeric ID back into its name for the message; if the ID is
    // unknown to the root's resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
