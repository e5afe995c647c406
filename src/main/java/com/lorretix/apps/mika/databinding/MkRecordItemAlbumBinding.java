/*
 * Binds the cover image and two text views of R.layout.mk_record_item_album below a
 * ConstraintLayout root. Both inflate methods inflate that layout and pass its root to bind. bind
 * looks the children up in a fixed order: cover, time, title. It builds the binding only when all
 * three are found, so each field is non-null. Otherwise it throws a NullPointerException that
 * names the first absent ID.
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

public final class MkRecordItemAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A SimpleDraweeView, the image view of the Fresco library, found by ID below the root.
   */
  @NonNull
  public final SimpleDraweeView mkRecordIvAlbumCover;

  @NonNull
  public final BAFTextView mkRecordTvAlbumTime;

  @NonNull
  public final BAFTextView mkRecordTvAlbumTitle;

  private MkRecordItemAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView mkRecordIvAlbumCover, @NonNull BAFTextView mkRecordTvAlbumTime,
      @NonNull BAFTextView mkRecordTvAlbumTitle) {
    this.rootView = rootView;
    this.mkRecordIvAlbumCover = mkRecordIvAlbumCover;
    this.mkRecordTvAlbumTime = mkRecordTvAlbumTime;
    this.mkRecordTvAlbumTitle = mkRecordTvAlbumTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkRecordItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkRecordItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the root is returned and then bound; parent is needed
    // only when attachToParent is true, and in that case it must not be null.
    View root = inflater.inflate(R.layout.mk_record_item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkRecordItemAlbumBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The order of the lookups decides which ID is reported. For example, if both the time and
    // title views were absent, only R.id.mk_record_tv_album_time would appear in the message,
    // because the break happens at the time lookup.
    missingId: {
      id = R.id.mk_record_iv_album_cover;
      SimpleDraweeView mkRecordIvAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordIvAlbumCover == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_album_time;
      BAFTextView mkRecordTvAlbumTime = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvAlbumTime == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_album_title;
      BAFTextView mkRecordTvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvAlbumTitle == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new MkRecordItemAlbumBinding((ConstraintLayout) rootView, mkRecordIvAlbumCover,
          mkRecordTvAlbumTime, mkRecordTvAlbumTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
