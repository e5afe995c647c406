/*
 * Binds the secondary settings layout, rooted in a LinearLayout, to nine typed children: an action
 * bar, a status bar, four FrameLayout rows and three TextViews. inflate creates the tree and calls
 * bind. bind checks the ids in order and either builds the binding with all nine views or throws
 * on the first one missing. It shares the action bar and status bar ids with the main settings
 * binding, but each binding searches only the root it is handed, so the two never pick up each
 * other's views.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentSettingOtherBinding implements ViewBinding {
  /**
   * Returned by getRoot; its static type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkSettingActionBar;

  @NonNull
  public final TextView mkSettingAiContent;

  @NonNull
  public final FrameLayout mkSettingAiFl;

  @NonNull
  public final TextView mkSettingDidContent;

  @NonNull
  public final FrameLayout mkSettingDidFl;

  @NonNull
  public final FrameLayout mkSettingScreenFl;

  @NonNull
  public final StatusBar mkSettingStatusBar;

  @NonNull
  public final TextView mkSettingUidContent;

  @NonNull
  public final FrameLayout mkSettingUidFl;

  @NonNull
  public static MkFragmentSettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentSettingOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the root itself, which bind requires. Any attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_setting_other, parent, false);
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

  private MkFragmentSettingOtherBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkSettingActionBar, @NonNull TextView mkSettingAiContent,
      @NonNull FrameLayout mkSettingAiFl, @NonNull TextView mkSettingDidContent,
      @NonNull FrameLayout mkSettingDidFl, @NonNull FrameLayout mkSettingScreenFl,
      @NonNull StatusBar mkSettingStatusBar, @NonNull TextView mkSettingUidContent,
      @NonNull FrameLayout mkSettingUidFl) {
    this.rootView = rootView;
    this.mkSettingActionBar = mkSettingActionBar;
    this.mkSettingAiContent = mkSettingAiContent;
    this.mkSettingAiFl = mkSettingAiFl;
    this.mkSettingDidContent = mkSettingDidContent;
    this.mkSettingDidFl = mkSettingDidFl;
    this.mkSettingScreenFl = mkSettingScreenFl;
    this.mkSettingStatusBar = mkSettingStatusBar;
    this.mkSettingUidContent = mkSettingUidContent;
    this.mkSettingUidFl = mkSettingUidFl;
  }

  @NonNull
  public static MkFragmentSettingOtherBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out with id still set to it. If both mk_setting_did_fl and
    // mk_setting_uid_fl are missing, the exception names did_fl, because it is checked first and
    // the later ids are skipped.
    missingId: {
      id = R.id.mk_setting_action_bar;
      MikaActionBar mkSettingActionBar = (MikaActionBar) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingActionBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_ai_content;
      // The cast accepts any TextView subclass. A view with this id of another type throws
      // ClassCastException rather than reaching the missing-view message.
      TextView mkSettingAiContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingAiContent == null) {
        break missingId;
      }

      id = R.id.mk_setting_ai_fl;
      FrameLayout mkSettingAiFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingAiFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_did_content;
      TextView mkSettingDidContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingDidContent == null) {
        break missingId;
      }

      id = R.id.mk_setting_did_fl;
      FrameLayout mkSettingDidFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingDidFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_screen_fl;
      FrameLayout mkSettingScreenFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingScreenFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_status_bar;
      StatusBar mkSettingStatusBar = (StatusBar) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_uid_content;
      TextView mkSettingUidContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingUidContent == null) {
        break missingId;
      }

      id = R.id.mk_setting_uid_fl;
      FrameLayout mkSettingUidFl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mkSettingUidFl == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeed. The root must be a LinearLayout for this cast.
      return new MkFragmentSettingOtherBinding((LinearLayout) rootView, mkSettingActionBar,
          mkSettingAiContent, mkSettingAiFl, mkSettingDidContent, mkSettingDidFl,
          mkSettingScreenFl, mkSettingStatusBar, mkSettingUidContent, mkSettingUidFl);
    }
    // getResourceName converts the id to its package:type/entry name for the message. The
    // exception type is NullPointerException because a required child view was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
