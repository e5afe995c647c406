/*
 * Gives typed access to the single text view of one choice-list item, whose root is a FrameLayout.
 * Both inflate overloads create the item and pass it to bind. With only one lookup, bind needs no
 * labeled block: it throws at once if the text view is absent.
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
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkDialogCryChoseItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BAFTextView tvCryChoseItem;

  private MkDialogCryChoseItemBinding(@NonNull FrameLayout rootView,
      @NonNull BAFTextView tvCryChoseItem) {
    this.rootView = rootView;
    this.tvCryChoseItem = tvCryChoseItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkDialogCryChoseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogCryChoseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent when one is given, but is attached only through the
    // flag below.
    View root = inflater.inflate(R.layout.mk_dialog_cry_chose_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogCryChoseItemBinding bind(@NonNull View rootView) {
    int id = R.id.tv_cry_chose_item;
    BAFTextView tvCryChoseItem = ViewBindings.findChildViewById(rootView, id);
    if (tvCryChoseItem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The message names the text view by its full package:type/entry resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a FrameLayout; any other root type throws a
    // ClassCastException.
    return new MkDialogCryChoseItemBinding((FrameLayout) rootView, tvCryChoseItem);
  }
}
