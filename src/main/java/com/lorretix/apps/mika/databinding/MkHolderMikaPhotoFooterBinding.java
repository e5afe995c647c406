/*
 * Inflates the mk_holder_mika_photo_footer layout, whose root is a RecyclerMoreLayout, and wraps
 * only that root, since no child views are bound. inflate creates and optionally attaches the
 * view, and bind checks and casts it.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout;

public final class MkHolderMikaPhotoFooterBinding implements ViewBinding {
  @NonNull
  private final RecyclerMoreLayout rootView;

  /**
   * The root is the only state, so getRoot is the only way to reach the footer view.
   */
  private MkHolderMikaPhotoFooterBinding(@NonNull RecyclerMoreLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerMoreLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderMikaPhotoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderMikaPhotoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. When attachToParent is true, it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.mk_holder_mika_photo_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderMikaPhotoFooterBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation bind performs, and it
    // throws NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the layout's root is a RecyclerMoreLayout.
    return new MkHolderMikaPhotoFooterBinding((RecyclerMoreLayout) rootView);
  }
}
