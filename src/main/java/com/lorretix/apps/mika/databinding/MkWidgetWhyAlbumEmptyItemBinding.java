/*
 * Wraps a FrameLayout-rooted item layout whose single required child is a BizTipView2, exposed as
 * mkAlbumTipView. The one-argument inflate delegates to the three-argument form with no parent.
 * That form inflates without attaching, optionally adds the root to parent, and hands it to bind
 * for the lookup and cast.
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

public final class MkWidgetWhyAlbumEmptyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BizTipView2 mkAlbumTipView;

  private MkWidgetWhyAlbumEmptyItemBinding(@NonNull FrameLayout rootView,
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
  public static MkWidgetWhyAlbumEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetWhyAlbumEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens in the next step, so the returned
    // view stays the layout root.
    View root = inflater.inflate(R.layout.mk_widget_why_album_empty_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetWhyAlbumEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mk_album_tip_view;
      BizTipView2 mkAlbumTipView = ViewBindings.findChildViewById(rootView, id);
      if (mkAlbumTipView == null) {
        break missingId;
      }

      return new MkWidgetWhyAlbumEmptyItemBinding((FrameLayout) rootView, mkAlbumTipView);
    }
    // Reached only when the tip view is missing, so the message always carries the full resource
    // name of mk_album_tip_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
