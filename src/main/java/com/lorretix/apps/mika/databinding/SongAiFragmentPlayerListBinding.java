/*
 * Binds the song_ai_fragment_player_list layout, exposing its list indicator and recycler view as
 * typed fields. The inflate calls build the tree and pass the root to bind, which looks up the two
 * children in order and builds the instance only if both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

import com.lorretix.apps.mika.page.ai.widget.AIListIndicator;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class SongAiFragmentPlayerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AIListIndicator songAiListIndicator;

  @NonNull
  public final RecyclerBaseView songAiListRv;

  private SongAiFragmentPlayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AIListIndicator songAiListIndicator, @NonNull RecyclerBaseView songAiListRv) {
    this.rootView = rootView;
    this.songAiListIndicator = songAiListIndicator;
    this.songAiListRv = songAiListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiFragmentPlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiFragmentPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root that bind expects. If
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.song_ai_fragment_player_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiFragmentPlayerListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The indicator is checked first, so if both views are missing the error names
      // song_ai_list_indicator.
      id = R.id.song_ai_list_indicator;
      AIListIndicator songAiListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (songAiListIndicator == null) {
        break missingId;
      }

      id = R.id.song_ai_list_rv;
      RecyclerBaseView songAiListRv = ViewBindings.findChildViewById(rootView, id);
      if (songAiListRv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new SongAiFragmentPlayerListBinding((ConstraintLayout) rootView, songAiListIndicator,
          songAiListRv);
    }
    // id still holds the id whose lookup failed, and getResourceName makes it readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
