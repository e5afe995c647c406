/*
 * Binds the remind home layout, whose root is a FrameLayout, to typed references for its
 * empty-state LinearLayout, RecyclerRefreshLayout and BizTipView2. Both inflate overloads parse
 * the layout and pass the root to bind. bind looks up each child by id, stops at the first one
 * absent, and otherwise passes every view to the private constructor. Because bind is the
 * constructor's only caller, each public field is assigned once and is never null.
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

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentRemindHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout mkNoticeEmptyLayout;

  @NonNull
  public final RecyclerRefreshLayout mkNoticeListRefresh;

  @NonNull
  public final BizTipView2 mkNoticeTipView;

  @NonNull
  public static MkFragmentRemindHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentRemindHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while attach is false lets it build layout params for parent
    // and still return the inflated root. If the inflater attached the view itself, it would
    // return parent, and bind would search the wrong view. A caller passing true must also pass a
    // non-null parent, because parent is dereferenced below.
    View root = inflater.inflate(R.layout.mk_fragment_remind_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private MkFragmentRemindHomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout mkNoticeEmptyLayout, @NonNull RecyclerRefreshLayout mkNoticeListRefresh,
      @NonNull BizTipView2 mkNoticeTipView) {
    this.rootView = rootView;
    this.mkNoticeEmptyLayout = mkNoticeEmptyLayout;
    this.mkNoticeListRefresh = mkNoticeListRefresh;
    this.mkNoticeTipView = mkNoticeTipView;
  }

  @NonNull
  public static MkFragmentRemindHomeBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block while id still holds the id just searched, so the
    // exception below names that view. For example, if both the list and the tip view are absent,
    // the search stops at mk_notice_list_refresh and the tip view is never looked up.
    missingId: {
      id = R.id.mk_notice_empty_layout;
      LinearLayout mkNoticeEmptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkNoticeEmptyLayout == null) {
        break missingId;
      }

      id = R.id.mk_notice_list_refresh;
      RecyclerRefreshLayout mkNoticeListRefresh = (RecyclerRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkNoticeListRefresh == null) {
        break missingId;
      }

      id = R.id.mk_notice_tip_view;
      BizTipView2 mkNoticeTipView = (BizTipView2) ViewBindings.findChildViewById(rootView, id);
      if (mkNoticeTipView == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException rather than the missing-view exception if the
      // layout root is not a FrameLayout.
      return new MkFragmentRemindHomeBinding((FrameLayout) rootView, mkNoticeEmptyLayout,
          mkNoticeListRefresh, mkNoticeTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
