/*
 * Wraps the song_ai_item_suggest layout: a ConstraintLayout root holding a title text, a
 * RecyclerBaseView for music entries and a "more" text. The inflate overloads build the root and
 * delegate to bind. bind looks up the title, the list and the "more" text in that order and
 * creates the binding only once all three are found. If any one is missing, it throws a
 * NullPointerException carrying the resource name of the first missing id, and no binding is
 * created.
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
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

/**
 * This class has no mutable state: the root and the three children are captured once and exposed
 * as final fields.
 */
public final class SongAiItemSuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView songAiItemTitle;

  @NonNull
  public final RecyclerBaseView songAiRvMusic;

  @NonNull
  public final BAFTextView songAiTvMore;

  @NonNull
  public static SongAiItemSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps inflation and attaching as separate
    // steps. The parent still supplies the root's layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.song_ai_item_suggest, parent, false);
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

  private SongAiItemSuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView songAiItemTitle, @NonNull RecyclerBaseView songAiRvMusic,
      @NonNull BAFTextView songAiTvMore) {
    this.rootView = rootView;
    this.songAiItemTitle = songAiItemTitle;
    this.songAiRvMusic = songAiRvMusic;
    this.songAiTvMore = songAiTvMore;
  }

  @NonNull
  public static SongAiItemSuggestBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // Example: if the layout lacks song_ai_rv_music, the title check passes, the list check
      // breaks out, and the resulting message names song_ai_rv_music; song_ai_tv_more is never
      // checked.
      id = R.id.song_ai_item_title;
      BAFTextView songAiItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemTitle == null) {
        break missingId;
      }

      id = R.id.song_ai_rv_music;
      RecyclerBaseView songAiRvMusic = ViewBindings.findChildViewById(rootView, id);
      if (songAiRvMusic == null) {
        break missingId;
      }

      id = R.id.song_ai_tv_more;
      BAFTextView songAiTvMore = ViewBindings.findChildViewById(rootView, id);
      if (songAiTvMore == null) {
        break missingId;
      }

      // This cast assumes a ConstraintLayout root and only runs once all three lookups have
      // succeeded.
      return new SongAiItemSuggestBinding((ConstraintLayout) rootView, songAiItemTitle,
          songAiRvMusic, songAiTvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
