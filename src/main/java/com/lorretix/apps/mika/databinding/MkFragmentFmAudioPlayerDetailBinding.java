/*
 * Binds the thirteen required children of the mk_fragment_fm_audio_player_detail layout, plus its
 * ConstraintLayout root, to typed final fields. The children include two Fresco SimpleDraweeView
 * images, a seek bar and several icon ImageViews. Both inflate overloads build the tree and pass
 * it to bind. bind looks up each child in a fixed order and hands the full set to the private
 * constructor. If any child is absent, bind throws an exception naming that child, so a returned
 * binding never holds a null field.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentFmAudioPlayerDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar fmDetailActionBar;

  /**
   * Fresco's SimpleDraweeView, the same class as fmDetailMusicIcon; the two are told apart only by
   * their ids.
   */
  @NonNull
  public final SimpleDraweeView fmDetailBgImg;

  @NonNull
  public final TextView fmDetailMusicDuration;

  @NonNull
  public final SimpleDraweeView fmDetailMusicIcon;

  @NonNull
  public final TextView fmDetailMusicTime;

  @NonNull
  public final BAFTextView fmDetailMusicTitle;

  @NonNull
  public final ImageView fmDetailNextIcon;

  @NonNull
  public final ImageView fmDetailPlayListIcon;

  @NonNull
  public final ImageView fmDetailPlayModeIcon;

  @NonNull
  public final ImageView fmDetailPrevIcon;

  /**
   * An AppCompatSeekBar; its id lookup must find this exact type or the generic assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar fmDetailSeekBar;

  @NonNull
  public final StatusBar fmDetailStatusBar;

  @NonNull
  public final ImageView fmDetailToggleIcon;

  @NonNull
  public static MkFragmentFmAudioPlayerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentFmAudioPlayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only provides layout params, and a null parent
    // is allowed here.
    View root = inflater.inflate(R.layout.mk_fragment_fm_audio_player_detail, parent, false);
    // Manual attach; with a null parent, passing true makes addView throw before bind runs.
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

  private MkFragmentFmAudioPlayerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar fmDetailActionBar, @NonNull SimpleDraweeView fmDetailBgImg,
      @NonNull TextView fmDetailMusicDuration, @NonNull SimpleDraweeView fmDetailMusicIcon,
      @NonNull TextView fmDetailMusicTime, @NonNull BAFTextView fmDetailMusicTitle,
      @NonNull ImageView fmDetailNextIcon, @NonNull ImageView fmDetailPlayListIcon,
      @NonNull ImageView fmDetailPlayModeIcon, @NonNull ImageView fmDetailPrevIcon,
      @NonNull AppCompatSeekBar fmDetailSeekBar, @NonNull StatusBar fmDetailStatusBar,
      @NonNull ImageView fmDetailToggleIcon) {
    this.rootView = rootView;
    this.fmDetailActionBar = fmDetailActionBar;
    this.fmDetailBgImg = fmDetailBgImg;
    this.fmDetailMusicDuration = fmDetailMusicDuration;
    this.fmDetailMusicIcon = fmDetailMusicIcon;
    this.fmDetailMusicTime = fmDetailMusicTime;
    this.fmDetailMusicTitle = fmDetailMusicTitle;
    this.fmDetailNextIcon = fmDetailNextIcon;
    this.fmDetailPlayListIcon = fmDetailPlayListIcon;
    this.fmDetailPlayModeIcon = fmDetailPlayModeIcon;
    this.fmDetailPrevIcon = fmDetailPrevIcon;
    this.fmDetailSeekBar = fmDetailSeekBar;
    this.fmDetailStatusBar = fmDetailStatusBar;
    this.fmDetailToggleIcon = fmDetailToggleIcon;
  }

  @NonNull
  public static MkFragmentFmAudioPlayerDetailBinding bind(@NonNull View rootView) {
    int id;
    // The break target; each lookup writes its id first, so a jump here carries the id of the view
    // that was not found.
    missingId: {
      id = R.id.fm_detail_action_bar;
      // findChildViewById looks for the id under the root; a matching view of another type throws
      // ClassCastException in this typed assignment.
      MikaActionBar fmDetailActionBar = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailActionBar == null) {
        break missingId;
      }

      id = R.id.fm_detail_bg_img;
      SimpleDraweeView fmDetailBgImg = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailBgImg == null) {
        break missingId;
      }

      id = R.id.fm_detail_music_duration;
      TextView fmDetailMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailMusicDuration == null) {
        break missingId;
      }

      id = R.id.fm_detail_music_icon;
      SimpleDraweeView fmDetailMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailMusicIcon == null) {
        break missingId;
      }

      id = R.id.fm_detail_music_time;
      TextView fmDetailMusicTime = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailMusicTime == null) {
        break missingId;
      }

      id = R.id.fm_detail_music_title;
      BAFTextView fmDetailMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailMusicTitle == null) {
        break missingId;
      }

      id = R.id.fm_detail_next_icon;
      ImageView fmDetailNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailNextIcon == null) {
        break missingId;
      }

      id = R.id.fm_detail_play_list_icon;
      ImageView fmDetailPlayListIcon = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailPlayListIcon == null) {
        break missingId;
      }

      id = R.id.fm_detail_play_mode_icon;
      ImageView fmDetailPlayModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailPlayModeIcon == null) {
        break missingId;
      }

      id = R.id.fm_detail_prev_icon;
      ImageView fmDetailPrevIcon = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailPrevIcon == null) {
        break missingId;
      }

      id = R.id.fm_detail_seek_bar;
      // Worked case: when fm_detail_seek_bar is absent, the first ten checks pass and this one
      // breaks, so the status bar and toggle icon are never looked up and the error names the seek
      // bar.
      AppCompatSeekBar fmDetailSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailSeekBar == null) {
        break missingId;
      }

      id = R.id.fm_detail_status_bar;
      StatusBar fmDetailStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailStatusBar == null) {
        break missingId;
      }

      id = R.id.fm_detail_toggle_icon;
      ImageView fmDetailToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (fmDetailToggleIcon == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only once every child is found; any other root type
      // throws ClassCastException here, not the missing-id error.
      return new MkFragmentFmAudioPlayerDetailBinding((ConstraintLayout) rootView,
          fmDetailActionBar, fmDetailBgImg, fmDetailMusicDuration, fmDetailMusicIcon,
          fmDetailMusicTime, fmDetailMusicTitle, fmDetailNextIcon, fmDetailPlayListIcon,
          fmDetailPlayModeIcon, fmDetailPrevIcon, fmDetailSeekBar, fmDetailStatusBar,
          fmDetailToggleIcon);
    }
    // Only a break reaches this line; the failing id is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
