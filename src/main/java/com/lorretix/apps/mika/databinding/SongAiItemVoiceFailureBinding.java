/*
 * Wraps the song_ai_item_voice_failure layout: a CardView root holding a single upload text. Both
 * inflate overloads build the view and call bind. bind either returns a binding with that one
 * child or throws a NullPointerException naming it.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 *歌曲制作失败状态子View
 */
public final class SongAiItemVoiceFailureBinding implements ViewBinding {
  /**
   * The root type is CardView, so getRoot returns a CardView. The layout's top element must be a
   * CardView or a subclass of it, or the cast in bind fails.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BAFTextView songAiItemVoiceUpload;

  @NonNull
  public static SongAiItemVoiceFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemVoiceFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used for layout params, and is added below
    // only if attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_voice_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private SongAiItemVoiceFailureBinding(@NonNull CardView rootView,
      @NonNull BAFTextView songAiItemVoiceUpload) {
    this.rootView = rootView;
    this.songAiItemVoiceUpload = songAiItemVoiceUpload;
  }

  @NonNull
  public static SongAiItemVoiceFailureBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // There is only one lookup, so when bind throws, the message always names
      // song_ai_item_voice_upload.
      id = R.id.song_ai_item_voice_upload;
      BAFTextView songAiItemVoiceUpload = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemVoiceUpload == null) {
        break missingId;
      }

      // The CardView cast runs only after the upload text has been found.
      return new SongAiItemVoiceFailureBinding((CardView) rootView, songAiItemVoiceUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
