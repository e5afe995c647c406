/*
 * Binds a FrameLayout-rooted layout whose one required child is a BizTipView2. inflate builds
 * R.layout.biz_base_ptr_recycler_new without attaching, adds the root to the parent when asked,
 * and passes the root to bind.
 */
package com.lorretix.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.business.base.view.BizTipView2;

public final class BizBasePtrRecyclerNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only after its id is found under the root, so it is never null on a binding that is
   * returned.
   */
  @NonNull
  public final BizTipView2 bizTipView;

  private BizBasePtrRecyclerNewBinding(@NonNull FrameLayout rootView,
      @NonNull BizTipView2 bizTipView) {
    this.rootView = rootView;
    this.bizTipView = bizTipView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizBasePtrRecyclerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizBasePtrRecyclerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_base_ptr_recycler_new, parent, false);
    // Passing attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizBasePtrRecyclerNewBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.biz_tipView;
      BizTipView2 bizTipView = ViewBindings.findChildViewById(rootView, id);
      if (bizTipView == null) {
        break missingId;
      }

      return new BizBasePtrRecyclerNewBinding((FrameLayout) rootView, bizTipView);
    }
    // With a single lookup, this path can only report biz_tipView, turned into its full resource
    // name by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
