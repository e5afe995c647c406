/*
 * Binds the action bar, list and tip of the mk_fragment_examine_my layout to typed final fields
 * under a LinearLayout root. Inflating through either overload ends in bind, which checks the
 * three children in order and builds the binding only when all exist. Otherwise it throws naming
 * the first one missing.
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
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentExamineMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkExamineMyActionBar;

  @NonNull
  public final RecyclerBaseView mkExamineMyList;

  @NonNull
  public final BizTipView2 mkExamineMyTip;

  @NonNull
  public static MkFragmentExamineMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentExamineMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only shapes layout params, and the addView below
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_examine_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private MkFragmentExamineMyBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkExamineMyActionBar, @NonNull RecyclerBaseView mkExamineMyList,
      @NonNull BizTipView2 mkExamineMyTip) {
    this.rootView = rootView;
    this.mkExamineMyActionBar = mkExamineMyActionBar;
    this.mkExamineMyList = mkExamineMyList;
    this.mkExamineMyTip = mkExamineMyTip;
  }

  @NonNull
  public static MkFragmentExamineMyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run action bar, list, tip; a tree lacking only the list breaks on the second check,
    // so the error names mk_examine_my_list and the tip is never searched.
    missingId: {
      id = R.id.mk_examine_my_action_bar;
      MikaActionBar mkExamineMyActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyActionBar == null) {
        break missingId;
      }

      id = R.id.mk_examine_my_list;
      RecyclerBaseView mkExamineMyList = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyList == null) {
        break missingId;
      }

      id = R.id.mk_examine_my_tip;
      BizTipView2 mkExamineMyTip = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three children were found.
      return new MkFragmentExamineMyBinding((LinearLayout) rootView, mkExamineMyActionBar,
          mkExamineMyList, mkExamineMyTip);
    }
    // id still holds the failed lookup's id, which becomes a resource name in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
