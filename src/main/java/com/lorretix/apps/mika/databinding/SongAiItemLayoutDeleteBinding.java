/*
 * Binds the song_ai_item_layout_delete layout, a ConstraintLayout root with one ImageView, to a
 * typed field. inflate creates the tree and bind checks for that one child, throwing a
 * NullPointerException with its resource name if it is missing.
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

public final class SongAiItemLayoutDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView songAiDelete;

  private SongAiItemLayoutDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView songAiDelete) {
    this.rootView = rootView;
    this.songAiDelete = songAiDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemLayoutDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemLayoutDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. attachToParent true adds the
    // root afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_layout_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiItemLayoutDeleteBinding bind(@NonNull View rootView) {
    // Only one required child, so the missing-view check is inline. The cast below requires a
    // ConstraintLayout root.
    int id = R.id.song_ai_delete;
    ImageView songAiDelete = ViewBindings.findChildViewById(rootView, id);
    if (songAiDelete == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SongAiItemLayoutDeleteBinding((ConstraintLayout) rootView, songAiDelete);
  }
}
