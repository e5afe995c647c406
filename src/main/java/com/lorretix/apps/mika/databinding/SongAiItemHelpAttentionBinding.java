/*
 * Wraps the song_ai_item_help_attention layout, a ConstraintLayout holding two BAFTextView views
 * and one SimpleDraweeView, in an object with typed fields. inflate creates the tree and delegates
 * to bind. bind resolves content, image and title in that order. It either returns a fully
 * populated instance or throws a NullPointerException naming the first ID it could not find.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongAiItemHelpAttentionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView songAiRecordAttentionItemContent;

  /**
   * Held like any other child. This class sets no image on it and only exposes the reference.
   */
  @NonNull
  public final SimpleDraweeView songAiRecordAttentionItemImage;

  @NonNull
  public final BAFTextView songAiRecordAttentionItemTitle;

  private SongAiItemHelpAttentionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView songAiRecordAttentionItemContent,
      @NonNull SimpleDraweeView songAiRecordAttentionItemImage,
      @NonNull BAFTextView songAiRecordAttentionItemTitle) {
    this.rootView = rootView;
    this.songAiRecordAttentionItemContent = songAiRecordAttentionItemContent;
    this.songAiRecordAttentionItemImage = songAiRecordAttentionItemImage;
    this.songAiRecordAttentionItemTitle = songAiRecordAttentionItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemHelpAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemHelpAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. attachToParent true adds the
    // root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_help_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiItemHelpAttentionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it names the first missing view. For
    // example, if only the image is absent, the content view found first is dropped and the
    // message names song_ai_record_attention_item_image.
    missingId: {
      id = R.id.song_ai_record_attention_item_content;
      BAFTextView songAiRecordAttentionItemContent = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordAttentionItemContent == null) {
        break missingId;
      }

      id = R.id.song_ai_record_attention_item_image;
      SimpleDraweeView songAiRecordAttentionItemImage = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordAttentionItemImage == null) {
        break missingId;
      }

      id = R.id.song_ai_record_attention_item_title;
      BAFTextView songAiRecordAttentionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (songAiRecordAttentionItemTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The root must be a ConstraintLayout
      // for the cast to succeed.
      return new SongAiItemHelpAttentionBinding((ConstraintLayout) rootView,
          songAiRecordAttentionItemContent, songAiRecordAttentionItemImage,
          songAiRecordAttentionItemTitle);
    }
    // getResourceName converts the numeric ID into its full resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
