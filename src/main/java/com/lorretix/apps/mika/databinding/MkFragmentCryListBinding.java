/*
 * Wraps the mk_fragment_cry_list layout, whose root is a LinearLayout, and exposes four children:
 * an action bar, a tip view, a recycler view and a status bar. inflate builds the tree or bind
 * receives an existing one. Each child is then found by ID in a fixed order. The binding is built
 * only when all four exist; otherwise bind throws and names the first missing ID.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentCryListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind and the narrowed return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkCryListActionBar;

  @NonNull
  public final BizTipView2 mkCryListBizTipView;

  @NonNull
  public final RecyclerBaseView mkCryListRecycler;

  @NonNull
  public final StatusBar mkCryListStatusBar;

  private MkFragmentCryListBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkCryListActionBar, @NonNull BizTipView2 mkCryListBizTipView,
      @NonNull RecyclerBaseView mkCryListRecycler, @NonNull StatusBar mkCryListStatusBar) {
    this.rootView = rootView;
    this.mkCryListActionBar = mkCryListActionBar;
    this.mkCryListBizTipView = mkCryListBizTipView;
    this.mkCryListRecycler = mkCryListRecycler;
    this.mkCryListStatusBar = mkCryListStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentCryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentCryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout params here; adding the root to it happens after inflation
    // and before binding.
    View root = inflater.inflate(R.layout.mk_fragment_cry_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentCryListBinding bind(@NonNull View rootView) {
    int id;
    // On any failed check the break skips the return below and leaves id set to the view that was
    // not found.
    missingId: {
      id = R.id.mk_cry_list_action_bar;
      MikaActionBar mkCryListActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListActionBar == null) {
        break missingId;
      }

      id = R.id.mk_cry_list_biz_tip_view;
      BizTipView2 mkCryListBizTipView = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListBizTipView == null) {
        break missingId;
      }

      id = R.id.mk_cry_list_recycler;
      RecyclerBaseView mkCryListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListRecycler == null) {
        break missingId;
      }

      id = R.id.mk_cry_list_status_bar;
      StatusBar mkCryListStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListStatusBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even when all four
      // children were found.
      return new MkFragmentCryListBinding((LinearLayout) rootView, mkCryListActionBar,
          mkCryListBizTipView, mkCryListRecycler, mkCryListStatusBar);
    }
    // For example, a missing mk_cry_list_recycler gives a message ending in that ID's full
    // resource name, after the action bar and tip view checks have already passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
