/*
 * Binds the mk_widget_collect_list_empty_item layout, a FrameLayout that holds one BizTipView2.
 * Either inflate method ends in bind, which throws a NullPointerException naming mk_album_tip_view
 * if that view is absent.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.business.base.view.BizTipView2;

public final class MkWidgetCollectListEmptyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BizTipView2 mkAlbumTipView;

  /**
   * Only bind calls this, after confirming that the tip view exists.
   */
  private MkWidgetCollectListEmptyItemBinding(@NonNull FrameLayout rootView,
      @NonNull BizTipView2 mkAlbumTipView) {
    this.rootView = rootView;
    this.mkAlbumTipView = mkAlbumTipView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetCollectListEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetCollectListEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mk_widget_collect_list_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetCollectListEmptyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single view there is only one break, so the message can only name mk_album_tip_view.
    missingId: {
      id = R.id.mk_album_tip_view;
      BizTipView2 mkAlbumTipView = ViewBindings.findChildViewById(rootView, id);
      if (mkAlbumTipView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout.
      return new MkWidgetCollectListEmptyItemBinding((FrameLayout) rootView, mkAlbumTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
