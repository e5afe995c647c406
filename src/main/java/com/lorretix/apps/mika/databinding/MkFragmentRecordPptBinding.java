/*
 * Binds the mk_fragment_record_ppt layout, whose root is a MotionLayout, to typed final fields.
 * The inflate overloads inflate the layout and pass its root to bind. bind finds nine required
 * children by id, takes the root itself as mkMotionLayout, and builds the binding through the
 * private constructor; it can also be called on a view inflated elsewhere. A missing child or a
 * root of the wrong type stops bind with an exception.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentRecordPptBinding implements ViewBinding {
  /**
   * Same object as mkMotionLayout, since bind assigns both from the one rootView; getRoot and that
   * public field are interchangeable.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final SimpleDraweeView mkMainPhoto1;

  @NonNull
  public final SimpleDraweeView mkMainPhoto2;

  /**
   * Not looked up by id, so it can never be the view reported as missing.
   */
  @NonNull
  public final MotionLayout mkMotionLayout;

  @NonNull
  public final MikaActionBar mkPptActionBg;

  @NonNull
  public final StatusBar mkPptStatus;

  @NonNull
  public final BAFTextView mkPptTime;

  @NonNull
  public final BAFTextView mkPptTitle;

  @NonNull
  public final ConstraintLayout mkTopBar;

  @NonNull
  public final FrameLayout mkTopBarContainer;

  @NonNull
  public final View mkView;

  /**
   * Reached only from bind after every lookup succeeds, so all ten views passed alongside the root
   * are non-null.
   */
  private MkFragmentRecordPptBinding(@NonNull MotionLayout rootView,
      @NonNull SimpleDraweeView mkMainPhoto1, @NonNull SimpleDraweeView mkMainPhoto2,
      @NonNull MotionLayout mkMotionLayout, @NonNull MikaActionBar mkPptActionBg,
      @NonNull StatusBar mkPptStatus, @NonNull BAFTextView mkPptTime,
      @NonNull BAFTextView mkPptTitle, @NonNull ConstraintLayout mkTopBar,
      @NonNull FrameLayout mkTopBarContainer, @NonNull View mkView) {
    this.rootView = rootView;
    this.mkMainPhoto1 = mkMainPhoto1;
    this.mkMainPhoto2 = mkMainPhoto2;
    this.mkMotionLayout = mkMotionLayout;
    this.mkPptActionBg = mkPptActionBg;
    this.mkPptStatus = mkPptStatus;
    this.mkPptTime = mkPptTime;
    this.mkPptTitle = mkPptTitle;
    this.mkTopBar = mkTopBar;
    this.mkTopBarContainer = mkTopBarContainer;
    this.mkView = mkView;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentRecordPptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentRecordPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the MotionLayout root itself instead of parent, which
    // bind must receive in order to cast it.
    View root = inflater.inflate(R.layout.mk_fragment_record_ppt, parent, false);
    // A true attachToParent requires a non-null parent; the add happens before bind, so a bind
    // failure leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentRecordPptBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.mk_main_photo_1;
      SimpleDraweeView mkMainPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (mkMainPhoto1 == null) {
        break missingId;
      }

      id = R.id.mk_main_photo_2;
      SimpleDraweeView mkMainPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (mkMainPhoto2 == null) {
        break missingId;
      }

      // The cast sits between lookups. If both photos are present but the root is not a
      // MotionLayout, bind throws ClassCastException here. If mk_main_photo_1 is absent, the
      // missing-id NullPointerException comes first, because that lookup runs earlier.
      MotionLayout mkMotionLayout = (MotionLayout) rootView;

      id = R.id.mk_ppt_action_bg;
      MikaActionBar mkPptActionBg = ViewBindings.findChildViewById(rootView, id);
      if (mkPptActionBg == null) {
        break missingId;
      }

      id = R.id.mk_ppt_status;
      StatusBar mkPptStatus = ViewBindings.findChildViewById(rootView, id);
      if (mkPptStatus == null) {
        break missingId;
      }

      id = R.id.mk_ppt_time;
      BAFTextView mkPptTime = ViewBindings.findChildViewById(rootView, id);
      if (mkPptTime == null) {
        break missingId;
      }

      id = R.id.mk_ppt_title;
      BAFTextView mkPptTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkPptTitle == null) {
        break missingId;
      }

      id = R.id.mk_top_bar;
      ConstraintLayout mkTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mkTopBar == null) {
        break missingId;
      }

      id = R.id.mk_top_bar_container;
      FrameLayout mkTopBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (mkTopBarContainer == null) {
        break missingId;
      }

      id = R.id.mk_view;
      // Declared as plain View, so any view class with id mk_view satisfies the lookup.
      View mkView = ViewBindings.findChildViewById(rootView, id);
      if (mkView == null) {
        break missingId;
      }

      return new MkFragmentRecordPptBinding((MotionLayout) rootView, mkMainPhoto1, mkMainPhoto2,
          mkMotionLayout, mkPptActionBg, mkPptStatus, mkPptTime, mkPptTitle, mkTopBar,
          mkTopBarContainer, mkView);
    }
    // Only ids searched with findChildViewById can reach this message; the root-derived
    // mkMotionLayout never does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
