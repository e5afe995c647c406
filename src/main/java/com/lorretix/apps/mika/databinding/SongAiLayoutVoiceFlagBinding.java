/*
 * Binds the voice banner layout: inflate builds the view tree from the layout resource, and bind
 * collects the group, the close image and the title text from below its root into final fields.
 * bind checks the three ids in that order and stops at the first missing one, so a binding exists
 * only when all three views are present. getRoot returns the same root the binding was built from.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

/** Handles for R.layout.song_ai_layout_voice_flag, the banner about voices being made or made, included by the story player (SongAiFragmentPlayerBinding). */
public final class SongAiLayoutVoiceFlagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group songAiGroupFlag;

  @NonNull
  public final ImageView songAiReFlagClose;

  @NonNull
  public final TextView songAiReFlagTitle;

  private SongAiLayoutVoiceFlagBinding(@NonNull ConstraintLayout rootView, @NonNull Group songAiGroupFlag, @NonNull ImageView songAiReFlagClose, @NonNull TextView songAiReFlagTitle) {
    this.rootView = rootView;
    this.songAiGroupFlag = songAiGroupFlag;
    this.songAiReFlagClose = songAiReFlagClose;
    this.songAiReFlagTitle = songAiReFlagTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiLayoutVoiceFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiLayoutVoiceFlagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout's root, which bind needs;
    // when attachToParent is true the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.song_ai_layout_voice_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiLayoutVoiceFlagBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before its null check, so the message built below reports the view
    // whose lookup failed.
    int id;
    missingId: {
      id = R.id.song_ai_group_flag;
      Group songAiGroupFlag = ViewBindings.findChildViewById(rootView, id);
      if (songAiGroupFlag == null) {
        break missingId;
      }
      id = R.id.song_ai_re_flag_close;
      ImageView songAiReFlagClose = ViewBindings.findChildViewById(rootView, id);
      if (songAiReFlagClose == null) {
        break missingId;
      }
      id = R.id.song_ai_re_flag_title;
      TextView songAiReFlagTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiReFlagTitle == null) {
        break missingId;
      }
      // Requires the root to be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new SongAiLayoutVoiceFlagBinding((ConstraintLayout) rootView, songAiGroupFlag, songAiReFlagClose, songAiReFlagTitle);
    }
    // getResourceName gives the full resource name (package, type and entry) for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
