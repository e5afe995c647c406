/*
 * Binds the mk_song_item_ai_record layout, which has a ConstraintLayout root, to a background View
 * and four BAFTextViews: content, message, num and play demo. Callers inflate through either
 * inflate method or hand an inflated root to bind. bind checks the five ids in order and throws a
 * NullPointerException naming the first absent one, so a returned binding always has every field
 * set.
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

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkSongItemAiRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View songAiItemBg;

  @NonNull
  public final BAFTextView songAiItemContent;

  @NonNull
  public final BAFTextView songAiItemMessage;

  @NonNull
  public final BAFTextView songAiItemNum;

  @NonNull
  public final BAFTextView songAiItemPlayDemo;

  /**
   * Private, so bind, which checks each view first, is the only way to build an instance.
   */
  private MkSongItemAiRecordBinding(@NonNull ConstraintLayout rootView, @NonNull View songAiItemBg,
      @NonNull BAFTextView songAiItemContent, @NonNull BAFTextView songAiItemMessage,
      @NonNull BAFTextView songAiItemNum, @NonNull BAFTextView songAiItemPlayDemo) {
    this.rootView = rootView;
    this.songAiItemBg = songAiItemBg;
    this.songAiItemContent = songAiItemContent;
    this.songAiItemMessage = songAiItemMessage;
    this.songAiItemNum = songAiItemNum;
    this.songAiItemPlayDemo = songAiItemPlayDemo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form passes a null parent and false, so the result is detached and has no
   * parent layout params.
   */
  @NonNull
  public static MkSongItemAiRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkSongItemAiRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added after inflation, which throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.mk_song_item_ai_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkSongItemAiRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For a root that lacks both song_ai_item_num and song_ai_item_play_demo, the break fires at
    // song_ai_item_num, so only that id appears in the message.
    missingId: {
      id = R.id.song_ai_item_bg;
      View songAiItemBg = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemBg == null) {
        break missingId;
      }

      id = R.id.song_ai_item_content;
      BAFTextView songAiItemContent = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemContent == null) {
        break missingId;
      }

      id = R.id.song_ai_item_message;
      BAFTextView songAiItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemMessage == null) {
        break missingId;
      }

      id = R.id.song_ai_item_num;
      BAFTextView songAiItemNum = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemNum == null) {
        break missingId;
      }

      id = R.id.song_ai_item_play_demo;
      BAFTextView songAiItemPlayDemo = ViewBindings.findChildViewById(rootView, id);
      if (songAiItemPlayDemo == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException for any other root type.
      return new MkSongItemAiRecordBinding((ConstraintLayout) rootView, songAiItemBg,
          songAiItemContent, songAiItemMessage, songAiItemNum, songAiItemPlayDemo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
