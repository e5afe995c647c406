/*
 * Binds the mk_fragment_cry_translator layout and exposes a ConstraintLayout root plus an action
 * bar, a plain View and a status bar found by ID. inflate produces the tree and optionally
 * attaches it to a parent. bind then checks the three children in order. It either builds the
 * binding or throws a NullPointerException naming the first ID not found.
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

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentCryTranslatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkCryTranslatorActionLayout;

  /**
   * Declared as a plain View, so a view of any class with this ID satisfies the lookup; only View
   * methods are available without a cast.
   */
  @NonNull
  public final View mkCryTranslatorCardBg;

  @NonNull
  public final StatusBar mkCryTranslatorStatusBar;

  private MkFragmentCryTranslatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkCryTranslatorActionLayout, @NonNull View mkCryTranslatorCardBg,
      @NonNull StatusBar mkCryTranslatorStatusBar) {
    this.rootView = rootView;
    this.mkCryTranslatorActionLayout = mkCryTranslatorActionLayout;
    this.mkCryTranslatorCardBg = mkCryTranslatorCardBg;
    this.mkCryTranslatorStatusBar = mkCryTranslatorStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentCryTranslatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentCryTranslatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind must receive the inflated root rather than the parent, which is why attachToRoot is
    // false and attaching is done by addView below.
    View root = inflater.inflate(R.layout.mk_fragment_cry_translator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentCryTranslatorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID first, so the error path below can report which of the three views
    // was absent.
    missingId: {
      id = R.id.mk_cry_translator_action_layout;
      MikaActionBar mkCryTranslatorActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkCryTranslatorActionLayout == null) {
        break missingId;
      }

      id = R.id.mk_cry_translator_card_bg;
      // Unlike the typed lookups, this assignment cannot fail with ClassCastException, since every
      // view is a View.
      View mkCryTranslatorCardBg = ViewBindings.findChildViewById(rootView, id);
      if (mkCryTranslatorCardBg == null) {
        break missingId;
      }

      id = R.id.mk_cry_translator_status_bar;
      StatusBar mkCryTranslatorStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkCryTranslatorStatusBar == null) {
        break missingId;
      }

      return new MkFragmentCryTranslatorBinding((ConstraintLayout) rootView,
          mkCryTranslatorActionLayout, mkCryTranslatorCardBg, mkCryTranslatorStatusBar);
    }
    // With mk_cry_translator_card_bg missing, the action bar check passes, id holds the card ID,
    // and the status bar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
