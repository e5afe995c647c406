/*
 * Binds the mk_fragment_gear_device_call layout to seventeen public view fields. These cover the
 * action and status bars, the capture and switch controls, the call time row, a preview
 * placeholder and a video container. The inflate overloads build the tree and hand it to bind.
 * bind looks up the children in a fixed order and either constructs the binding or throws with the
 * resource name of the first child it cannot find. One of the seventeen fields,
 * mkGearCallRootLayout, is the root itself, so it and getRoot return the same object.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentGearDeviceCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkGearCallActionLayout;

  @NonNull
  public final ImageView mkGearCallCaptureIcon;

  @NonNull
  public final LinearLayout mkGearCallCaptureLayout;

  @NonNull
  public final BAFTextView mkGearCallCaptureText;

  @NonNull
  public final CardView mkGearCallCardLayout;

  @NonNull
  public final BAFTextView mkGearCallDisconnectButton;

  @NonNull
  public final ImageView mkGearCallNoPreview;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and rootView are
   * always the same instance.
   */
  @NonNull
  public final ConstraintLayout mkGearCallRootLayout;

  @NonNull
  public final StatusBar mkGearCallStatusBar;

  @NonNull
  public final ImageView mkGearCallSwitchIcon;

  @NonNull
  public final LinearLayout mkGearCallSwitchLayout;

  @NonNull
  public final TextView mkGearCallSwitchText;

  @NonNull
  public final TextView mkGearCallTimeDate;

  @NonNull
  public final Chronometer mkGearCallTimeDuration;

  @NonNull
  public final LinearLayout mkGearCallTimeLayout;

  /**
   * Declared as a plain View, so bind accepts any view class that carries this id, but callers get
   * no type-specific methods without casting.
   */
  @NonNull
  public final View mkGearCallTimeState;

  @NonNull
  public final FrameLayout mkGearCallVideoContainer;

  /**
   * Private, so instances come only from bind, after all sixteen id lookups have succeeded.
   */
  private MkFragmentGearDeviceCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkGearCallActionLayout, @NonNull ImageView mkGearCallCaptureIcon,
      @NonNull LinearLayout mkGearCallCaptureLayout, @NonNull BAFTextView mkGearCallCaptureText,
      @NonNull CardView mkGearCallCardLayout, @NonNull BAFTextView mkGearCallDisconnectButton,
      @NonNull ImageView mkGearCallNoPreview, @NonNull ConstraintLayout mkGearCallRootLayout,
      @NonNull StatusBar mkGearCallStatusBar, @NonNull ImageView mkGearCallSwitchIcon,
      @NonNull LinearLayout mkGearCallSwitchLayout, @NonNull TextView mkGearCallSwitchText,
      @NonNull TextView mkGearCallTimeDate, @NonNull Chronometer mkGearCallTimeDuration,
      @NonNull LinearLayout mkGearCallTimeLayout, @NonNull View mkGearCallTimeState,
      @NonNull FrameLayout mkGearCallVideoContainer) {
    this.rootView = rootView;
    this.mkGearCallActionLayout = mkGearCallActionLayout;
    this.mkGearCallCaptureIcon = mkGearCallCaptureIcon;
    this.mkGearCallCaptureLayout = mkGearCallCaptureLayout;
    this.mkGearCallCaptureText = mkGearCallCaptureText;
    this.mkGearCallCardLayout = mkGearCallCardLayout;
    this.mkGearCallDisconnectButton = mkGearCallDisconnectButton;
    this.mkGearCallNoPreview = mkGearCallNoPreview;
    this.mkGearCallRootLayout = mkGearCallRootLayout;
    this.mkGearCallStatusBar = mkGearCallStatusBar;
    this.mkGearCallSwitchIcon = mkGearCallSwitchIcon;
    this.mkGearCallSwitchLayout = mkGearCallSwitchLayout;
    this.mkGearCallSwitchText = mkGearCallSwitchText;
    this.mkGearCallTimeDate = mkGearCallTimeDate;
    this.mkGearCallTimeDuration = mkGearCallTimeDuration;
    this.mkGearCallTimeLayout = mkGearCallTimeLayout;
    this.mkGearCallTimeState = mkGearCallTimeState;
    this.mkGearCallVideoContainer = mkGearCallVideoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentGearDeviceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and parent-dependent layout attributes on it are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentGearDeviceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so that the inflater returns the layout's own root for bind
    // instead of the parent. If attachToParent is true with a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.mk_fragment_gear_device_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentGearDeviceCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each search, so a break leaves it naming the view that was missing. For
    // example, if the status bar is absent, the seven lookups before it succeed and id holds
    // R.id.mk_gear_call_status_bar when control reaches the exception below.
    missingId: {
      id = R.id.mk_gear_call_action_layout;
      MikaActionBar mkGearCallActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallActionLayout == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_capture_icon;
      ImageView mkGearCallCaptureIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallCaptureIcon == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_capture_layout;
      LinearLayout mkGearCallCaptureLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallCaptureLayout == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_capture_text;
      BAFTextView mkGearCallCaptureText = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallCaptureText == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_card_layout;
      CardView mkGearCallCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallCardLayout == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_disconnect_button;
      BAFTextView mkGearCallDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallDisconnectButton == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_no_preview;
      ImageView mkGearCallNoPreview = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallNoPreview == null) {
        break missingId;
      }

      // The root is cast here, between the preview and status bar lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException before the remaining nine children
      // are checked, and never reaches the missing-view message.
      ConstraintLayout mkGearCallRootLayout = (ConstraintLayout) rootView;

      id = R.id.mk_gear_call_status_bar;
      StatusBar mkGearCallStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_switch_icon;
      ImageView mkGearCallSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallSwitchIcon == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_switch_layout;
      LinearLayout mkGearCallSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallSwitchLayout == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_switch_text;
      TextView mkGearCallSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallSwitchText == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_time_date;
      TextView mkGearCallTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallTimeDate == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_time_duration;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but of another class throws ClassCastException rather than counting as
      // missing; the same holds for every typed lookup in this method.
      Chronometer mkGearCallTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallTimeDuration == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_time_layout;
      LinearLayout mkGearCallTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallTimeLayout == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_time_state;
      View mkGearCallTimeState = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallTimeState == null) {
        break missingId;
      }

      id = R.id.mk_gear_call_video_container;
      FrameLayout mkGearCallVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (mkGearCallVideoContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mkGearCallRootLayout, matching the
      // two constructor parameters that must refer to the same view.
      return new MkFragmentGearDeviceCallBinding((ConstraintLayout) rootView,
          mkGearCallActionLayout, mkGearCallCaptureIcon, mkGearCallCaptureLayout,
          mkGearCallCaptureText, mkGearCallCardLayout, mkGearCallDisconnectButton,
          mkGearCallNoPreview, mkGearCallRootLayout, mkGearCallStatusBar, mkGearCallSwitchIcon,
          mkGearCallSwitchLayout, mkGearCallSwitchText, mkGearCallTimeDate, mkGearCallTimeDuration,
          mkGearCallTimeLayout, mkGearCallTimeState, mkGearCallVideoContainer);
    }
    // getResourceName gives the full package:type/entry form, so the message names the view even
    // though only its numeric id was kept. It can throw Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
