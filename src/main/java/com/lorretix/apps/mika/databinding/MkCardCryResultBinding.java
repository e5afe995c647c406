/*
 * Gives typed access to the fifteen views of the cry result card. It uses the same flow as the
 * other card binding: inflate attaches the layout's views directly to a required parent, then bind
 * searches that parent and becomes the only place a binding is built. bind checks each id in turn
 * and stops at the first absent view, so callers either receive every field non-null or get a
 * NullPointerException naming one missing id. The fields are fixed at construction and never
 * change.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkCardCryResultBinding implements ViewBinding {
  /**
   * Holds the container the lookups searched; after inflate it is the caller's parent, so getRoot
   * does not return a card-specific root view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BAFTextView mkCryResultAccurate;

  @NonNull
  public final BAFTextView mkCryResultAccurateNo;

  @NonNull
  public final BAFTextView mkCryResultButton;

  /**
   * Typed as a plain View because only generic View behavior is needed from it here.
   */
  @NonNull
  public final View mkCryResultCardBg;

  /**
   * Unlike the three numbered icons, this one is a Fresco SimpleDraweeView, so it is loaded
   * through Fresco's image pipeline instead of being set directly as an ImageView drawable.
   */
  @NonNull
  public final SimpleDraweeView mkCryResultCardIcon;

  @NonNull
  public final ImageView mkCryResultCardIcon1;

  @NonNull
  public final ImageView mkCryResultCardIcon2;

  @NonNull
  public final ImageView mkCryResultCardIcon3;

  @NonNull
  public final BAFTextView mkCryResultCardTitle1;

  @NonNull
  public final BAFTextView mkCryResultCardTitle2;

  @NonNull
  public final BAFTextView mkCryResultCardTitle3;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to all of the views it
   * references, so toggling this one shows or hides several result views at once.
   */
  @NonNull
  public final Group mkCryResultGroup;

  @NonNull
  public final BAFTextView mkCryResultLabel1;

  @NonNull
  public final BAFTextView mkCryResultLabel2;

  @NonNull
  public final BAFTextView mkCryResultLabel3;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found
   * first.
   */
  private MkCardCryResultBinding(@NonNull View rootView, @NonNull BAFTextView mkCryResultAccurate,
      @NonNull BAFTextView mkCryResultAccurateNo, @NonNull BAFTextView mkCryResultButton,
      @NonNull View mkCryResultCardBg, @NonNull SimpleDraweeView mkCryResultCardIcon,
      @NonNull ImageView mkCryResultCardIcon1, @NonNull ImageView mkCryResultCardIcon2,
      @NonNull ImageView mkCryResultCardIcon3, @NonNull BAFTextView mkCryResultCardTitle1,
      @NonNull BAFTextView mkCryResultCardTitle2, @NonNull BAFTextView mkCryResultCardTitle3,
      @NonNull Group mkCryResultGroup, @NonNull BAFTextView mkCryResultLabel1,
      @NonNull BAFTextView mkCryResultLabel2, @NonNull BAFTextView mkCryResultLabel3) {
    this.rootView = rootView;
    this.mkCryResultAccurate = mkCryResultAccurate;
    this.mkCryResultAccurateNo = mkCryResultAccurateNo;
    this.mkCryResultButton = mkCryResultButton;
    this.mkCryResultCardBg = mkCryResultCardBg;
    this.mkCryResultCardIcon = mkCryResultCardIcon;
    this.mkCryResultCardIcon1 = mkCryResultCardIcon1;
    this.mkCryResultCardIcon2 = mkCryResultCardIcon2;
    this.mkCryResultCardIcon3 = mkCryResultCardIcon3;
    this.mkCryResultCardTitle1 = mkCryResultCardTitle1;
    this.mkCryResultCardTitle2 = mkCryResultCardTitle2;
    this.mkCryResultCardTitle3 = mkCryResultCardTitle3;
    this.mkCryResultGroup = mkCryResultGroup;
    this.mkCryResultLabel1 = mkCryResultLabel1;
    this.mkCryResultLabel2 = mkCryResultLabel2;
    this.mkCryResultLabel3 = mkCryResultLabel3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCardCryResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime, since the annotation alone does not stop one and the views
    // must have a container to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the views to parent, so bind
    // receives parent.
    inflater.inflate(R.layout.mk_card_cry_result, parent);
    return bind(parent);
  }

  @NonNull
  public static MkCardCryResultBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that the throwing code after it knows which lookup failed.
    int id;
    missingId: {
      id = R.id.mk_cry_result_accurate;
      // findChildViewById is generic, so if a view with this id exists but is not a BAFTextView,
      // the assignment fails with a ClassCastException instead of reaching the null check.
      BAFTextView mkCryResultAccurate = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultAccurate == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_accurate_no;
      BAFTextView mkCryResultAccurateNo = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultAccurateNo == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_button;
      BAFTextView mkCryResultButton = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultButton == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_bg;
      View mkCryResultCardBg = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardBg == null) {
        break missingId;
      }

      // The order of these steps sets which id gets reported: if both card_icon_2 and label_3 are
      // absent, the break after card_icon_2 happens first and label_3 is never looked up.
      id = R.id.mk_cry_result_card_icon;
      SimpleDraweeView mkCryResultCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardIcon == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_icon_1;
      ImageView mkCryResultCardIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardIcon1 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_icon_2;
      ImageView mkCryResultCardIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardIcon2 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_icon_3;
      ImageView mkCryResultCardIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardIcon3 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_title_1;
      BAFTextView mkCryResultCardTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardTitle1 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_title_2;
      BAFTextView mkCryResultCardTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardTitle2 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_card_title_3;
      BAFTextView mkCryResultCardTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultCardTitle3 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_group;
      Group mkCryResultGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultGroup == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_label_1;
      BAFTextView mkCryResultLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultLabel1 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_label_2;
      BAFTextView mkCryResultLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultLabel2 == null) {
        break missingId;
      }

      id = R.id.mk_cry_result_label_3;
      BAFTextView mkCryResultLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (mkCryResultLabel3 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, so no field of the new binding is null.
      return new MkCardCryResultBinding(rootView, mkCryResultAccurate, mkCryResultAccurateNo,
          mkCryResultButton, mkCryResultCardBg, mkCryResultCardIcon, mkCryResultCardIcon1,
          mkCryResultCardIcon2, mkCryResultCardIcon3, mkCryResultCardTitle1, mkCryResultCardTitle2,
          mkCryResultCardTitle3, mkCryResultGroup, mkCryResultLabel1, mkCryResultLabel2,
          mkCryResultLabel3);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the crash message
    // names the view as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
