/*
 * Wraps a list-row layout whose root is a LinearLayout holding one SimpleDraweeView image and two
 * text views. inflate builds the row detached, adds it to the given parent if asked, and passes it
 * to bind. bind fetches the three children by ID, stopping at the first one missing. It then casts
 * the root and returns the binding. Only the three-argument inflate is offered, so callers always
 * state the parent and the attach choice.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorretix.apps.mikapad.R;

/**
 * Binds the mk_holder_baby_list_item layout: a baby's avatar, name and age line.
 */
public final class MkHolderBabyListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView mkBabyListItemIconSv;

  @NonNull
  public final TextView mkBabyListItemNameTv;

  @NonNull
  public final TextView mkBabyListItemDescTv;

  private MkHolderBabyListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView mkBabyListItemIconSv, @NonNull TextView mkBabyListItemNameTv,
      @NonNull TextView mkBabyListItemDescTv) {
    this.rootView = rootView;
    this.mkBabyListItemIconSv = mkBabyListItemIconSv;
    this.mkBabyListItemNameTv = mkBabyListItemNameTv;
    this.mkBabyListItemDescTv = mkBabyListItemDescTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderBabyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater create layout params from it without adding
    // the row, so the same call serves containers that add their children themselves.
    View root = inflater.inflate(R.layout.mk_holder_baby_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderBabyListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout must declare this ID as a SimpleDraweeView or a subclass of it, or the generic
      // assignment throws ClassCastException.
      id = R.id.mk_baby_list_item_icon_sv;
      SimpleDraweeView mkBabyListItemIconSv = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListItemIconSv == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_item_name_tv;
      TextView mkBabyListItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListItemNameTv == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_item_desc_tv;
      TextView mkBabyListItemDescTv = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListItemDescTv == null) {
        break missingId;
      }

      // The root cast comes last: given a root that is not a LinearLayout, bind throws
      // ClassCastException only after all three lookups succeed.
      return new MkHolderBabyListItemBinding((LinearLayout) rootView, mkBabyListItemIconSv,
          mkBabyListItemNameTv, mkBabyListItemDescTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
