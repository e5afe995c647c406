/*
 * Wraps a layout whose FrameLayout root holds one app-specific video player view. inflate creates
 * that root detached, adds it to parent only when asked, and calls bind. bind finds the player by
 * ID, throws with the resource name if it is absent, and casts the root to FrameLayout.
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

import com.lorretix.apps.mika.page.record.widget.RecordVideoVideoPlayerView;

/**
 * Holds the mk_holder_record_big_video views.
 */
public final class MkHolderRecordBigVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's own player view; bind only finds it and does no playback setup.
   */
  @NonNull
  public final RecordVideoVideoPlayerView mkBigVideoView;

  private MkHolderRecordBigVideoBinding(@NonNull FrameLayout rootView, @NonNull RecordVideoVideoPlayerView mkBigVideoView) {
    this.rootView = rootView;
    this.mkBigVideoView = mkBigVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderRecordBigVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, and addView below attaches it
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.mk_holder_record_big_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderRecordBigVideoBinding bind(@NonNull View rootView) {
    int id = R.id.mk_big_video_view;
    RecordVideoVideoPlayerView mkBigVideoView = ViewBindings.findChildViewById(rootView, id);
    if (mkBigVideoView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new MkHolderRecordBigVideoBinding((FrameLayout) rootView, mkBigVideoView);
  }
}
