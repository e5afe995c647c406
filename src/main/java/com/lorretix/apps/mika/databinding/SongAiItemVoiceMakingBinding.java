/*
 * Wraps the song_ai_item_voice_making layout: a CardView root with three text children for the
 * summary, the time and a time tip. The inflate overloads create the view tree and delegate to
 * bind. bind resolves the three texts in order and returns a binding holding all of them, or
 * throws a NullPointerException that names the first id it could not find.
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
 * 歌曲正在制作中状态子View
 */
public final class SongAiItemVoiceMakingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The name is spelled "summery" to match the song_ai_summery id that bind looks it up by.
   */
  @NonNull
  public final BAFTextView songAiSummery;

  @NonNull
  public final BAFTextView songAiTime;

  @NonNull
  public final BAFTextView songAiTimeTip;

  @NonNull
  public static SongAiItemVoiceMakingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemVoiceMakingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself. The parent only shapes layout params, and the
    // addView below adds the root when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_voice_making, parent, false);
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

  private SongAiItemVoiceMakingBinding(@NonNull CardView rootView,
      @NonNull BAFTextView songAiSummery, @NonNull BAFTextView songAiTime,
      @NonNull BAFTextView songAiTimeTip) {
    this.rootView = rootView;
    this.songAiSummery = songAiSummery;
    this.songAiTime = songAiTime;
    this.songAiTimeTip = songAiTimeTip;
  }

  @NonNull
  public static SongAiItemVoiceMakingBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // The lookups run summary, time, time tip. Example: if song_ai_time is absent, the summary
      // check passes, the time check breaks out, and song_ai_time_tip is never examined.
      id = R.id.song_ai_summery;
      BAFTextView songAiSummery = ViewBindings.findChildViewById(rootView, id);
      if (songAiSummery == null) {
        break missingId;
      }

      id = R.id.song_ai_time;
      BAFTextView songAiTime = ViewBindings.findChildViewById(rootView, id);
      if (songAiTime == null) {
        break missingId;
      }

      id = R.id.song_ai_time_tip;
      BAFTextView songAiTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (songAiTimeTip == null) {
        break missingId;
      }

      // The root is cast to CardView here. A layout whose top element is not a CardView throws
      // ClassCastException even though all three children were found.
      return new SongAiItemVoiceMakingBinding((CardView) rootView, songAiSummery, songAiTime,
          songAiTimeTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
