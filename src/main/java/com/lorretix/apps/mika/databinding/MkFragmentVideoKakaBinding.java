/*
 * Binds the mk_fragment_video_kaka layout to typed fields for its action bar and its
 * RecordVideoVideoPlayerView. inflate builds the tree and routes its root through bind. bind
 * constructs the holder only when both children are found by id, and otherwise throws a
 * NullPointerException naming the missing one.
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

import com.lorretix.apps.mika.page.record.widget.RecordVideoVideoPlayerView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentVideoKakaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkVideoAction;

  @NonNull
  public final RecordVideoVideoPlayerView mkVideoView;

  private MkFragmentVideoKakaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkVideoAction, @NonNull RecordVideoVideoPlayerView mkVideoView) {
    this.rootView = rootView;
    this.mkVideoAction = mkVideoAction;
    this.mkVideoView = mkVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentVideoKakaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentVideoKakaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; attachment happens below, so the layout root, not parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.mk_fragment_video_kaka, parent, false);
    // Calling addView on parent means a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentVideoKakaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // mk_video_action is checked before mk_video_view, so when both are missing the error names
    // mk_video_action.
    missingId: {
      id = R.id.mk_video_action;
      MikaActionBar mkVideoAction = ViewBindings.findChildViewById(rootView, id);
      if (mkVideoAction == null) {
        break missingId;
      }

      id = R.id.mk_video_view;
      RecordVideoVideoPlayerView mkVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mkVideoView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new MkFragmentVideoKakaBinding((ConstraintLayout) rootView, mkVideoAction,
          mkVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
