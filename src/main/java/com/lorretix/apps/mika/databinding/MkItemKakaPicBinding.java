/*
 * Gives typed access to the one SimpleDraweeView in R.layout.mk_item_kaka_pic. Both inflate
 * methods inflate that layout and pass the root to bind, which finds the child by ID below the
 * root. bind builds the binding only when the child exists, and otherwise throws a
 * NullPointerException that names the ID, so mkKakaItemPic is never null.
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

import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkItemKakaPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView mkKakaItemPic;

  private MkItemKakaPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView mkKakaItemPic) {
    this.rootView = rootView;
    this.mkKakaItemPic = mkKakaItemPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemKakaPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemKakaPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the root itself reaches bind; parent is used only for
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mk_item_kaka_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemKakaPicBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // id is set before the lookup, so after a break the throw below reports this ID.
      id = R.id.mk_kaka_item_pic;
      SimpleDraweeView mkKakaItemPic = ViewBindings.findChildViewById(rootView, id);
      if (mkKakaItemPic == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new MkItemKakaPicBinding((ConstraintLayout) rootView, mkKakaItemPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
