/*
 * Wraps a layout whose FrameLayout root holds a single PhotoDraweeView. inflate creates the root
 * detached, adds it to parent on request, and binds it. bind looks up the one child and throws a
 * NullPointerException naming its ID if the child is absent.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Holds the mk_holder_record_big_image views.
 */
public final class MkHolderRecordBigImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoDraweeView ivImage;

  private MkHolderRecordBigImageBinding(@NonNull FrameLayout rootView, @NonNull PhotoDraweeView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderRecordBigImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_holder_record_big_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderRecordBigImageBinding bind(@NonNull View rootView) {
    // With only one view to find, no labeled block is needed, and the check and throw sit inline.
    int id = R.id.iv_image;
    PhotoDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
    if (ivImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The FrameLayout cast runs after the child is found, so a root of another type throws
    // ClassCastException here.
    return new MkHolderRecordBigImageBinding((FrameLayout) rootView, ivImage);
  }
}
