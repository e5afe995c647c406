/*
 * Wraps the song_ai_item_suggest_music layout, which shows one song: a Fresco SimpleDraweeView
 * picture, a status text, a status image, a time text and a title, all under a ConstraintLayout
 * root. The inflate overloads create the tree, optionally attach it, and then call bind. bind
 * resolves the five children one at a time and returns a binding only if every one of them exists.
 * If one is absent, it throws a NullPointerException naming the first missing id, so the caller
 * never receives a half-filled binding.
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 *歌曲信息View
 */
public final class SongAiItemSuggestMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the song picture. It is typed as SimpleDraweeView, so the layout must declare that
   * class or a subclass under song_ai_music_pic.
   */
  @NonNull
  public final SimpleDraweeView songAiMusicPic;

  @NonNull
  public final BAFTextView songAiMusicStatus;

  /**
   * This is a separate image child from the status text above; each one is looked up under its own
   * id.
   */
  @NonNull
  public final ImageView songAiMusicStatusPic;

  @NonNull
  public final BAFTextView songAiMusicTime;

  @NonNull
  public final BAFTextView songAiMusicTitle;

  @NonNull
  public static SongAiItemSuggestMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemSuggestMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params, with attachToRoot set to false.
    // Attaching follows only if asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_suggest_music, parent, false);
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

  private SongAiItemSuggestMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView songAiMusicPic, @NonNull BAFTextView songAiMusicStatus,
      @NonNull ImageView songAiMusicStatusPic, @NonNull BAFTextView songAiMusicTime,
      @NonNull BAFTextView songAiMusicTitle) {
    this.rootView = rootView;
    this.songAiMusicPic = songAiMusicPic;
    this.songAiMusicStatus = songAiMusicStatus;
    this.songAiMusicStatusPic = songAiMusicStatusPic;
    this.songAiMusicTime = songAiMusicTime;
    this.songAiMusicTitle = songAiMusicTitle;
  }

  @NonNull
  public static SongAiItemSuggestMusicBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // The checks run picture, status, status picture, time, title. Example: with only
      // song_ai_music_time missing, the first three succeed, the fourth breaks out, and the
      // message names song_ai_music_time; the title is not checked.
      id = R.id.song_ai_music_pic;
      SimpleDraweeView songAiMusicPic = ViewBindings.findChildViewById(rootView, id);
      if (songAiMusicPic == null) {
        break missingId;
      }

      id = R.id.song_ai_music_status;
      BAFTextView songAiMusicStatus = ViewBindings.findChildViewById(rootView, id);
      if (songAiMusicStatus == null) {
        break missingId;
      }

      id = R.id.song_ai_music_status_pic;
      ImageView songAiMusicStatusPic = ViewBindings.findChildViewById(rootView, id);
      if (songAiMusicStatusPic == null) {
        break missingId;
      }

      id = R.id.song_ai_music_time;
      BAFTextView songAiMusicTime = ViewBindings.findChildViewById(rootView, id);
      if (songAiMusicTime == null) {
        break missingId;
      }

      id = R.id.song_ai_music_title;
      BAFTextView songAiMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiMusicTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found; a root of
      // another class throws ClassCastException.
      return new SongAiItemSuggestMusicBinding((ConstraintLayout) rootView, songAiMusicPic,
          songAiMusicStatus, songAiMusicStatusPic, songAiMusicTime, songAiMusicTitle);
    }
    // getResourceName turns the int id into its full resource name, so the message identifies the
    // view by its layout name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
