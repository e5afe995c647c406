/*
 * Inflates the mk_holder_examine_my_card layout and keeps typed references to five of its child
 * views: a date text, an icon, an image list, a single image and a title. The two inflate methods
 * build the view tree and pass its root to bind. bind looks up each child by id under that root
 * and only constructs an instance once every lookup has succeeded. As a result, every public field
 * of an existing instance refers to a real view, and getRoot returns the root those views sit
 * under.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkHolderExamineMyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mkExamineMyItemDate;

  @NonNull
  public final ImageView mkExamineMyItemIcon;

  @NonNull
  public final RecyclerBaseView mkExamineMyItemImageList;

  @NonNull
  public final SimpleDraweeView mkExamineMyItemImageSingle;

  @NonNull
  public final BAFTextView mkExamineMyItemTitle;

  /**
   * Private, so the only way to get an instance is through bind, after all five lookups have
   * returned non-null views.
   */
  private MkHolderExamineMyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mkExamineMyItemDate, @NonNull ImageView mkExamineMyItemIcon,
      @NonNull RecyclerBaseView mkExamineMyItemImageList,
      @NonNull SimpleDraweeView mkExamineMyItemImageSingle,
      @NonNull BAFTextView mkExamineMyItemTitle) {
    this.rootView = rootView;
    this.mkExamineMyItemDate = mkExamineMyItemDate;
    this.mkExamineMyItemIcon = mkExamineMyItemIcon;
    this.mkExamineMyItemImageList = mkExamineMyItemImageList;
    this.mkExamineMyItemImageSingle = mkExamineMyItemImageSingle;
    this.mkExamineMyItemTitle = mkExamineMyItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderExamineMyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderExamineMyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the parent supply layout parameters, while the add itself
    // happens below; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.mk_holder_examine_my_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderExamineMyCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookup order is date, icon, image list, single image, title. id is set before each
    // lookup, so if both the icon and the title are absent, the error names the icon.
    missingId: {
      id = R.id.mk_examine_my_item_date;
      TextView mkExamineMyItemDate = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyItemDate == null) {
        break missingId;
      }

      id = R.id.mk_examine_my_item_icon;
      ImageView mkExamineMyItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyItemIcon == null) {
        break missingId;
      }

      id = R.id.mk_examine_my_item_image_list;
      RecyclerBaseView mkExamineMyItemImageList = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyItemImageList == null) {
        break missingId;
      }

      id = R.id.mk_examine_my_item_image_single;
      SimpleDraweeView mkExamineMyItemImageSingle = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyItemImageSingle == null) {
        break missingId;
      }

      id = R.id.mk_examine_my_item_title;
      BAFTextView mkExamineMyItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineMyItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new MkHolderExamineMyCardBinding((ConstraintLayout) rootView, mkExamineMyItemDate,
          mkExamineMyItemIcon, mkExamineMyItemImageList, mkExamineMyItemImageSingle,
          mkExamineMyItemTitle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
