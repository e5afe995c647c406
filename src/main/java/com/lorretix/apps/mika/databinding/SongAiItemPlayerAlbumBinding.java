/*
 * Wraps the song_ai_item_player_album layout and exposes its list, close icon, count text and
 * title text, all under a ConstraintLayout root. The inflate overloads create the view tree and
 * hand it to bind. bind resolves the four children in a fixed order and stops at the first one
 * that is absent, so a returned binding always holds all four references. The fields are final and
 * are set once in the private constructor, so a binding keeps pointing at the same view objects
 * for its whole life.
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
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;

/**
 * 当前播放列表View
 */
public final class SongAiItemPlayerAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list child here is declared as RecyclerRefreshLayout. If the layout puts a view of another
   * class under this id, bind fails with ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final RecyclerRefreshLayout songAiAlbumRv;

  @NonNull
  public final ImageView songAiListClose;

  @NonNull
  public final BAFTextView songAiListNum;

  @NonNull
  public final BAFTextView songAiListTitle;

  @NonNull
  public static SongAiItemPlayerAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemPlayerAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflation and attaching stay separate steps. The
    // parent still supplies layout params, and it must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.song_ai_item_player_album, parent, false);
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

  private SongAiItemPlayerAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerRefreshLayout songAiAlbumRv, @NonNull ImageView songAiListClose,
      @NonNull BAFTextView songAiListNum, @NonNull BAFTextView songAiListTitle) {
    this.rootView = rootView;
    this.songAiAlbumRv = songAiAlbumRv;
    this.songAiListClose = songAiListClose;
    this.songAiListNum = songAiListNum;
    this.songAiListTitle = songAiListTitle;
  }

  @NonNull
  public static SongAiItemPlayerAlbumBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // Lookups run in this order: album list, close, count, title. Example: a layout missing only
      // song_ai_list_num passes the first two checks, breaks at the third, and the error names
      // that id.
      id = R.id.song_ai_album_rv;
      RecyclerRefreshLayout songAiAlbumRv = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumRv == null) {
        break missingId;
      }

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

      id = R.id.song_ai_list_title;
      BAFTextView songAiListTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiListTitle == null) {
        break missingId;
      }

      // This cast assumes the layout's top element is a ConstraintLayout. It runs only after all
      // four children have been found.
      return new SongAiItemPlayerAlbumBinding((ConstraintLayout) rootView, songAiAlbumRv,
          songAiListClose, songAiListNum, songAiListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
