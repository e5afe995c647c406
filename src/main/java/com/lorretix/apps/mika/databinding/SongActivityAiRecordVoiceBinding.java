/*
 * Binds a ConstraintLayout-rooted layout with eleven required child views of mixed types,
 * including two Lottie animation views and a SimpleDraweeView. inflate creates the layout without
 * attaching it, optionally adds it to parent, then calls bind; bind can also be called on a root
 * inflated elsewhere. bind resolves the views in a fixed order and returns a binding only when
 * every one is present; otherwise it throws a NullPointerException naming the first missing id.
 * The binding does nothing with the views beyond holding them.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.ai.widget.AIControlBottomBar;
import com.lorretix.apps.mika.page.ai.widget.AIRecordRecyclerView;
import com.lorretix.apps.mika.page.ai.widget.AITopIndicator;
import com.lorretix.apps.mika.widget.LottieAnimationSafelyView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongActivityAiRecordVoiceBinding implements ViewBinding {
  /**
   * The root as cast in bind; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field here is final and set once by the private constructor. None is null,
   * because bind constructs only after all eleven lookups succeed.
   */
  @NonNull
  public final AIControlBottomBar songAiBottomBar;

  @NonNull
  public final TextView songAiHelp;

  @NonNull
  public final FrameLayout songAiLoadingView;

  /**
   * Two fields share the LottieAnimationSafelyView type and are told apart only by their ids,
   * song_ai_lottie and song_ai_lottie_loading.
   */
  @NonNull
  public final LottieAnimationSafelyView songAiLottie;

  @NonNull
  public final LottieAnimationSafelyView songAiLottieLoading;

  @NonNull
  public final MikaActionBar songAiRecordActionBar;

  @NonNull
  public final SimpleDraweeView songAiRecordBg;

  @NonNull
  public final AITopIndicator songAiRecordIndicator;

  @NonNull
  public final TextView songAiRecordNum;

  @NonNull
  public final AIRecordRecyclerView songAiRecordRv;

  @NonNull
  public final StatusBar songAiRecordStatusBar;

  /**
   * Argument order must match the call at the end of bind, since several parameters share a type.
   * Swapping two TextView or two Lottie arguments would still compile but wire the wrong views.
   */
  private SongActivityAiRecordVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AIControlBottomBar songAiBottomBar, @NonNull TextView songAiHelp,
      @NonNull FrameLayout songAiLoadingView, @NonNull LottieAnimationSafelyView songAiLottie,
      @NonNull LottieAnimationSafelyView songAiLottieLoading,
      @NonNull MikaActionBar songAiRecordActionBar, @NonNull SimpleDraweeView songAiRecordBg,
      @NonNull AITopIndicator songAiRecordIndicator, @NonNull TextView songAiRecordNum,
      @NonNull AIRecordRecyclerView songAiRecordRv, @NonNull StatusBar songAiRecordStatusBar) {
    this.rootView = rootView;
    this.songAiBottomBar = songAiBottomBar;
    this.songAiHelp = songAiHelp;
    this.songAiLoadingView = songAiLoadingView;
    this.songAiLottie = songAiLottie;
    this.songAiLottieLoading = songAiLottieLoading;
    this.songAiRecordActionBar = songAiRecordActionBar;
    this.songAiRecordBg = songAiRecordBg;
    this.songAiRecordIndicator = songAiRecordIndicator;
    this.songAiRecordNum = songAiRecordNum;
    this.songAiRecordRv = songAiRecordRv;
    this.songAiRecordStatusBar = songAiRecordStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongActivityAiRecordVoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongActivityAiRecordVoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent, when given, only shapes the root's layout params,
    // and the separate addView attaches under attachToParent's control.
    View root = inflater.inflate(R.layout.song_activity_ai_record_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongActivityAiRecordVoiceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With eleven lookups, the error reports only the first absent id in this order. For example,
    // if both song_ai_help and song_ai_record_num are missing, id is R.id.song_ai_help when the
    // break runs, and only that name reaches the message.
    missingId: {
      id = R.id.song_ai_bottom_bar;
      AIControlBottomBar songAiBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiBottomBar == null) {
        break missingId;
      }

      id = R.id.song_ai_help;
      TextView songAiHelp = ViewBindings.findChildViewById(rootView, id);
      if (songAiHelp == null) {
        break missingId;
      }

      id = R.id.song_ai_loading_view;
      FrameLayout songAiLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (songAiLoadingView == null) {
        break missingId;
      }

      id = R.id.song_ai_lottie;
      LottieAnimationSafelyView songAiLottie = ViewBindings.findChildViewById(rootView, id);
      if (songAiLottie == null) {
        break missingId;
      }

      id = R.id.song_ai_lottie_loading;
      LottieAnimationSafelyView songAiLottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (songAiLottieLoading == null) {
        break missingId;
      }

      id = R.id.song_ai_record_action_bar;
      MikaActionBar songAiRecordActionBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordActionBar == null) {
        break missingId;
      }

      id = R.id.song_ai_record_bg;
      SimpleDraweeView songAiRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordBg == null) {
        break missingId;
      }

      id = R.id.song_ai_record_indicator;
      AITopIndicator songAiRecordIndicator = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordIndicator == null) {
        break missingId;
      }

      id = R.id.song_ai_record_num;
      TextView songAiRecordNum = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordNum == null) {
        break missingId;
      }

      id = R.id.song_ai_record_rv;
      AIRecordRecyclerView songAiRecordRv = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordRv == null) {
        break missingId;
      }

      id = R.id.song_ai_record_status_bar;
      StatusBar songAiRecordStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordStatusBar == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups. A root that is not a ConstraintLayout but
      // has every id present therefore fails with ClassCastException instead of the missing-view
      // error.
      return new SongActivityAiRecordVoiceBinding((ConstraintLayout) rootView, songAiBottomBar,
          songAiHelp, songAiLoadingView, songAiLottie, songAiLottieLoading, songAiRecordActionBar,
          songAiRecordBg, songAiRecordIndicator, songAiRecordNum, songAiRecordRv,
          songAiRecordStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
