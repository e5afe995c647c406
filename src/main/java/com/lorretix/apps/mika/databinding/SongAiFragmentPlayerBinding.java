/*
 * Wraps the song_ai_fragment_player layout so a fragment can reach its player controls through
 * typed final fields instead of repeated id lookups. Either inflate call builds the view tree and
 * hands its root to bind. bind looks up each required child by id in a fixed order, wraps the four
 * included sub-layouts in their own binding objects, and passes everything to the private
 * constructor. Binding is all-or-nothing: the first id not found stops the lookups and raises a
 * NullPointerException naming it, so no partly filled instance is ever returned.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.LottieAnimationSafelyView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * Holds references into one view tree; every field is final and set once by the constructor, so
 * the instance stays tied to the root returned by getRoot.
 */
public final class SongAiFragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View songAiAlarmClick;

  @NonNull
  public final ImageView songAiAlarmIv;

  @NonNull
  public final ImageView songAiAlarmIvTop;

  @NonNull
  public final BAFTextView songAiAlarmTvTime;

  @NonNull
  public final Barrier songAiBarrier;

  /**
   * This field holds the include's own binding object rather than a plain view, so its inner views
   * are reached through it.
   */
  @NonNull
  public final SongAiLayoutCenterBinding songAiCenter;

  @NonNull
  public final ImageView songAiCenterBtn;

  @NonNull
  public final ImageView songAiCenterIcon;

  @NonNull
  public final LottieAnimationSafelyView songAiCenterLottieLoading;

  @NonNull
  public final SongAiLayoutVoiceFlagBinding songAiLayoutFlag;

  @NonNull
  public final SongAiLayoutToastBinding songAiLayoutToast;

  @NonNull
  public final ImageView songAiLike;

  @NonNull
  public final MotionLayout songAiPlayerBottom;

  @NonNull
  public final BAFTextView songAiPlayerEndTime;

  @NonNull
  public final ImageView songAiPlayerLast;

  @NonNull
  public final ImageView songAiPlayerList;

  @NonNull
  public final ImageView songAiPlayerNext;

  /**
   * This is the same object as rootView, since bind casts the root itself instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout songAiPlayerRoot;

  @NonNull
  public final AppCompatSeekBar songAiPlayerSeekBar;

  @NonNull
  public final BAFTextView songAiPlayerStartTime;

  @NonNull
  public final BAFTextView songAiPlayerTitle;

  @NonNull
  public final ImageView songAiPlayerType;

  /**
   * This holds a nested binding as well; bind wraps the included layout's root view with that
   * binding's bind method.
   */
  @NonNull
  public final SongAiLayoutVoiceSelectBinding songAiReIncludeVoiceSelect;

  /**
   * The constructor is private, so an instance only comes from bind, after every lookup has
   * returned a non-null view.
   */
  private SongAiFragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View songAiAlarmClick, @NonNull ImageView songAiAlarmIv,
      @NonNull ImageView songAiAlarmIvTop, @NonNull BAFTextView songAiAlarmTvTime,
      @NonNull Barrier songAiBarrier, @NonNull SongAiLayoutCenterBinding songAiCenter,
      @NonNull ImageView songAiCenterBtn, @NonNull ImageView songAiCenterIcon,
      @NonNull LottieAnimationSafelyView songAiCenterLottieLoading,
      @NonNull SongAiLayoutVoiceFlagBinding songAiLayoutFlag,
      @NonNull SongAiLayoutToastBinding songAiLayoutToast, @NonNull ImageView songAiLike,
      @NonNull MotionLayout songAiPlayerBottom, @NonNull BAFTextView songAiPlayerEndTime,
      @NonNull ImageView songAiPlayerLast, @NonNull ImageView songAiPlayerList,
      @NonNull ImageView songAiPlayerNext, @NonNull ConstraintLayout songAiPlayerRoot,
      @NonNull AppCompatSeekBar songAiPlayerSeekBar, @NonNull BAFTextView songAiPlayerStartTime,
      @NonNull BAFTextView songAiPlayerTitle, @NonNull ImageView songAiPlayerType,
      @NonNull SongAiLayoutVoiceSelectBinding songAiReIncludeVoiceSelect) {
    this.rootView = rootView;
    this.songAiAlarmClick = songAiAlarmClick;
    this.songAiAlarmIv = songAiAlarmIv;
    this.songAiAlarmIvTop = songAiAlarmIvTop;
    this.songAiAlarmTvTime = songAiAlarmTvTime;
    this.songAiBarrier = songAiBarrier;
    this.songAiCenter = songAiCenter;
    this.songAiCenterBtn = songAiCenterBtn;
    this.songAiCenterIcon = songAiCenterIcon;
    this.songAiCenterLottieLoading = songAiCenterLottieLoading;
    this.songAiLayoutFlag = songAiLayoutFlag;
    this.songAiLayoutToast = songAiLayoutToast;
    this.songAiLike = songAiLike;
    this.songAiPlayerBottom = songAiPlayerBottom;
    this.songAiPlayerEndTime = songAiPlayerEndTime;
    this.songAiPlayerLast = songAiPlayerLast;
    this.songAiPlayerList = songAiPlayerList;
    this.songAiPlayerNext = songAiPlayerNext;
    this.songAiPlayerRoot = songAiPlayerRoot;
    this.songAiPlayerSeekBar = songAiPlayerSeekBar;
    this.songAiPlayerStartTime = songAiPlayerStartTime;
    this.songAiPlayerTitle = songAiPlayerTitle;
    this.songAiPlayerType = songAiPlayerType;
    this.songAiReIncludeVoiceSelect = songAiReIncludeVoiceSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is typed as ConstraintLayout because bind casts to it; callers add this view to the
    // screen or return it from a fragment.
    return rootView;
  }

  @NonNull
  public static SongAiFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's root rather than the
    // parent; bind needs that root. The parent is still used to create suitable layout params.
    View root = inflater.inflate(R.layout.song_ai_fragment_player, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiFragmentPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below, skipping the
    // constructor.
    missingId: {
      // Lookups run in field order and the first miss decides the error. For example, if
      // song_ai_alarm_click is found but song_ai_alarm_iv is not, id still holds song_ai_alarm_iv
      // when the break fires, and the message names it.
      id = R.id.song_ai_alarm_click;
      View songAiAlarmClick = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlarmClick == null) {
        break missingId;
      }

      id = R.id.song_ai_alarm_iv;
      ImageView songAiAlarmIv = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlarmIv == null) {
        break missingId;
      }

      id = R.id.song_ai_alarm_iv_top;
      ImageView songAiAlarmIvTop = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlarmIvTop == null) {
        break missingId;
      }

      id = R.id.song_ai_alarm_tv_time;
      BAFTextView songAiAlarmTvTime = ViewBindings.findChildViewById(rootView, id);
      if (songAiAlarmTvTime == null) {
        break missingId;
      }

      id = R.id.song_ai_barrier;
      Barrier songAiBarrier = ViewBindings.findChildViewById(rootView, id);
      if (songAiBarrier == null) {
        break missingId;
      }

      id = R.id.song_ai_center;
      // For an include, only the include's root is looked up here. The typed wrapper is created on
      // the next line, after the null check, so bind is never called with null.
      View songAiCenter = ViewBindings.findChildViewById(rootView, id);
      if (songAiCenter == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before the later lookups, so its
      // failure would surface ahead of any later missing id.
      SongAiLayoutCenterBinding binding_songAiCenter = SongAiLayoutCenterBinding.bind(songAiCenter);

      id = R.id.song_ai_center_btn;
      ImageView songAiCenterBtn = ViewBindings.findChildViewById(rootView, id);
      if (songAiCenterBtn == null) {
        break missingId;
      }

      id = R.id.song_ai_center_icon;
      ImageView songAiCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (songAiCenterIcon == null) {
        break missingId;
      }

      id = R.id.song_ai_center_lottie_loading;
      LottieAnimationSafelyView songAiCenterLottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (songAiCenterLottieLoading == null) {
        break missingId;
      }

      id = R.id.song_ai_layout_flag;
      View songAiLayoutFlag = ViewBindings.findChildViewById(rootView, id);
      if (songAiLayoutFlag == null) {
        break missingId;
      }
      SongAiLayoutVoiceFlagBinding binding_songAiLayoutFlag = SongAiLayoutVoiceFlagBinding.bind(songAiLayoutFlag);

      id = R.id.song_ai_layout_toast;
      View songAiLayoutToast = ViewBindings.findChildViewById(rootView, id);
      if (songAiLayoutToast == null) {
        break missingId;
      }
      SongAiLayoutToastBinding binding_songAiLayoutToast = SongAiLayoutToastBinding.bind(songAiLayoutToast);

      id = R.id.song_ai_like;
      ImageView songAiLike = ViewBindings.findChildViewById(rootView, id);
      if (songAiLike == null) {
        break missingId;
      }

      id = R.id.song_ai_player_bottom;
      MotionLayout songAiPlayerBottom = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerBottom == null) {
        break missingId;
      }

      id = R.id.song_ai_player_end_time;
      BAFTextView songAiPlayerEndTime = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerEndTime == null) {
        break missingId;
      }

      id = R.id.song_ai_player_last;
      ImageView songAiPlayerLast = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerLast == null) {
        break missingId;
      }

      id = R.id.song_ai_player_list;
      ImageView songAiPlayerList = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerList == null) {
        break missingId;
      }

      id = R.id.song_ai_player_next;
      ImageView songAiPlayerNext = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerNext == null) {
        break missingId;
      }

      // There is no lookup for this one: the root view itself is reused, and the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout songAiPlayerRoot = (ConstraintLayout) rootView;

      id = R.id.song_ai_player_seek_bar;
      AppCompatSeekBar songAiPlayerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerSeekBar == null) {
        break missingId;
      }

      id = R.id.song_ai_player_start_time;
      BAFTextView songAiPlayerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerStartTime == null) {
        break missingId;
      }

      id = R.id.song_ai_player_title;
      BAFTextView songAiPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerTitle == null) {
        break missingId;
      }

      id = R.id.song_ai_player_type;
      ImageView songAiPlayerType = ViewBindings.findChildViewById(rootView, id);
      if (songAiPlayerType == null) {
        break missingId;
      }

      id = R.id.song_ai_re_include_voice_select;
      View songAiReIncludeVoiceSelect = ViewBindings.findChildViewById(rootView, id);
      if (songAiReIncludeVoiceSelect == null) {
        break missingId;
      }
      SongAiLayoutVoiceSelectBinding binding_songAiReIncludeVoiceSelect = SongAiLayoutVoiceSelectBinding.bind(songAiReIncludeVoiceSelect);

      // This is reached only when all lookups succeed; rootView is cast again for the private root
      // field.
      return new SongAiFragmentPlayerBinding((ConstraintLayout) rootView, songAiAlarmClick,
          songAiAlarmIv, songAiAlarmIvTop, songAiAlarmTvTime, songAiBarrier, binding_songAiCenter,
          songAiCenterBtn, songAiCenterIcon, songAiCenterLottieLoading, binding_songAiLayoutFlag,
          binding_songAiLayoutToast, songAiLike, songAiPlayerBottom, songAiPlayerEndTime,
          songAiPlayerLast, songAiPlayerList, songAiPlayerNext, songAiPlayerRoot, songAiPlayerSeekBar,
          songAiPlayerStartTime, songAiPlayerTitle, songAiPlayerType, binding_songAiReIncludeVoiceSelect);
    }
    // This is reached only through a break, with id holding the first missing view.
    // getResourceName turns it into the package:type/entry form, so the message names the view
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
