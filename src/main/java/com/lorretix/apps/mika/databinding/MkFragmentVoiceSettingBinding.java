/*
 * Maps the mk_fragment_voice_setting layout onto typed fields, two of which are nested binding
 * objects for included sub-layouts. inflate creates the tree and passes its root to bind, which
 * looks up seven ids in order. For the two include ids, bind wraps the found view with the
 * matching include binding's own bind rather than storing the raw view. A missing id stops the
 * sequence and throws a NullPointerException naming it, so an instance exists only when every
 * listed id was found.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentVoiceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkVoiceSettingActionBar;

  @NonNull
  public final BAFTextView mkVoiceSettingCreateBaby;

  /**
   * A binding object rather than a view, wrapping the included layout found under
   * mk_voice_setting_state_baby.
   */
  @NonNull
  public final MkIncludeVoiceBabyListBinding mkVoiceSettingStateBaby;

  @NonNull
  public final FrameLayout mkVoiceSettingStateLayout;

  /**
   * Likewise a nested binding, built from the view found under mk_voice_setting_state_record.
   */
  @NonNull
  public final MkIncludeVoiceRecordingBinding mkVoiceSettingStateRecord;

  @NonNull
  public final StatusBar mkVoiceSettingStatusBar;

  @NonNull
  public final ImageView mkVoiceSettingTopImage;

  private MkFragmentVoiceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkVoiceSettingActionBar, @NonNull BAFTextView mkVoiceSettingCreateBaby,
      @NonNull MkIncludeVoiceBabyListBinding mkVoiceSettingStateBaby,
      @NonNull FrameLayout mkVoiceSettingStateLayout,
      @NonNull MkIncludeVoiceRecordingBinding mkVoiceSettingStateRecord,
      @NonNull StatusBar mkVoiceSettingStatusBar, @NonNull ImageView mkVoiceSettingTopImage) {
    this.rootView = rootView;
    this.mkVoiceSettingActionBar = mkVoiceSettingActionBar;
    this.mkVoiceSettingCreateBaby = mkVoiceSettingCreateBaby;
    this.mkVoiceSettingStateBaby = mkVoiceSettingStateBaby;
    this.mkVoiceSettingStateLayout = mkVoiceSettingStateLayout;
    this.mkVoiceSettingStateRecord = mkVoiceSettingStateRecord;
    this.mkVoiceSettingStatusBar = mkVoiceSettingStatusBar;
    this.mkVoiceSettingTopImage = mkVoiceSettingTopImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentVoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentVoiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached afterwards, so parent only supplies layout params
    // unless attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_voice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentVoiceSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.mk_voice_setting_action_bar;
      MikaActionBar mkVoiceSettingActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingActionBar == null) {
        break missingId;
      }

      id = R.id.mk_voice_setting_create_baby;
      BAFTextView mkVoiceSettingCreateBaby = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingCreateBaby == null) {
        break missingId;
      }

      // Looked up as a plain View because only the include's root is needed here; the nested bind
      // call resolves the typed children inside it.
      id = R.id.mk_voice_setting_state_baby;
      View mkVoiceSettingStateBaby = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingStateBaby == null) {
        break missingId;
      }
      // Runs at once, ahead of the remaining lookups; if a later id turns out missing, this nested
      // binding is simply dropped along with the rest.
      MkIncludeVoiceBabyListBinding binding_mkVoiceSettingStateBaby = MkIncludeVoiceBabyListBinding.bind(mkVoiceSettingStateBaby);

      id = R.id.mk_voice_setting_state_layout;
      FrameLayout mkVoiceSettingStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingStateLayout == null) {
        break missingId;
      }

      id = R.id.mk_voice_setting_state_record;
      View mkVoiceSettingStateRecord = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingStateRecord == null) {
        break missingId;
      }
      // Same pattern as the baby list: the raw include root becomes an
      // MkIncludeVoiceRecordingBinding before the status bar and top image are looked up.
      MkIncludeVoiceRecordingBinding binding_mkVoiceSettingStateRecord = MkIncludeVoiceRecordingBinding.bind(mkVoiceSettingStateRecord);

      id = R.id.mk_voice_setting_status_bar;
      StatusBar mkVoiceSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_voice_setting_top_image;
      ImageView mkVoiceSettingTopImage = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceSettingTopImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new MkFragmentVoiceSettingBinding((ConstraintLayout) rootView, mkVoiceSettingActionBar,
          mkVoiceSettingCreateBaby, binding_mkVoiceSettingStateBaby, mkVoiceSettingStateLayout,
          binding_mkVoiceSettingStateRecord, mkVoiceSettingStatusBar, mkVoiceSettingTopImage);
    }
    // Example: if mk_voice_setting_status_bar is absent, the five earlier lookups succeed, id is
    // left on the status bar entry, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
