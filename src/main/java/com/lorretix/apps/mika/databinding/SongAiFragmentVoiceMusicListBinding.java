/*
 * Binds the song_ai_fragment_voice_music_list layout, exposing a card, a refreshable list, a tab
 * recycler view and two tip views as typed final fields. The inflate calls create the view tree
 * and hand its root to bind. bind finds the five children in a fixed order and passes them to the
 * private constructor. If any lookup comes back null, bind stops at once and throws a
 * NullPointerException naming that id, so callers never receive a binding with a missing view.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.ai.widget.AITipView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;

public final class SongAiFragmentVoiceMusicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView songAiReCard;

  @NonNull
  public final RecyclerRefreshLayout songAiRvVoiceList;

  @NonNull
  public final RecyclerBaseView songAiRvVoiceTab;

  @NonNull
  public final AITipView songAiTip;

  @NonNull
  public final AITipView songAiTip2;

  /**
   * The constructor is private, so every instance passes through bind's null checks first.
   */
  private SongAiFragmentVoiceMusicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView songAiReCard, @NonNull RecyclerRefreshLayout songAiRvVoiceList,
      @NonNull RecyclerBaseView songAiRvVoiceTab, @NonNull AITipView songAiTip,
      @NonNull AITipView songAiTip2) {
    this.rootView = rootView;
    this.songAiReCard = songAiReCard;
    this.songAiRvVoiceList = songAiRvVoiceList;
    this.songAiRvVoiceTab = songAiRvVoiceTab;
    this.songAiTip = songAiTip;
    this.songAiTip2 = songAiTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiFragmentVoiceMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiFragmentVoiceMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so it returns the layout root; attaching, when
    // asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_fragment_voice_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiFragmentVoiceMusicListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order of lookups sets which id is reported. For example, if the card and both tip
      // views are missing, only song_ai_re_card is named, because the first break ends the search.
      id = R.id.song_ai_re_card;
      CardView songAiReCard = ViewBindings.findChildViewById(rootView, id);
      if (songAiReCard == null) {
        break missingId;
      }

      id = R.id.song_ai_rv_voice_list;
      // The voice list field is the refresh layout itself, not the recycler view inside it, so
      // list calls go through that wrapper.
      RecyclerRefreshLayout songAiRvVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (songAiRvVoiceList == null) {
        break missingId;
      }

      id = R.id.song_ai_rv_voice_tab;
      RecyclerBaseView songAiRvVoiceTab = ViewBindings.findChildViewById(rootView, id);
      if (songAiRvVoiceTab == null) {
        break missingId;
      }

      id = R.id.song_ai_tip;
      AITipView songAiTip = ViewBindings.findChildViewById(rootView, id);
      if (songAiTip == null) {
        break missingId;
      }

      // song_ai_tip_2 is a separate id from song_ai_tip, so each tip view must exist on its own
      // for binding to succeed.
      id = R.id.song_ai_tip_2;
      AITipView songAiTip2 = ViewBindings.findChildViewById(rootView, id);
      if (songAiTip2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed; a root of
      // another type throws ClassCastException.
      return new SongAiFragmentVoiceMusicListBinding((ConstraintLayout) rootView, songAiReCard,
          songAiRvVoiceList, songAiRvVoiceTab, songAiTip, songAiTip2);
    }
    // This is reached only by a break, with id left at the failed lookup. getResourceName turns it
    // into the resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
