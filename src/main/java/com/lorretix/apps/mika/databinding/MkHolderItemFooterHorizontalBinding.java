/*
 * Inflates the mk_holder_item_footer_horizontal layout, whose root is a FrameLayout, and binds its
 * single TextView child. inflate builds and optionally attaches the tree, then bind finds the text
 * view by id and wraps it with the root. If the text view is missing, no binding is returned.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkHolderItemFooterHorizontalBinding implements ViewBinding {
  /**
   * The FrameLayout root from bind, returned unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView horizontalItemFooterText;

  private MkHolderItemFooterHorizontalBinding(@NonNull FrameLayout rootView,
      @NonNull TextView horizontalItemFooterText) {
    this.rootView = rootView;
    this.horizontalItemFooterText = horizontalItemFooterText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderItemFooterHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderItemFooterHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here, so with attachToParent true it must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.mk_holder_item_footer_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderItemFooterHorizontalBinding bind(@NonNull View rootView) {
    // With only one child there is no labelled block, so a null result throws right away using
    // this id.
    int id = R.id.horizontal_item_footer_text;
    TextView horizontalItemFooterText = ViewBindings.findChildViewById(rootView, id);
    if (horizontalItemFooterText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // ClassCastException follows if the root is not a FrameLayout.
    return new MkHolderItemFooterHorizontalBinding((FrameLayout) rootView,
        horizontalItemFooterText);
  }
}
