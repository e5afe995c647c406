/*
 * Gives typed access to the views of the mk_fragment_mine_crop_photo layout. Both inflate
 * overloads create the layout and pass its root to bind. bind looks up six descendant views by id,
 * in alphabetical order of id name, and builds the instance through the private constructor only
 * when all six are found. The root must be a LinearLayout, since bind casts it. All fields are
 * final and set once, so a binding stays tied to the one view tree it was built from.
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

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.loading.widget.ProgressWheel;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentMineCropPhotoBinding implements ViewBinding {
  /**
   * The layout root itself rather than a view found by id; getRoot hands it out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View mkMineCropPhotoBlock;

  @NonNull
  public final TextView mkMineCropPhotoCancel;

  @NonNull
  public final FrameLayout mkMineCropPhotoContainer;

  @NonNull
  public final ProgressWheel mkMineCropPhotoProgress;

  @NonNull
  public final BAFTextView mkMineCropPhotoSave;

  @NonNull
  public final BAFTextView mkMineCropPhotoTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is what lets
   * each field be non-null.
   */
  private MkFragmentMineCropPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull View mkMineCropPhotoBlock, @NonNull TextView mkMineCropPhotoCancel,
      @NonNull FrameLayout mkMineCropPhotoContainer, @NonNull ProgressWheel mkMineCropPhotoProgress,
      @NonNull BAFTextView mkMineCropPhotoSave, @NonNull BAFTextView mkMineCropPhotoTitle) {
    this.rootView = rootView;
    this.mkMineCropPhotoBlock = mkMineCropPhotoBlock;
    this.mkMineCropPhotoCancel = mkMineCropPhotoCancel;
    this.mkMineCropPhotoContainer = mkMineCropPhotoContainer;
    this.mkMineCropPhotoProgress = mkMineCropPhotoProgress;
    this.mkMineCropPhotoSave = mkMineCropPhotoSave;
    this.mkMineCropPhotoTitle = mkMineCropPhotoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static MkFragmentMineCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMineCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so the call returns the layout root, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.mk_fragment_mine_crop_photo, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMineCropPhotoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mk_mine_crop_photo_block;
      View mkMineCropPhotoBlock = ViewBindings.findChildViewById(rootView, id);
      if (mkMineCropPhotoBlock == null) {
        break missingId;
      }

      id = R.id.mk_mine_crop_photo_cancel;
      TextView mkMineCropPhotoCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkMineCropPhotoCancel == null) {
        break missingId;
      }

      id = R.id.mk_mine_crop_photo_container;
      FrameLayout mkMineCropPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (mkMineCropPhotoContainer == null) {
        break missingId;
      }

      id = R.id.mk_mine_crop_photo_progress;
      ProgressWheel mkMineCropPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (mkMineCropPhotoProgress == null) {
        break missingId;
      }

      id = R.id.mk_mine_crop_photo_save;
      BAFTextView mkMineCropPhotoSave = ViewBindings.findChildViewById(rootView, id);
      if (mkMineCropPhotoSave == null) {
        break missingId;
      }

      id = R.id.mk_mine_crop_photo_title;
      BAFTextView mkMineCropPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkMineCropPhotoTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new MkFragmentMineCropPhotoBinding((LinearLayout) rootView, mkMineCropPhotoBlock,
          mkMineCropPhotoCancel, mkMineCropPhotoContainer, mkMineCropPhotoProgress,
          mkMineCropPhotoSave, mkMineCropPhotoTitle);
    }
    // For example, when only the title view is absent, every earlier lookup passes and id holds
    // R.id.mk_mine_crop_photo_title, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
