/*
 * Binds the voice choice layout's views: the group, the RecyclerBaseView list and the admin text.
 * inflate creates the view tree from the layout resource and hands its root to bind. bind finds
 * each of the three views by id below that root in turn and builds the binding only when every one
 * is found; otherwise it throws, naming the missing id. Fields are final and set once in the
 * private constructor.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

/** Handles for R.layout.song_ai_layout_voice_select, the row of voices to tell the story in, included by the story player (SongAiFragmentPlayerBinding). */
public final class SongAiLayoutVoiceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group songAiGroupVoiceList;

  @NonNull
  public final RecyclerBaseView songAiReRvSelectVoice;

  @NonNull
  public final TextView songAiReTvVoiceAdmin;

  private SongAiLayoutVoiceSelectBinding(@NonNull ConstraintLayout rootView, @NonNull Group songAiGroupVoiceList, @NonNull RecyclerBaseView songAiReRvSelectVoice, @NonNull TextView songAiReTvVoiceAdmin) {
    this.rootView = rootView;
    this.songAiGroupVoiceList = songAiGroupVoiceList;
    this.songAiReRvSelectVoice = songAiReRvSelectVoice;
    this.songAiReTvVoiceAdmin = songAiReTvVoiceAdmin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiLayoutVoiceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiLayoutVoiceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; with attach false, inflate returns the layout
    // root that bind expects, and the root joins the parent below only on request.
    View root = inflater.inflate(R.layout.song_ai_layout_voice_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiLayoutVoiceSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // error path, with id still set to the failing lookup.
    missingId: {
      id = R.id.song_ai_group_voice_list;
      Group songAiGroupVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (songAiGroupVoiceList == null) {
        break missingId;
      }
      id = R.id.song_ai_re_rv_select_voice;
      RecyclerBaseView songAiReRvSelectVoice = ViewBindings.findChildViewById(rootView, id);
      if (songAiReRvSelectVoice == null) {
        break missingId;
      }
      id = R.id.song_ai_re_tv_voice_admin;
      TextView songAiReTvVoiceAdmin = ViewBindings.findChildViewById(rootView, id);
      if (songAiReTvVoiceAdmin == null) {
        break missingId;
      }
      // The unchecked cast makes a root other than a ConstraintLayout fail with
      // ClassCastException.
      return new SongAiLayoutVoiceSelectBinding((ConstraintLayout) rootView, songAiGroupVoiceList, songAiReRvSelectVoice, songAiReTvVoiceAdmin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
