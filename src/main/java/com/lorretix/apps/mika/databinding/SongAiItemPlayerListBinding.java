/*
 * Wraps the song_ai_item_player_list layout and exposes a close icon, a count text, a
 * RecyclerBaseView list and a title, under a ConstraintLayout root. The inflate overloads inflate
 * the layout, optionally add it to a parent, and then delegate to bind. bind checks each child in
 * turn and either builds the binding with all four views or throws naming the first missing id.
 * The close, count and title ids are the same ones the album binding uses; this causes no clash
 * because every lookup is limited to the given root.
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
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

/**
 * 歌曲列表View
 */
public final class SongAiItemPlayerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView songAiListClose;

  @NonNull
  public final BAFTextView songAiListNum;

  /**
   * Unlike the album binding, this list is typed as RecyclerBaseView, so the layout must declare
   * that class under song_ai_list_rv.
   */
  @NonNull
  public final RecyclerBaseView songAiListRv;

  @NonNull
  public final BAFTextView songAiListTitle;

  @NonNull
  public static SongAiItemPlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using the parent only for layout params; it is added
    // afterwards only if asked. A null parent together with attachToParent set to true throws at
    // addView.
    View root = inflater.inflate(R.layout.song_ai_item_player_list, parent, false);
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

  private SongAiItemPlayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView songAiListClose, @NonNull BAFTextView songAiListNum,
      @NonNull RecyclerBaseView songAiListRv, @NonNull BAFTextView songAiListTitle) {
    this.rootView = rootView;
    this.songAiListClose = songAiListClose;
    this.songAiListNum = songAiListNum;
    this.songAiListRv = songAiListRv;
    this.songAiListTitle = songAiListTitle;
  }

  @NonNull
  public static SongAiItemPlayerListBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // The checks run close, count, list, title. Example: if only the title is absent, the first
      // three lookups succeed, id ends as R.id.song_ai_list_title, and that name appears in the
      // exception.
      id = R.id.song_ai_list_close;
      ImageView songAiListClose = ViewBindings.findChildViewById(rootView, id);
      if (songAiListClose == null) {
        break missingId;
      }

      id = R.id.song_ai_list_num;
      BAFTextView songAiListNum = ViewBindings.findChildViewById(rootView, id);
      if (songAiListNum == null) {
        break missingId;
      }

      id = R.id.song_ai_list_rv;
      RecyclerBaseView songAiListRv = ViewBindings.findChildViewById(rootView, id);
      if (songAiListRv == null) {
        break missingId;
      }

      id = R.id.song_ai_list_title;
      BAFTextView songAiListTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiListTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here. A layout whose top element has a different
      // class throws ClassCastException at this point, after all the lookups have passed.
      return new SongAiItemPlayerListBinding((ConstraintLayout) rootView, songAiListClose,
          songAiListNum, songAiListRv, songAiListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
