/*
 * Maps the layout R.layout.mk_fragment_idiom_chain onto eight typed view fields plus its
 * ConstraintLayout root. Both inflate overloads end in bind, which checks the ids one after
 * another and builds the holder only once all are found. Otherwise bind throws a
 * NullPointerException carrying the resource name of the first missing id. The fields are final
 * and set once, so an instance stays tied to the tree it was bound from.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentIdiomChainBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to ConstraintLayout, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkIdiomChainActionBar;

  @NonNull
  public final TextView mkIdiomChainCountText;

  @NonNull
  public final BAFTextView mkIdiomChainMyText;

  @NonNull
  public final ImageView mkIdiomChainRightIcon;

  @NonNull
  public final StatusBar mkIdiomChainStatusBar;

  @NonNull
  public final TextView mkIdiomChainSuccessText;

  @NonNull
  public final TextView mkIdiomChainTimeText;

  @NonNull
  public final LinearLayout mkIdiomChainTopLayout;

  private MkFragmentIdiomChainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkIdiomChainActionBar, @NonNull TextView mkIdiomChainCountText,
      @NonNull BAFTextView mkIdiomChainMyText, @NonNull ImageView mkIdiomChainRightIcon,
      @NonNull StatusBar mkIdiomChainStatusBar, @NonNull TextView mkIdiomChainSuccessText,
      @NonNull TextView mkIdiomChainTimeText, @NonNull LinearLayout mkIdiomChainTopLayout) {
    this.rootView = rootView;
    this.mkIdiomChainActionBar = mkIdiomChainActionBar;
    this.mkIdiomChainCountText = mkIdiomChainCountText;
    this.mkIdiomChainMyText = mkIdiomChainMyText;
    this.mkIdiomChainRightIcon = mkIdiomChainRightIcon;
    this.mkIdiomChainStatusBar = mkIdiomChainStatusBar;
    this.mkIdiomChainSuccessText = mkIdiomChainSuccessText;
    this.mkIdiomChainTimeText = mkIdiomChainTimeText;
    this.mkIdiomChainTopLayout = mkIdiomChainTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentIdiomChainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, which leaves the caller to add the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentIdiomChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching through inflate would make it return
    // the parent, which bind could not use as this layout's root.
    View root = inflater.inflate(R.layout.mk_fragment_idiom_chain, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentIdiomChainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error code below with id left at the
    // missing view; on success the method leaves through the return inside the block.
    missingId: {
      id = R.id.mk_idiom_chain_action_bar;
      MikaActionBar mkIdiomChainActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainActionBar == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_count_text;
      TextView mkIdiomChainCountText = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainCountText == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_my_text;
      // BAFTextView is looked up like the plain views. If the view under this id has another
      // class, the assignment throws ClassCastException rather than reaching the null check.
      BAFTextView mkIdiomChainMyText = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainMyText == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_right_icon;
      ImageView mkIdiomChainRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainRightIcon == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_status_bar;
      StatusBar mkIdiomChainStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_success_text;
      TextView mkIdiomChainSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainSuccessText == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_time_text;
      TextView mkIdiomChainTimeText = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainTimeText == null) {
        break missingId;
      }

      id = R.id.mk_idiom_chain_top_layout;
      LinearLayout mkIdiomChainTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkIdiomChainTopLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout.
      return new MkFragmentIdiomChainBinding((ConstraintLayout) rootView, mkIdiomChainActionBar,
          mkIdiomChainCountText, mkIdiomChainMyText, mkIdiomChainRightIcon, mkIdiomChainStatusBar,
          mkIdiomChainSuccessText, mkIdiomChainTimeText, mkIdiomChainTopLayout);
    }
    // getResourceName gives the full package:type/entry name. For example, when only the time text
    // is missing, the name ends in id/mk_idiom_chain_time_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
