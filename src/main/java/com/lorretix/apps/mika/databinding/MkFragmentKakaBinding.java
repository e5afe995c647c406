/*
 * Binds the layout R.layout.mk_fragment_kaka to six typed views under a ConstraintLayout root.
 * inflate produces the tree and delegates to bind, which looks the views up by id in field order.
 * bind throws a NullPointerException naming the first id it cannot find, so a returned instance
 * never holds a null field.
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

import com.lorretix.apps.mika.page.record.widget.ObserveRecyclerScrollLayout;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizStatusBar;
import com.lorretix.business.base.view.BizTipView2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentKakaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkKakaActionBar;

  @NonNull
  public final SimpleDraweeView mkKakaLogo;

  @NonNull
  public final RecyclerBaseView mkKakaRv;

  @NonNull
  public final ObserveRecyclerScrollLayout mkKakaScroll;

  @NonNull
  public final BizStatusBar mkKakaStatusBar;

  @NonNull
  public final BizTipView2 mkKakaTipView;

  private MkFragmentKakaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkKakaActionBar, @NonNull SimpleDraweeView mkKakaLogo,
      @NonNull RecyclerBaseView mkKakaRv, @NonNull ObserveRecyclerScrollLayout mkKakaScroll,
      @NonNull BizStatusBar mkKakaStatusBar, @NonNull BizTipView2 mkKakaTipView) {
    this.rootView = rootView;
    this.mkKakaActionBar = mkKakaActionBar;
    this.mkKakaLogo = mkKakaLogo;
    this.mkKakaRv = mkKakaRv;
    this.mkKakaScroll = mkKakaScroll;
    this.mkKakaStatusBar = mkKakaStatusBar;
    this.mkKakaTipView = mkKakaTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentKakaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no container layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentKakaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view equal to the layout root, which bind needs; a
    // given parent only serves for layout params.
    View root = inflater.inflate(R.layout.mk_fragment_kaka, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentKakaBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path knows which view was missing.
    int id;
    missingId: {
      id = R.id.mk_kaka_action_bar;
      MikaActionBar mkKakaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaActionBar == null) {
        break missingId;
      }

      id = R.id.mk_kaka_logo;
      SimpleDraweeView mkKakaLogo = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaLogo == null) {
        break missingId;
      }

      id = R.id.mk_kaka_rv;
      // RecyclerBaseView and ObserveRecyclerScrollLayout come back through the same unchecked
      // lookup. A view of another type under the id throws ClassCastException on assignment, not
      // the missing-view error.
      RecyclerBaseView mkKakaRv = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaRv == null) {
        break missingId;
      }

      id = R.id.mk_kaka_scroll;
      ObserveRecyclerScrollLayout mkKakaScroll = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaScroll == null) {
        break missingId;
      }

      id = R.id.mk_kaka_status_bar;
      BizStatusBar mkKakaStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_kaka_tip_view;
      BizTipView2 mkKakaTipView = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaTipView == null) {
        break missingId;
      }

      // Reached only with all six views non-null; a root that is not a ConstraintLayout fails this
      // cast.
      return new MkFragmentKakaBinding((ConstraintLayout) rootView, mkKakaActionBar, mkKakaLogo,
          mkKakaRv, mkKakaScroll, mkKakaStatusBar, mkKakaTipView);
    }
    // Example: if only mk_kaka_tip_view is missing, the five earlier lookups succeed, id is
    // R.id.mk_kaka_tip_view, and the message ends with a resource name ending in
    // id/mk_kaka_tip_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
