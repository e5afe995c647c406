/*
 * Binds the mk_fragment_cry_list_item layout: a ConstraintLayout root holding three BAFTextView
 * children for content, reason and time. The inflate overload that takes a parent lets the root
 * get its layout params from that parent. bind then resolves the three text views and fails fast
 * on the first missing ID.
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

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentCryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView mkCryListItemContent;

  @NonNull
  public final BAFTextView mkCryListItemReason;

  @NonNull
  public final BAFTextView mkCryListItemTime;

  /**
   * Stores the three text views exactly as bind found them, all non-null.
   */
  private MkFragmentCryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView mkCryListItemContent, @NonNull BAFTextView mkCryListItemReason,
      @NonNull BAFTextView mkCryListItemTime) {
    this.rootView = rootView;
    this.mkCryListItemContent = mkCryListItemContent;
    this.mkCryListItemReason = mkCryListItemReason;
    this.mkCryListItemTime = mkCryListItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentCryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentCryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the returned binding's root has no parent yet, so the caller
    // decides where to add it.
    View root = inflater.inflate(R.layout.mk_fragment_cry_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentCryListItemBinding bind(@NonNull View rootView) {
    int id;
    // All three children share the BAFTextView type, so only the ID tells them apart; IDs swapped
    // in the layout would swap the fields without any error.
    missingId: {
      id = R.id.mk_cry_list_item_content;
      BAFTextView mkCryListItemContent = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListItemContent == null) {
        break missingId;
      }

      id = R.id.mk_cry_list_item_reason;
      BAFTextView mkCryListItemReason = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListItemReason == null) {
        break missingId;
      }

      id = R.id.mk_cry_list_item_time;
      BAFTextView mkCryListItemTime = ViewBindings.findChildViewById(rootView, id);
      if (mkCryListItemTime == null) {
        break missingId;
      }

      // Reached only when content, reason and time were all found.
      return new MkFragmentCryListItemBinding((ConstraintLayout) rootView, mkCryListItemContent,
          mkCryListItemReason, mkCryListItemTime);
    }
    // If mk_cry_list_item_reason is absent, id holds that ID here, since content passed and time
    // was never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
