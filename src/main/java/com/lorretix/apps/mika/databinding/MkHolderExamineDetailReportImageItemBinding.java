/*
 * Binds one report-image item: a ConstraintLayout root holding two ImageView icons and a
 * SimpleDraweeView image. Both inflate methods build the tree from the layout resource and always
 * pass it to bind. bind casts the root and looks up the three children in a fixed order. It then
 * returns a holder exposing them, or throws NullPointerException naming the first id it could not
 * find.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkHolderExamineDetailReportImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, not a child, so it and rootView refer to the same object.
   */
  @NonNull
  public final ConstraintLayout mkExamineDetailReportImageRecycler;

  @NonNull
  public final ImageView mkExamineDetailReportItemAdd;

  @NonNull
  public final SimpleDraweeView mkExamineDetailReportItemImage;

  @NonNull
  public final ImageView mkExamineDetailReportItemRemove;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private MkHolderExamineDetailReportImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mkExamineDetailReportImageRecycler,
      @NonNull ImageView mkExamineDetailReportItemAdd,
      @NonNull SimpleDraweeView mkExamineDetailReportItemImage,
      @NonNull ImageView mkExamineDetailReportItemRemove) {
    this.rootView = rootView;
    this.mkExamineDetailReportImageRecycler = mkExamineDetailReportImageRecycler;
    this.mkExamineDetailReportItemAdd = mkExamineDetailReportItemAdd;
    this.mkExamineDetailReportItemImage = mkExamineDetailReportItemImage;
    this.mkExamineDetailReportItemRemove = mkExamineDetailReportItemRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderExamineDetailReportImageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the item detached; the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderExamineDetailReportImageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.mk_holder_examine_detail_report_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderExamineDetailReportImageItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if all children exist.
      ConstraintLayout mkExamineDetailReportImageRecycler = (ConstraintLayout) rootView;

      // The order add, image, remove decides which id is reported: with image and remove both
      // absent, the error names the image id.
      id = R.id.mk_examine_detail_report_item_add;
      ImageView mkExamineDetailReportItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailReportItemAdd == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_report_item_image;
      // findChildViewById is generic, so if the view under this id is not a SimpleDraweeView the
      // assignment throws ClassCastException rather than yielding null.
      SimpleDraweeView mkExamineDetailReportItemImage = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailReportItemImage == null) {
        break missingId;
      }

      id = R.id.mk_examine_detail_report_item_remove;
      ImageView mkExamineDetailReportItemRemove = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineDetailReportItemRemove == null) {
        break missingId;
      }

      return new MkHolderExamineDetailReportImageItemBinding((ConstraintLayout) rootView,
          mkExamineDetailReportImageRecycler, mkExamineDetailReportItemAdd,
          mkExamineDetailReportItemImage, mkExamineDetailReportItemRemove);
    }
    // Resolves the last id assigned before the break into a package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
