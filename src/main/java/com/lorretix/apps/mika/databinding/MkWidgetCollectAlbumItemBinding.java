/*
 * Binds the mk_widget_collect_album_item layout, which has a ConstraintLayout root, to a
 * SimpleDraweeView image and a BAFTextView label. Both inflate methods end in bind, which requires
 * the two ids in order and throws a NullPointerException naming whichever is missing first.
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
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkWidgetCollectAlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView collectHomeAlbumItemSdv;

  @NonNull
  public final BAFTextView collectHomeAlbumItemTv;

  /**
   * Reachable only from bind, after both children were found, so neither field is null.
   */
  private MkWidgetCollectAlbumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView collectHomeAlbumItemSdv,
      @NonNull BAFTextView collectHomeAlbumItemTv) {
    this.rootView = rootView;
    this.collectHomeAlbumItemSdv = collectHomeAlbumItemSdv;
    this.collectHomeAlbumItemTv = collectHomeAlbumItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetCollectAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetCollectAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root the parent's layout params but delays the
    // add; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mk_widget_collect_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetCollectAlbumItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the image is present but collect_home_album_item_tv is not, the break leaves id at the
    // text view's id.
    missingId: {
      id = R.id.collect_home_album_item_sdv;
      SimpleDraweeView collectHomeAlbumItemSdv = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeAlbumItemSdv == null) {
        break missingId;
      }

      id = R.id.collect_home_album_item_tv;
      BAFTextView collectHomeAlbumItemTv = ViewBindings.findChildViewById(rootView, id);
      if (collectHomeAlbumItemTv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new MkWidgetCollectAlbumItemBinding((ConstraintLayout) rootView,
          collectHomeAlbumItemSdv, collectHomeAlbumItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
