/*
 * Binds a layout with no required children. inflate builds R.layout.biz_base_fragment and
 * optionally adds it to a parent, and bind only checks the root and casts it to LinearLayout.
 */
package com.lorretix.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorretix.apps.mikapad.R;

public final class BizBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BizBaseFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizBaseFragmentBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. With no child ids there is no missing-id path, so a null
    // root is the sole NullPointerException case, and a root that is not a LinearLayout fails the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BizBaseFragmentBinding((LinearLayout) rootView);
  }
}
