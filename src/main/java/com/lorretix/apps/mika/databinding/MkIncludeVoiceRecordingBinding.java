/*
 * Gives typed access to the views of the voice-recording layout, so callers do not have to look
 * each one up. Both inflate methods inflate R.layout.mk_include_voice_recording and end in bind,
 * and callers with an already inflated root call bind directly. bind looks up twelve child views
 * by ID in a fixed order and calls the private constructor only when every lookup succeeds, so
 * each public field of a built instance is non-null. One missing view stops the whole binding with
 * an exception that names its ID.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.videoplayer.widget.BafAudioWaveView;

public final class MkIncludeVoiceRecordingBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout only after all twelve child lookups succeed, so a root
   * of another type fails at that point with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mkVoiceFinishContent;

  @NonNull
  public final BAFTextView mkVoiceFinishDone;

  /**
   * A ConstraintLayout Group, whose visibility is applied to the views it references in the layout
   * rather than only to itself.
   */
  @NonNull
  public final Group mkVoiceFinishGroup;

  @NonNull
  public final BAFTextView mkVoiceFinishTitle;

  @NonNull
  public final ImageView mkVoiceRecordingBack;

  @NonNull
  public final BAFTextView mkVoiceRecordingContent;

  @NonNull
  public final TextView mkVoiceRecordingFollow;

  @NonNull
  public final Group mkVoiceRecordingGroup;

  @NonNull
  public final BAFTextView mkVoiceRecordingListen;

  @NonNull
  public final LinearLayout mkVoiceRecordingStart;

  @NonNull
  public final BafAudioWaveView mkVoiceRecordingStartAnim;

  @NonNull
  public final BAFTextView mkVoiceRecordingStartText;

  /**
   * Private and only stores references, so bind is the only way to create an instance, and it
   * passes only views it has found.
   */
  private MkIncludeVoiceRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mkVoiceFinishContent, @NonNull BAFTextView mkVoiceFinishDone,
      @NonNull Group mkVoiceFinishGroup, @NonNull BAFTextView mkVoiceFinishTitle,
      @NonNull ImageView mkVoiceRecordingBack, @NonNull BAFTextView mkVoiceRecordingContent,
      @NonNull TextView mkVoiceRecordingFollow, @NonNull Group mkVoiceRecordingGroup,
      @NonNull BAFTextView mkVoiceRecordingListen, @NonNull LinearLayout mkVoiceRecordingStart,
      @NonNull BafAudioWaveView mkVoiceRecordingStartAnim,
      @NonNull BAFTextView mkVoiceRecordingStartText) {
    this.rootView = rootView;
    this.mkVoiceFinishContent = mkVoiceFinishContent;
    this.mkVoiceFinishDone = mkVoiceFinishDone;
    this.mkVoiceFinishGroup = mkVoiceFinishGroup;
    this.mkVoiceFinishTitle = mkVoiceFinishTitle;
    this.mkVoiceRecordingBack = mkVoiceRecordingBack;
    this.mkVoiceRecordingContent = mkVoiceRecordingContent;
    this.mkVoiceRecordingFollow = mkVoiceRecordingFollow;
    this.mkVoiceRecordingGroup = mkVoiceRecordingGroup;
    this.mkVoiceRecordingListen = mkVoiceRecordingListen;
    this.mkVoiceRecordingStart = mkVoiceRecordingStart;
    this.mkVoiceRecordingStartAnim = mkVoiceRecordingStartAnim;
    this.mkVoiceRecordingStartText = mkVoiceRecordingStartText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkIncludeVoiceRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and the root is
    // left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkIncludeVoiceRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root rather than the
    // parent, which is what bind needs. Passing parent still lets the inflater build layout params
    // that suit it.
    View root = inflater.inflate(R.layout.mk_include_voice_recording, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkIncludeVoiceRecordingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each lookup stores its ID in id before it searches, so a break leaves id holding the ID that
    // was not found. For example, if the back image is missing, the four lookups before it pass
    // and id is R.id.mk_voice_recording_back at the throw.
    missingId: {
      id = R.id.mk_voice_finish_content;
      // findChildViewById searches the root's descendants, not the root itself, and gives null
      // when no view has the ID.
      TextView mkVoiceFinishContent = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceFinishContent == null) {
        break missingId;
      }

      id = R.id.mk_voice_finish_done;
      BAFTextView mkVoiceFinishDone = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceFinishDone == null) {
        break missingId;
      }

      id = R.id.mk_voice_finish_group;
      Group mkVoiceFinishGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceFinishGroup == null) {
        break missingId;
      }

      id = R.id.mk_voice_finish_title;
      BAFTextView mkVoiceFinishTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceFinishTitle == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_back;
      ImageView mkVoiceRecordingBack = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingBack == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_content;
      BAFTextView mkVoiceRecordingContent = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingContent == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_follow;
      TextView mkVoiceRecordingFollow = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingFollow == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_group;
      Group mkVoiceRecordingGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingGroup == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_listen;
      BAFTextView mkVoiceRecordingListen = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingListen == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_start;
      LinearLayout mkVoiceRecordingStart = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingStart == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_start_anim;
      BafAudioWaveView mkVoiceRecordingStartAnim = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingStartAnim == null) {
        break missingId;
      }

      id = R.id.mk_voice_recording_start_text;
      BAFTextView mkVoiceRecordingStartText = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceRecordingStartText == null) {
        break missingId;
      }

      return new MkIncludeVoiceRecordingBinding((ConstraintLayout) rootView, mkVoiceFinishContent,
          mkVoiceFinishDone, mkVoiceFinishGroup, mkVoiceFinishTitle, mkVoiceRecordingBack,
          mkVoiceRecordingContent, mkVoiceRecordingFollow, mkVoiceRecordingGroup,
          mkVoiceRecordingListen, mkVoiceRecordingStart, mkVoiceRecordingStartAnim,
          mkVoiceRecordingStartText);
    }
    // Converts the numeric ID into its resource name, so the message names the missing view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, which keeps its @NonNull promise to callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
