/*
 * Gives typed access to the cover, title and control button of one collect item layout, whose root
 * is a ConstraintLayout. The inflate overloads create the item detached or attached to a parent,
 * and both finish in bind. bind returns a binding only when all three child views are present, and
 * otherwise throws with the name of the first missing id.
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
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkCollectHolderItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; a different root type fails there
   * with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnControl;

  @NonNull
  public final SimpleDraweeView collectCover;

  @NonNull
  public final BAFTextView collectTitle;

  private MkCollectHolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnControl, @NonNull SimpleDraweeView collectCover,
      @NonNull BAFTextView collectTitle) {
    this.rootView = rootView;
    this.btnControl = btnControl;
    this.collectCover = collectCover;
    this.collectTitle = collectTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCollectHolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkCollectHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params generated from it; attaching is left to
    // the flag below.
    View root = inflater.inflate(R.layout.mk_collect_holder_item, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkCollectHolderItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that it still names the failing one after a break.
    int id;
    missingId: {
      id = R.id.btn_control;
      ImageView btnControl = ViewBindings.findChildViewById(rootView, id);
      if (btnControl == null) {
        break missingId;
      }

      id = R.id.collect_cover;
      SimpleDraweeView collectCover = ViewBindings.findChildViewById(rootView, id);
      if (collectCover == null) {
        break missingId;
      }

      id = R.id.collect_title;
      BAFTextView collectTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectTitle == null) {
        break missingId;
      }

      return new MkCollectHolderItemBinding((ConstraintLayout) rootView, btnControl, collectCover,
          collectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. a missing cover gives its package-qualified
    // collect_cover entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
