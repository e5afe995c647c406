/*
 * Binds a merged card into a caller-supplied parent, which becomes the root. The card holds three
 * text views, an ImageView and a constraint Group. inflate merges the layout's children into the
 * parent and calls bind on it. bind fetches all five views by ID in a fixed order and throws on
 * the first one it cannot find. The binding keeps the parent as its root and exposes the five
 * views as final fields.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import android.widget.ImageView;
import androidx.constraintlayout.widget.Group;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * Binding for the mk_card_cry_no_internet card, a merge layout inflated into the cry page: the parent is its root.
 */
public final class MkCardCryNoInternetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BAFTextView mkCryNoInternet;

  @NonNull
  public final BAFTextView mkCryNoInternetButton;

  @NonNull
  public final BAFTextView mkCryNoInternetContent;

  @NonNull
  public final Group mkCryNoInternetGroup;

  @NonNull
  public final ImageView mkCryNoInternetImage;

  private MkCardCryNoInternetBinding(@NonNull View rootView, @NonNull BAFTextView mkCryNoInternet, @NonNull BAFTextView mkCryNoInternetButton, @NonNull BAFTextView mkCryNoInternetContent, @NonNull Group mkCryNoInternetGroup, @NonNull ImageView mkCryNoInternetImage) {
    this.rootView = rootView;
    this.mkCryNoInternet = mkCryNoInternet;
    this.mkCryNoInternetButton = mkCryNoInternetButton;
    this.mkCryNoInternetContent = mkCryNoInternetContent;
    this.mkCryNoInternetGroup = mkCryNoInternetGroup;
    this.mkCryNoInternetImage = mkCryNoInternetImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCardCryNoInternetBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflater attaches the merged children to parent, so calling inflate twice on the same
    // parent adds a second set of these views. bind then takes the first match of each ID in child
    // order.
    inflater.inflate(R.layout.mk_card_cry_no_internet, parent);
    return bind(parent);
  }

  @NonNull
  public static MkCardCryNoInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mk_cry_no_internet;
      BAFTextView mkCryNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoInternet == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_internet_button;
      BAFTextView mkCryNoInternetButton = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoInternetButton == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_internet_content;
      BAFTextView mkCryNoInternetContent = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoInternetContent == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_internet_group;
      Group mkCryNoInternetGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoInternetGroup == null) {
        break missingId;
      }

      // This is the fifth and last lookup; reaching the return below means all five views were
      // found.
      id = R.id.mk_cry_no_internet_image;
      ImageView mkCryNoInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoInternetImage == null) {
        break missingId;
      }

      return new MkCardCryNoInternetBinding(rootView, mkCryNoInternet, mkCryNoInternetButton, mkCryNoInternetContent, mkCryNoInternetGroup, mkCryNoInternetImage);
    }
    // The exception carries only this first missing name, so fixing the layout can reveal further
    // missing IDs on the next run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
