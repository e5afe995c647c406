/*
 * Holds typed references to the views of the mk_fragment_fm_audio_player_list layout: a close
 * icon, an inner layout, a recycler view, a size label and a title. Both inflate overloads build
 * the view tree and pass its root to bind, which finds each child by id and either returns a
 * filled instance or throws, naming the first child it could not find. An instance keeps only
 * these final references, so it describes one bound tree for that tree's whole life.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkFragmentFmAudioPlayerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fmPlayListClose;

  @NonNull
  public final ConstraintLayout fmPlayListLayout;

  @NonNull
  public final RecyclerBaseView fmPlayListRecyclerView;

  @NonNull
  public final TextView fmPlayListSize;

  @NonNull
  public final BAFTextView fmPlayListTitle;

  /**
   * Private, so bind is the only way to get an instance, and each field has already been checked
   * as non-null by then.
   */
  private MkFragmentFmAudioPlayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fmPlayListClose, @NonNull ConstraintLayout fmPlayListLayout,
      @NonNull RecyclerBaseView fmPlayListRecyclerView, @NonNull TextView fmPlayListSize,
      @NonNull BAFTextView fmPlayListTitle) {
    this.rootView = rootView;
    this.fmPlayListClose = fmPlayListClose;
    this.fmPlayListLayout = fmPlayListLayout;
    this.fmPlayListRecyclerView = fmPlayListRecyclerView;
    this.fmPlayListSize = fmPlayListSize;
    this.fmPlayListTitle = fmPlayListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentFmAudioPlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means layout attributes on the root that depend on a containing view are
    // not applied, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentFmAudioPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, and the parent only shapes the layout parameters. When attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.mk_fragment_fm_audio_player_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentFmAudioPlayerListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches, so after a break the variable holds the missing
    // view's id. For example, if the recycler view is absent, the close icon and inner layout are
    // found and id is left at R.id.fm_play_list_recycler_view.
    missingId: {
      id = R.id.fm_play_list_close;
      ImageView fmPlayListClose = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListClose == null) {
        break missingId;
      }

      id = R.id.fm_play_list_layout;
      ConstraintLayout fmPlayListLayout = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListLayout == null) {
        break missingId;
      }

      id = R.id.fm_play_list_recycler_view;
      RecyclerBaseView fmPlayListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListRecyclerView == null) {
        break missingId;
      }

      id = R.id.fm_play_list_size;
      TextView fmPlayListSize = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListSize == null) {
        break missingId;
      }

      id = R.id.fm_play_list_title;
      BAFTextView fmPlayListTitle = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListTitle == null) {
        break missingId;
      }

      // rootView is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new MkFragmentFmAudioPlayerListBinding((ConstraintLayout) rootView, fmPlayListClose,
          fmPlayListLayout, fmPlayListRecyclerView, fmPlayListSize, fmPlayListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
