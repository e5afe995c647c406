/*
 * Holds a SimpleDraweeView and a BAFTextView from a ConstraintLayout-rooted home album item
 * layout. inflate creates the root, using a parent for layout params when one is given, optionally
 * attaches it, and passes it to bind. bind looks up the SimpleDraweeView and then the BAFTextView.
 * It builds the holder when both are found and otherwise throws a NullPointerException naming the
 * first missing id.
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

public final class MkWidgetWhyHomeAlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView whyHomeAlbumItemSdv;

  @NonNull
  public final BAFTextView whyHomeAlbumItemTv;

  private MkWidgetWhyHomeAlbumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView whyHomeAlbumItemSdv, @NonNull BAFTextView whyHomeAlbumItemTv) {
    this.rootView = rootView;
    this.whyHomeAlbumItemSdv = whyHomeAlbumItemSdv;
    this.whyHomeAlbumItemTv = whyHomeAlbumItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetWhyHomeAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetWhyHomeAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does that, so the holder's root is the
    // ConstraintLayout rather than parent.
    View root = inflater.inflate(R.layout.mk_widget_why_home_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetWhyHomeAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // The sdv lookup runs first, so a layout missing both views reports why_home_album_item_sdv.
    missingId: {
      id = R.id.why_home_album_item_sdv;
      SimpleDraweeView whyHomeAlbumItemSdv = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeAlbumItemSdv == null) {
        break missingId;
      }

      id = R.id.why_home_album_item_tv;
      BAFTextView whyHomeAlbumItemTv = ViewBindings.findChildViewById(rootView, id);
      if (whyHomeAlbumItemTv == null) {
        break missingId;
      }

      // rootView must be the ConstraintLayout root of this layout; the cast fails for a child view
      // or a different layout type.
      return new MkWidgetWhyHomeAlbumItemBinding((ConstraintLayout) rootView, whyHomeAlbumItemSdv,
          whyHomeAlbumItemTv);
    }
    // id is assigned before every break, so here it names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
