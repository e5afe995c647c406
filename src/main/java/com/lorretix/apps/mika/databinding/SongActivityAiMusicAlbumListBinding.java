/*
 * Binds a ConstraintLayout-rooted layout holding an action bar, a refreshable recycler, a tip
 * view, an app bar and a status bar. The one-argument inflate delegates to the three-argument one,
 * which inflates detached, optionally adds the root to parent, and hands it to bind. bind resolves
 * the five views in declaration order. Only when all are present does it cast the root and build
 * the binding; the first absent id is reported in a NullPointerException.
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

import com.lorretix.apps.mika.page.ai.widget.AITipView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizStatusBar;
import com.google.android.material.appbar.AppBarLayout;

public final class SongActivityAiMusicAlbumListBinding implements ViewBinding {
  /**
   * Same object bind received, kept as a ConstraintLayout after the cast so callers of getRoot
   * need no cast of their own.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All five public views are final and non-null, since construction happens only after every
   * lookup in bind succeeds.
   */
  @NonNull
  public final MikaActionBar songAiAlbumActionBar;

  @NonNull
  public final RecyclerRefreshLayout songAiAlbumRv;

  @NonNull
  public final AITipView songAiAlbumTip;

  @NonNull
  public final AppBarLayout songAiAppBar;

  @NonNull
  public final BizStatusBar songAiStatusBar;

  private SongActivityAiMusicAlbumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar songAiAlbumActionBar,
      @NonNull RecyclerRefreshLayout songAiAlbumRv, @NonNull AITipView songAiAlbumTip,
      @NonNull AppBarLayout songAiAppBar, @NonNull BizStatusBar songAiStatusBar) {
    this.rootView = rootView;
    this.songAiAlbumActionBar = songAiAlbumActionBar;
    this.songAiAlbumRv = songAiAlbumRv;
    this.songAiAlbumTip = songAiAlbumTip;
    this.songAiAppBar = songAiAppBar;
    this.songAiStatusBar = songAiStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongActivityAiMusicAlbumListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongActivityAiMusicAlbumListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params suited to parent without being
    // added yet. When attachToParent is true, the addView below attaches it, and a null parent
    // then fails there.
    View root = inflater.inflate(R.layout.song_activity_ai_music_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongActivityAiMusicAlbumListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to that lookup. For example, a missing
    // song_ai_app_bar skips the remaining status bar lookup and reports R.id.song_ai_app_bar.
    missingId: {
      id = R.id.song_ai_album_action_bar;
      MikaActionBar songAiAlbumActionBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumActionBar == null) {
        break missingId;
      }

      id = R.id.song_ai_album_rv;
      RecyclerRefreshLayout songAiAlbumRv = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumRv == null) {
        break missingId;
      }

      id = R.id.song_ai_album_tip;
      AITipView songAiAlbumTip = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlbumTip == null) {
        break missingId;
      }

      id = R.id.song_ai_app_bar;
      AppBarLayout songAiAppBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiAppBar == null) {
        break missingId;
      }

      id = R.id.song_ai_status_bar;
      BizStatusBar songAiStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiStatusBar == null) {
        break missingId;
      }

      return new SongActivityAiMusicAlbumListBinding((ConstraintLayout) rootView,
          songAiAlbumActionBar, songAiAlbumRv, songAiAlbumTip, songAiAppBar, songAiStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
