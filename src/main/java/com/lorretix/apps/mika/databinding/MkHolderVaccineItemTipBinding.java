/*
 * Binds the mk_holder_vaccine_item_tip layout, whose root is itself a BizTipView2. No child lookup
 * takes place, and the rootView and vaccineItemTipView fields refer to the same view.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorretix.apps.mikapad.R;
import com.lorretix.business.base.view.BizTipView2;

public final class MkHolderVaccineItemTipBinding implements ViewBinding {
  @NonNull
  private final BizTipView2 rootView;

  @NonNull
  public final BizTipView2 vaccineItemTipView;

  private MkHolderVaccineItemTipBinding(@NonNull BizTipView2 rootView,
      @NonNull BizTipView2 vaccineItemTipView) {
    this.rootView = rootView;
    this.vaccineItemTipView = vaccineItemTipView;
  }

  @Override
  @NonNull
  public BizTipView2 getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderVaccineItemTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderVaccineItemTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_holder_vaccine_item_tip, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineItemTipBinding bind(@NonNull View rootView) {
    // No lookup would dereference rootView, and casting null succeeds, so without this check a
    // null argument would produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a BizTipView2. The root doubles as the
    // exposed tip view.
    BizTipView2 vaccineItemTipView = (BizTipView2) rootView;

    return new MkHolderVaccineItemTipBinding((BizTipView2) rootView, vaccineItemTipView);
  }
}
