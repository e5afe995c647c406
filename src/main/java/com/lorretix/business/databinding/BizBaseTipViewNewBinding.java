/*
 * Binds a tip view made of a button, an icon, message text and a progress bar, which are inflated
 * straight into the caller's parent instead of under a root of their own. The parent therefore
 * becomes the binding's root. bind searches it for the four children in field order and fails with
 * a NullPointerException naming the first id not found.
 */
package com.lorretix.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class BizBaseTipViewNewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button bizTipNewButton;

  @NonNull
  public final ImageView bizTipNewIcon;

  @NonNull
  public final BAFTextView bizTipNewMessage;

  @NonNull
  public final ProgressBar bizTipNewProgress;

  private BizBaseTipViewNewBinding(@NonNull View rootView, @NonNull Button bizTipNewButton,
      @NonNull ImageView bizTipNewIcon, @NonNull BAFTextView bizTipNewMessage,
      @NonNull ProgressBar bizTipNewProgress) {
    this.rootView = rootView;
    this.bizTipNewButton = bizTipNewButton;
    this.bizTipNewIcon = bizTipNewIcon;
    this.bizTipNewMessage = bizTipNewMessage;
    this.bizTipNewProgress = bizTipNewProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, or the view passed to bind, not a view from the tip
    // layout.
    return rootView;
  }

  @NonNull
  public static BizBaseTipViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the children are added to it and it is what bind searches. A
    // null parent stops here with a NullPointerException naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and its return value is not kept. bind is given
    // the parent, so every lookup runs over all of the parent's children, including any it already
    // had.
    inflater.inflate(R.layout.biz_base_tip_view_new, parent);
    return bind(parent);
  }

  @NonNull
  public static BizBaseTipViewNewBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.biz_tip_new_button;
      Button bizTipNewButton = ViewBindings.findChildViewById(rootView, id);
      if (bizTipNewButton == null) {
        break missingId;
      }

      id = R.id.biz_tip_new_icon;
      ImageView bizTipNewIcon = ViewBindings.findChildViewById(rootView, id);
      if (bizTipNewIcon == null) {
        break missingId;
      }

      id = R.id.biz_tip_new_message;
      BAFTextView bizTipNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (bizTipNewMessage == null) {
        break missingId;
      }

      id = R.id.biz_tip_new_progress;
      ProgressBar bizTipNewProgress = ViewBindings.findChildViewById(rootView, id);
      if (bizTipNewProgress == null) {
        break missingId;
      }

      return new BizBaseTipViewNewBinding(rootView, bizTipNewButton, bizTipNewIcon, bizTipNewMessage, bizTipNewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
