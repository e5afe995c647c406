/*
 * Wraps the song_ai_item_pre_attention layout: a LinearLayout root holding a Fresco
 * SimpleDraweeView image and a title text. Both inflate overloads produce the root view and pass
 * it to bind. bind resolves the image and then the title, and returns a binding only when both are
 * present; otherwise it throws a NullPointerException that names the missing id.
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

/**
 * getRoot returns a LinearLayout here rather than a ConstraintLayout, so code that treats the root
 * as a specific layout type must match this layout's top element.
 */
public final class SongAiItemPreAttentionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView songAiRecordAttentionItemImage;

  @NonNull
  public final BAFTextView songAiRecordAttentionItemTitle;

  @NonNull
  public static SongAiItemPreAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemPreAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. The parent, if one is given, only shapes the
    // root's layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.song_ai_item_pre_attention, parent, false);
    // When this flag is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private SongAiItemPreAttentionBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView songAiRecordAttentionItemImage,
      @NonNull BAFTextView songAiRecordAttentionItemTitle) {
    this.rootView = rootView;
    this.songAiRecordAttentionItemImage = songAiRecordAttentionItemImage;
    this.songAiRecordAttentionItemTitle = songAiRecordAttentionItemTitle;
  }

  @NonNull
  public static SongAiItemPreAttentionBinding bind(@NonNull View rootView) {
    // id holds the first missing child's id when breaking out to the error below.
    int id;
    missingId: {
      // The image is checked first. If it is missing, the title is never looked up, and the error
      // names song_ai_record_attention_item_image even if the title is missing too.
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

      // The LinearLayout cast assumes the top element of the layout is a LinearLayout or a
      // subclass of it; any other class throws ClassCastException.
      return new SongAiItemPreAttentionBinding((LinearLayout) rootView, songAiRecordAttentionItemImage,
          songAiRecordAttentionItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
