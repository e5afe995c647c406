/*
 * Binds the views of the mk_fragment_record_big_image layout to typed final fields. Both inflate
 * overloads end in bind, which looks up seven required children under the root. Only when all
 * seven are found does bind build the binding through the private constructor; bind may also be
 * called on a view inflated elsewhere. A missing child ends in a NullPointerException that names
 * its id, rather than in a binding with null fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentRecordBigImageBinding implements ViewBinding {
  /**
   * Exposed through getRoot and typed ConstraintLayout because bind casts the incoming root to
   * that class when it constructs the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkBigImageAction;

  /**
   * Typed as plain View, so whatever view class carries mk_big_image_action_bg satisfies the
   * lookup.
   */
  @NonNull
  public final View mkBigImageActionBg;

  @NonNull
  public final BAFTextView mkBigImageDay;

  @NonNull
  public final BAFTextView mkBigImageNum;

  @NonNull
  public final StatusBar mkBigImageStatus;

  @NonNull
  public final ConstraintLayout mkBigImageTopView;

  @NonNull
  public final ViewPager2 mkBigImageViewPager;

  /**
   * Reached only from bind, once each of the seven lookups has returned a view.
   */
  private MkFragmentRecordBigImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkBigImageAction, @NonNull View mkBigImageActionBg,
      @NonNull BAFTextView mkBigImageDay, @NonNull BAFTextView mkBigImageNum,
      @NonNull StatusBar mkBigImageStatus, @NonNull ConstraintLayout mkBigImageTopView,
      @NonNull ViewPager2 mkBigImageViewPager) {
    this.rootView = rootView;
    this.mkBigImageAction = mkBigImageAction;
    this.mkBigImageActionBg = mkBigImageActionBg;
    this.mkBigImageDay = mkBigImageDay;
    this.mkBigImageNum = mkBigImageNum;
    this.mkBigImageStatus = mkBigImageStatus;
    this.mkBigImageTopView = mkBigImageTopView;
    this.mkBigImageViewPager = mkBigImageViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no layout params for the root, so they come from
   * whatever container the caller later adds getRoot() to.
   */
  @NonNull
  public static MkFragmentRecordBigImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentRecordBigImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root itself even when a parent
    // is given; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.mk_fragment_record_big_image, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentRecordBigImageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.mk_big_image_action;
      // The lookup result is cast to the declared type at this assignment, so a view that carries
      // this id but is of another class throws ClassCastException instead of breaking out.
      MikaActionBar mkBigImageAction = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageAction == null) {
        break missingId;
      }

      id = R.id.mk_big_image_action_bg;
      View mkBigImageActionBg = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageActionBg == null) {
        break missingId;
      }

      id = R.id.mk_big_image_day;
      BAFTextView mkBigImageDay = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageDay == null) {
        break missingId;
      }

      id = R.id.mk_big_image_num;
      BAFTextView mkBigImageNum = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageNum == null) {
        break missingId;
      }

      id = R.id.mk_big_image_status;
      StatusBar mkBigImageStatus = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageStatus == null) {
        break missingId;
      }

      id = R.id.mk_big_image_top_view;
      ConstraintLayout mkBigImageTopView = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageTopView == null) {
        break missingId;
      }

      id = R.id.mk_big_image_view_pager;
      ViewPager2 mkBigImageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mkBigImageViewPager == null) {
        break missingId;
      }

      return new MkFragmentRecordBigImageBinding((ConstraintLayout) rootView, mkBigImageAction,
          mkBigImageActionBg, mkBigImageDay, mkBigImageNum, mkBigImageStatus, mkBigImageTopView,
          mkBigImageViewPager);
    }
    // Each failed lookup breaks out at once, so only the first missing view in this order is
    // reported: with both day and num absent, the message names mk_big_image_day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
