/*
 * Wraps the song_ai_item_music_voice layout and gives typed access to its icon, its title and its
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind, which
 * looks up each required child by id and throws a NullPointerException naming the first id it
 * cannot find. The constructor runs only after every lookup has succeeded, so a caller gets either
 * a complete binding or an exception, never a partial one.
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
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * 将自己的声音制作成歌曲入口View
 */
public final class SongAiItemMusicVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the private constructor from bind's lookup, so it can be used directly without a
   * null check.
   */
  @NonNull
  public final ImageView songAiVoiceIcon;

  @NonNull
  public final ConstraintLayout songAiVoiceRoot;

  @NonNull
  public final BAFTextView songAiVoiceTitle;

  @NonNull
  public static SongAiItemMusicVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemMusicVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attaching
    // happens in the next step. When attachToParent is true the parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.song_ai_item_music_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private SongAiItemMusicVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView songAiVoiceIcon, @NonNull ConstraintLayout songAiVoiceRoot,
      @NonNull BAFTextView songAiVoiceTitle) {
    this.rootView = rootView;
    this.songAiVoiceIcon = songAiVoiceIcon;
    this.songAiVoiceRoot = songAiVoiceRoot;
    this.songAiVoiceTitle = songAiVoiceTitle;
  }

  @NonNull
  public static SongAiItemMusicVoiceBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      id = R.id.song_ai_voice_icon;
      ImageView songAiVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (songAiVoiceIcon == null) {
        break missingId;
      }

      // There is no lookup here: songAiVoiceRoot is the root view itself, so it and rootView are
      // the same object. A root of any other class throws ClassCastException at this cast.
      ConstraintLayout songAiVoiceRoot = (ConstraintLayout) rootView;

      id = R.id.song_ai_voice_title;
      BAFTextView songAiVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiVoiceTitle == null) {
        break missingId;
      }

      return new SongAiItemMusicVoiceBinding((ConstraintLayout) rootView, songAiVoiceIcon,
          songAiVoiceRoot, songAiVoiceTitle);
    }
    // Example: if the icon is found but the title is not, id was last set to
    // R.id.song_ai_voice_title, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
