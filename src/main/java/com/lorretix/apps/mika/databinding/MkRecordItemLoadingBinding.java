/*
 * Binds R.layout.mk_record_item_loading, whose ConstraintLayout root is also exposed as the field
 * mkRecordItemLoading beside one child ImageView. The inflate methods create the layout and call
 * bind. bind casts the root first, then looks up the image by ID below it. It returns a binding
 * only if the image exists, and otherwise throws a NullPointerException that names the ID.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkRecordItemLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot() and this field refer to one view.
   */
  @NonNull
  public final ConstraintLayout mkRecordItemLoading;

  @NonNull
  public final ImageView mkRecordIvLoading;

  private MkRecordItemLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mkRecordItemLoading, @NonNull ImageView mkRecordIvLoading) {
    this.rootView = rootView;
    this.mkRecordItemLoading = mkRecordItemLoading;
    this.mkRecordIvLoading = mkRecordIvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkRecordItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkRecordItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the root itself, not parent, goes to bind; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.mk_record_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkRecordItemLoadingBinding bind(@NonNull View rootView) {
    // The root view itself is the mkRecordItemLoading view.
    ConstraintLayout mkRecordItemLoading = (ConstraintLayout) rootView;

    int id;
    // The root is not looked up by ID because findChildViewById searches only descendants. A root
    // that is not a ConstraintLayout has already failed at the cast above, before this lookup
    // runs.
    missingId: {
      id = R.id.mk_record_iv_loading;
      ImageView mkRecordIvLoading = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordIvLoading == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once as mkRecordItemLoading.
      return new MkRecordItemLoadingBinding((ConstraintLayout) rootView, mkRecordItemLoading,
          mkRecordIvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
