/*
 * Binds the views of the mk_record_item_photo_item layout to typed final fields: a constraint
 * Group, a mask View, a SimpleDraweeView photo, a play ImageView and two BAFTextViews. Both
 * inflate methods end in bind. bind looks up the six ids in a fixed order and builds the binding
 * only when all of them are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkRecordItemPhotoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; it references other views in the layout so
   * that, for example, their visibility can be set together.
   */
  @NonNull
  public final Group mkRecordGroup;

  @NonNull
  public final View mkRecordIvMask;

  @NonNull
  public final SimpleDraweeView mkRecordIvPhoto;

  @NonNull
  public final ImageView mkRecordIvPlay;

  @NonNull
  public final BAFTextView mkRecordTvAdd;

  @NonNull
  public final BAFTextView mkRecordTvNum;

  /**
   * Called only from bind, once all six views are known to be non-null.
   */
  private MkRecordItemPhotoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group mkRecordGroup, @NonNull View mkRecordIvMask,
      @NonNull SimpleDraweeView mkRecordIvPhoto, @NonNull ImageView mkRecordIvPlay,
      @NonNull BAFTextView mkRecordTvAdd, @NonNull BAFTextView mkRecordTvNum) {
    this.rootView = rootView;
    this.mkRecordGroup = mkRecordGroup;
    this.mkRecordIvMask = mkRecordIvMask;
    this.mkRecordIvPhoto = mkRecordIvPhoto;
    this.mkRecordIvPlay = mkRecordIvPlay;
    this.mkRecordTvAdd = mkRecordTvAdd;
    this.mkRecordTvNum = mkRecordTvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkRecordItemPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkRecordItemPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mk_record_item_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkRecordItemPhotoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the Group and the mask are found but mk_record_iv_photo is not, the break leaves id set
    // to mk_record_iv_photo, and the play, add and num views are never looked up.
    missingId: {
      id = R.id.mk_record_group;
      Group mkRecordGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordGroup == null) {
        break missingId;
      }

      id = R.id.mk_record_iv_mask;
      // Typed as a plain View, so a view of any class with this id satisfies the lookup.
      View mkRecordIvMask = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordIvMask == null) {
        break missingId;
      }

      id = R.id.mk_record_iv_photo;
      SimpleDraweeView mkRecordIvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordIvPhoto == null) {
        break missingId;
      }

      id = R.id.mk_record_iv_play;
      ImageView mkRecordIvPlay = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordIvPlay == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_add;
      BAFTextView mkRecordTvAdd = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvAdd == null) {
        break missingId;
      }

      id = R.id.mk_record_tv_num;
      BAFTextView mkRecordTvNum = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTvNum == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MkRecordItemPhotoItemBinding((ConstraintLayout) rootView, mkRecordGroup,
          mkRecordIvMask, mkRecordIvPhoto, mkRecordIvPlay, mkRecordTvAdd, mkRecordTvNum);
    }
    // Only the break paths reach here, and id still holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
