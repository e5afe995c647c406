/*
 * Binds the song_ai_item_identify_other layout, a FrameLayout root with one BAFTextView title, to
 * a typed field. inflate creates the tree and passes it to bind. bind checks for that single child
 * and either returns the binding or throws a NullPointerException with the ID's resource name.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class SongAiItemIdentifyOtherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BAFTextView songAiRecordAttentionItemTitle;

  private SongAiItemIdentifyOtherBinding(@NonNull FrameLayout rootView,
      @NonNull BAFTextView songAiRecordAttentionItemTitle) {
    this.rootView = rootView;
    this.songAiRecordAttentionItemTitle = songAiRecordAttentionItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemIdentifyOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemIdentifyOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. attachToParent true adds the
    // root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_identify_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiItemIdentifyOtherBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block. The missing-view case is handled inline, with
    // the title ID's resource name in the message.
    int id = R.id.song_ai_record_attention_item_title;
    BAFTextView songAiRecordAttentionItemTitle = ViewBindings.findChildViewById(rootView, id);
    if (songAiRecordAttentionItemTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a FrameLayout, otherwise ClassCastException is
    // thrown.
    return new SongAiItemIdentifyOtherBinding((FrameLayout) rootView, songAiRecordAttentionItemTitle);
  }
}
