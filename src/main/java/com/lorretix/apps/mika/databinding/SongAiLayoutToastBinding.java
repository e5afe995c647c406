/*
 * Wraps the toast layout's views in typed final fields. Both inflate overloads build the view tree
 * from the layout resource and hand its root to bind. bind looks up each required child by id and
 * passes them, with the root, to the private constructor. A missing child ends in an exception,
 * never in a partial binding.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

/** Handles for R.layout.song_ai_layout_toast, the toast shown when no voice of your own exists yet, included by the story player (SongAiFragmentPlayerBinding). */
public final class SongAiLayoutToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group songAiGroupToast;

  @NonNull
  public final View songAiReToastBg;

  private SongAiLayoutToastBinding(@NonNull ConstraintLayout rootView, @NonNull Group songAiGroupToast, @NonNull View songAiReToastBg) {
    this.rootView = rootView;
    this.songAiGroupToast = songAiGroupToast;
    this.songAiReToastBg = songAiReToastBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiLayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiLayoutToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is false here so the call returns the layout's own root, not the parent; the
    // parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.song_ai_layout_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiLayoutToastBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.song_ai_group_toast;
      Group songAiGroupToast = ViewBindings.findChildViewById(rootView, id);
      if (songAiGroupToast == null) {
        break missingId;
      }
      id = R.id.song_ai_re_toast_bg;
      View songAiReToastBg = ViewBindings.findChildViewById(rootView, id);
      if (songAiReToastBg == null) {
        break missingId;
      }
      // Casting the root means bind throws ClassCastException for a root that is not a
      // ConstraintLayout.
      return new SongAiLayoutToastBinding((ConstraintLayout) rootView, songAiGroupToast, songAiReToastBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
