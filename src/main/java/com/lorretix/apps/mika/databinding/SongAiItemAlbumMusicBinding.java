/*
 * Holds typed references to the views of the song_ai_item_album_music layout so callers can reach
 * them without repeated lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind looks up the thirteen child views by ID in a fixed order and builds an instance only
 * once every one is found. The first absent child stops the lookup and is reported by resource
 * name in a NullPointerException. Every reference is kept in a final field, so an instance stays
 * tied to the one view tree it was bound to.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.LottieAnimationSafelyView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class SongAiItemAlbumMusicBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout when building the
   * instance, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group helper: setting its visibility applies that visibility to the views
   * it references in the layout.
   */
  @NonNull
  public final Group songAiAlbumGroup;

  @NonNull
  public final ImageView songAiAlbumLike;

  @NonNull
  public final View songAiAlbumLine;

  @NonNull
  public final LottieAnimationSafelyView songAiAlbumLottie;

  @NonNull
  public final ImageView songAiAlbumPicStatus;

  @NonNull
  public final BAFTextView songAiAlbumPosition;

  @NonNull
  public final BAFTextView songAiAlbumStatus;

  @NonNull
  public final BAFTextView songAiAlbumTime;

  @NonNull
  public final BAFTextView songAiAlbumTitle;

  @NonNull
  public final BAFTextView songAiReAlbumCount;

  @NonNull
  public final ImageView songAiReAlbumLabelPic;

  @NonNull
  public final BAFTextView songAiReAlbumPlayAll;

  @NonNull
  public final BAFTextView songAiReAlbumPv;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private SongAiItemAlbumMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group songAiAlbumGroup, @NonNull ImageView songAiAlbumLike,
      @NonNull View songAiAlbumLine, @NonNull LottieAnimationSafelyView songAiAlbumLottie,
      @NonNull ImageView songAiAlbumPicStatus, @NonNull BAFTextView songAiAlbumPosition,
      @NonNull BAFTextView songAiAlbumStatus, @NonNull BAFTextView songAiAlbumTime,
      @NonNull BAFTextView songAiAlbumTitle, @NonNull BAFTextView songAiReAlbumCount,
      @NonNull ImageView songAiReAlbumLabelPic, @NonNull BAFTextView songAiReAlbumPlayAll,
      @NonNull BAFTextView songAiReAlbumPv) {
    this.rootView = rootView;
    this.songAiAlbumGroup = songAiAlbumGroup;
    this.songAiAlbumLike = songAiAlbumLike;
    this.songAiAlbumLine = songAiAlbumLine;
    this.songAiAlbumLottie = songAiAlbumLottie;
    this.songAiAlbumPicStatus = songAiAlbumPicStatus;
    this.songAiAlbumPosition = songAiAlbumPosition;
    this.songAiAlbumStatus = songAiAlbumStatus;
    this.songAiAlbumTime = songAiAlbumTime;
    this.songAiAlbumTitle = songAiAlbumTitle;
    this.songAiReAlbumCount = songAiReAlbumCount;
    this.songAiReAlbumLabelPic = songAiReAlbumLabelPic;
    this.songAiReAlbumPlayAll = songAiReAlbumPlayAll;
    this.songAiReAlbumPv = songAiReAlbumPv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemAlbumMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemAlbumMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent while leaving the root detached. The root is attached by the next step only when
    // asked, and in that case parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.song_ai_item_album_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiItemAlbumMusicBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after a break it
    // still holds the ID whose view was missing. For example, if song_ai_album_like is absent, id
    // equals R.id.song_ai_album_like and the group found just before it is discarded.
    int id;
    missingId: {
      id = R.id.song_ai_album_group;
      // findChildViewById searches the children of rootView rather than rootView itself, and
      // returns null when no descendant has the ID.
      Group songAiAlbumGroup = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumGroup == null) {
        break missingId;
      }

      id = R.id.song_ai_album_like;
      ImageView songAiAlbumLike = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumLike == null) {
        break missingId;
      }

      id = R.id.song_ai_album_line;
      View songAiAlbumLine = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumLine == null) {
        break missingId;
      }

      id = R.id.song_ai_album_lottie;
      LottieAnimationSafelyView songAiAlbumLottie = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumLottie == null) {
        break missingId;
      }

      id = R.id.song_ai_album_pic_status;
      ImageView songAiAlbumPicStatus = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumPicStatus == null) {
        break missingId;
      }

      id = R.id.song_ai_album_position;
      BAFTextView songAiAlbumPosition = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumPosition == null) {
        break missingId;
      }

      id = R.id.song_ai_album_status;
      BAFTextView songAiAlbumStatus = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumStatus == null) {
        break missingId;
      }

      id = R.id.song_ai_album_time;
      BAFTextView songAiAlbumTime = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumTime == null) {
        break missingId;
      }

      id = R.id.song_ai_album_title;
      BAFTextView songAiAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumTitle == null) {
        break missingId;
      }

      id = R.id.song_ai_re_album_count;
      BAFTextView songAiReAlbumCount = ViewBindings.findChildViewById(rootView, id);
      if (songAiReAlbumCount == null) {
        break missingId;
      }

      id = R.id.song_ai_re_album_label_pic;
      ImageView songAiReAlbumLabelPic = ViewBindings.findChildViewById(rootView, id);
      if (songAiReAlbumLabelPic == null) {
        break missingId;
      }

      id = R.id.song_ai_re_album_play_all;
      BAFTextView songAiReAlbumPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (songAiReAlbumPlayAll == null) {
        break missingId;
      }

      id = R.id.song_ai_re_album_pv;
      BAFTextView songAiReAlbumPv = ViewBindings.findChildViewById(rootView, id);
      if (songAiReAlbumPv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the root of the layout
      // to be a ConstraintLayout.
      return new SongAiItemAlbumMusicBinding((ConstraintLayout) rootView, songAiAlbumGroup,
          songAiAlbumLike, songAiAlbumLine, songAiAlbumLottie, songAiAlbumPicStatus,
          songAiAlbumPosition, songAiAlbumStatus, songAiAlbumTime, songAiAlbumTitle,
          songAiReAlbumCount, songAiReAlbumLabelPic, songAiReAlbumPlayAll, songAiReAlbumPv);
    }
    // Runs only after a break out of the labeled block, and turns the numeric ID into its resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
