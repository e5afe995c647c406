/*
 * Wraps the views of a card layout that is merged straight into a parent the caller supplies, so
 * that parent becomes the binding's root instead of a view the layout creates. inflate pours the
 * layout's children into the parent and passes the parent to bind. bind looks up a button-like
 * text view, a loading image and a ConstraintLayout Group by ID, and fails at once if any of them
 * is absent. Callers keep the returned object and reach the card's views through its final fields.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import androidx.constraintlayout.widget.Group;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * Binding for the mk_card_cry_detecting card, a merge layout inflated into the cry page: the parent is its root.
 */
public final class MkCardCryDetectingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BAFTextView mkBriviRioBtn;

  @NonNull
  public final SimpleDraweeView mkBriviRioLoading;

  @NonNull
  public final Group mkGroupDetect;

  private MkCardCryDetectingBinding(@NonNull View rootView, @NonNull BAFTextView mkBriviRioBtn, @NonNull SimpleDraweeView mkBriviRioLoading, @NonNull Group mkGroupDetect) {
    this.rootView = rootView;
    this.mkBriviRioBtn = mkBriviRioBtn;
    this.mkBriviRioLoading = mkBriviRioLoading;
    this.mkGroupDetect = mkGroupDetect;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCardCryDetectingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check gives a clear NullPointerException before inflating, because a merge
    // layout has no root of its own and needs a parent to receive its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.mk_card_cry_detecting, parent);
    return bind(parent);
  }

  @NonNull
  public static MkCardCryDetectingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before the lookup, so a break leaves id naming the first view not
    // found; IDs after that one are never checked.
    missingId: {
      id = R.id.mk_brivi_rio_btn;
      BAFTextView mkBriviRioBtn = ViewBindings.findChildViewById(rootView, id);
      if (mkBriviRioBtn == null) {
        break missingId;
      }

      id = R.id.mk_brivi_rio_loading;
      SimpleDraweeView mkBriviRioLoading = ViewBindings.findChildViewById(rootView, id);
      if (mkBriviRioLoading == null) {
        break missingId;
      }

      id = R.id.mk_group_detect;
      Group mkGroupDetect = ViewBindings.findChildViewById(rootView, id);
      if (mkGroupDetect == null) {
        break missingId;
      }

      return new MkCardCryDetectingBinding(rootView, mkBriviRioBtn, mkBriviRioLoading, mkGroupDetect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
