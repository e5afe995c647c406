/*
 * Binds the song_ai_item_identify_mother_father layout, a LinearLayout root with an avatar
 * SimpleDraweeView and a BAFTextView title, to typed fields. inflate creates the tree and hands it
 * to bind. bind looks up the avatar first and then the title, and throws a NullPointerException
 * naming whichever ID is absent first.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongAiItemIdentifyMotherFatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView songAiIdentifyItemAvatar;

  /**
   * Resolved through the same ID constant, song_ai_record_attention_item_title, that the
   * help-attention and identify-other bindings use for their titles.
   */
  @NonNull
  public final BAFTextView songAiRecordAttentionItemTitle;

  private SongAiItemIdentifyMotherFatherBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView songAiIdentifyItemAvatar,
      @NonNull BAFTextView songAiRecordAttentionItemTitle) {
    this.rootView = rootView;
    this.songAiIdentifyItemAvatar = songAiIdentifyItemAvatar;
    this.songAiRecordAttentionItemTitle = songAiRecordAttentionItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemIdentifyMotherFatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemIdentifyMotherFatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. The root is added to it below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_identify_mother_father, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiItemIdentifyMotherFatherBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report exactly which of the two
    // views was missing.
    missingId: {
      id = R.id.song_ai_identify_item_avatar;
      SimpleDraweeView songAiIdentifyItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (songAiIdentifyItemAvatar == null) {
        break missingId;
      }

      id = R.id.song_ai_record_attention_item_title;
      BAFTextView songAiRecordAttentionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordAttentionItemTitle == null) {
        break missingId;
      }

      return new SongAiItemIdentifyMotherFatherBinding((LinearLayout) rootView,
          songAiIdentifyItemAvatar, songAiRecordAttentionItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
