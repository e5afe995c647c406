/*
 * Holds the four child views of the why_album qa item layout under a FrameLayout root: two
 * BAFTextViews, a SimpleDraweeView and an ImageView. Either inflate overload produces the root and
 * calls bind. bind searches for the children in the order num, sdv, status, title and builds the
 * holder only if all four exist. The first missing one ends the search and is named in the thrown
 * NullPointerException.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkWidgetWhyAlbumQaItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BAFTextView whyAlbumAlbumQaNum;

  @NonNull
  public final SimpleDraweeView whyAlbumAlbumQaSdv;

  @NonNull
  public final ImageView whyAlbumAlbumQaStatus;

  @NonNull
  public final BAFTextView whyAlbumAlbumQaTitle;

  private MkWidgetWhyAlbumQaItemBinding(@NonNull FrameLayout rootView,
      @NonNull BAFTextView whyAlbumAlbumQaNum, @NonNull SimpleDraweeView whyAlbumAlbumQaSdv,
      @NonNull ImageView whyAlbumAlbumQaStatus, @NonNull BAFTextView whyAlbumAlbumQaTitle) {
    this.rootView = rootView;
    this.whyAlbumAlbumQaNum = whyAlbumAlbumQaNum;
    this.whyAlbumAlbumQaSdv = whyAlbumAlbumQaSdv;
    this.whyAlbumAlbumQaStatus = whyAlbumAlbumQaStatus;
    this.whyAlbumAlbumQaTitle = whyAlbumAlbumQaTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetWhyAlbumQaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout attributes are not resolved against any
    // container and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetWhyAlbumQaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while still returning the layout root that bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.mk_widget_why_album_qa_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetWhyAlbumQaItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if only why_album_album_qa_status is absent, num and sdv are found and the block
    // breaks at the status check with id holding the status id. The title lookup never runs, and
    // the error names the status view.
    missingId: {
      id = R.id.why_album_album_qa_num;
      BAFTextView whyAlbumAlbumQaNum = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumAlbumQaNum == null) {
        break missingId;
      }

      id = R.id.why_album_album_qa_sdv;
      SimpleDraweeView whyAlbumAlbumQaSdv = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumAlbumQaSdv == null) {
        break missingId;
      }

      id = R.id.why_album_album_qa_status;
      ImageView whyAlbumAlbumQaStatus = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumAlbumQaStatus == null) {
        break missingId;
      }

      id = R.id.why_album_album_qa_title;
      BAFTextView whyAlbumAlbumQaTitle = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumAlbumQaTitle == null) {
        break missingId;
      }

      // Reached only when all four children are non-null; the cast requires rootView to be this
      // layout's FrameLayout root.
      return new MkWidgetWhyAlbumQaItemBinding((FrameLayout) rootView, whyAlbumAlbumQaNum,
          whyAlbumAlbumQaSdv, whyAlbumAlbumQaStatus, whyAlbumAlbumQaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
