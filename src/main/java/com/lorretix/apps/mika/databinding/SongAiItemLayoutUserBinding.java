/*
 * Binds the views of the song_ai_item_layout_user layout after they have been added straight into
 * a caller's parent. When reached through inflate, the binding's root is therefore that parent
 * rather than a view of its own. The single inflate overload requires a parent, inflates into it
 * and binds against it. bind finds the avatar and three text views in order and throws a
 * NullPointerException naming the first absent ID.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongAiItemLayoutUserBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind receives, which is the parent when
   * reached through inflate. No cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView songAiAvatar;

  @NonNull
  public final BAFTextView songAiName;

  @NonNull
  public final BAFTextView songAiTvId;

  @NonNull
  public final BAFTextView songAiTvIdLabel;

  private SongAiItemLayoutUserBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView songAiAvatar, @NonNull BAFTextView songAiName,
      @NonNull BAFTextView songAiTvId, @NonNull BAFTextView songAiTvIdLabel) {
    this.rootView = rootView;
    this.songAiAvatar = songAiAvatar;
    this.songAiName = songAiName;
    this.songAiTvId = songAiTvId;
    this.songAiTvIdLabel = songAiTvIdLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemLayoutUserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit check throws a
    // NullPointerException with the message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate overload attaches the inflated views to parent, which is why bind
    // is given parent and searches it for the children.
    inflater.inflate(R.layout.song_ai_item_layout_user, parent);
    return bind(parent);
  }

  @NonNull
  public static SongAiItemLayoutUserBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the four lookups, so a break leaves it at the first missing view
    // and the code after the block names that ID.
    missingId: {
      id = R.id.song_ai_avatar;
      SimpleDraweeView songAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (songAiAvatar == null) {
        break missingId;
      }

      id = R.id.song_ai_name;
      BAFTextView songAiName = ViewBindings.findChildViewById(rootView, id);
      if (songAiName == null) {
        break missingId;
      }

      id = R.id.song_ai_tv_id;
      BAFTextView songAiTvId = ViewBindings.findChildViewById(rootView, id);
      if (songAiTvId == null) {
        break missingId;
      }

      id = R.id.song_ai_tv_id_label;
      BAFTextView songAiTvIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (songAiTvIdLabel == null) {
        break missingId;
      }

      return new SongAiItemLayoutUserBinding(rootView, songAiAvatar, songAiName, songAiTvId,
          songAiTvIdLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
