/*
 * Binds the privacy dialog layout: a WebView, a close ImageView, a title text view inside a
 * FrameLayout title bar, and a background ConstraintLayout. inflate loads the layout and hands its
 * root to bind, which finds the five children by id in order and fails on the first missing one.
 * The private constructor keeps them in final fields, and getRoot returns the outer FrameLayout.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkDialogFragmentLoginPrivacyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout mkLoginPrivacyBgLayout;

  @NonNull
  public final ImageView mkLoginPrivacyClose;

  @NonNull
  public final BAFTextView mkLoginPrivacyTitle;

  @NonNull
  public final FrameLayout mkLoginPrivacyTitleLayout;

  @NonNull
  public final WebView mkLoginPrivacyWebview;

  @NonNull
  public static MkDialogFragmentLoginPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps only its XML layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentLoginPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done by addView, which
    // throws a NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_login_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentLoginPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // mk_login_privacy_bg_layout is the same id resource that the emergency-call binding looks up;
    // each binding searches only under its own root, so the two results are separate views. A
    // break leaves id on the first view not found.
    missingId: {
      id = R.id.mk_login_privacy_bg_layout;
      ConstraintLayout mkLoginPrivacyBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginPrivacyBgLayout == null) {
        break missingId;
      }

      id = R.id.mk_login_privacy_close;
      ImageView mkLoginPrivacyClose = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginPrivacyClose == null) {
        break missingId;
      }

      id = R.id.mk_login_privacy_title;
      BAFTextView mkLoginPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.mk_login_privacy_title_layout;
      FrameLayout mkLoginPrivacyTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginPrivacyTitleLayout == null) {
        break missingId;
      }

      id = R.id.mk_login_privacy_webview;
      WebView mkLoginPrivacyWebview = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginPrivacyWebview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException after all five lookups have succeeded.
      return new MkDialogFragmentLoginPrivacyBinding((FrameLayout) rootView,
          mkLoginPrivacyBgLayout, mkLoginPrivacyClose, mkLoginPrivacyTitle,
          mkLoginPrivacyTitleLayout, mkLoginPrivacyWebview);
    }
    // The message names the full resource of the single id where the lookup stopped, so it reports
    // only the first of several missing views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private MkDialogFragmentLoginPrivacyBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout mkLoginPrivacyBgLayout, @NonNull ImageView mkLoginPrivacyClose,
      @NonNull BAFTextView mkLoginPrivacyTitle, @NonNull FrameLayout mkLoginPrivacyTitleLayout,
      @NonNull WebView mkLoginPrivacyWebview) {
    this.rootView = rootView;
    this.mkLoginPrivacyBgLayout = mkLoginPrivacyBgLayout;
    this.mkLoginPrivacyClose = mkLoginPrivacyClose;
    this.mkLoginPrivacyTitle = mkLoginPrivacyTitle;
    this.mkLoginPrivacyTitleLayout = mkLoginPrivacyTitleLayout;
    this.mkLoginPrivacyWebview = mkLoginPrivacyWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
