/*
 * Binds the action bar layout. inflate builds the view tree from R.layout.biz_base_action_bar and
 * hands the root to bind, which looks up each required child by id and stores it in a final field.
 * The root must itself be a BizActionBar, and it is exposed both through getRoot and as
 * bizActionbarTitle. Lookups run in a fixed order, and the first id that cannot be found ends
 * binding with a NullPointerException naming that resource, so a binding that is returned has
 * every field set.
 */
package com.lorretix.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.business.base.view.BizActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

public final class BizBaseActionBarBinding implements ViewBinding {
  @NonNull
  private final BizActionBar rootView;

  @NonNull
  public final Button bizActionbarBtnLeft;

  @NonNull
  public final Button bizActionbarBtnRight;

  @NonNull
  public final Button bizActionbarBtnThird;

  @NonNull
  public final RelativeLayout bizActionbarFlMiddle;

  @NonNull
  public final FrameLayout bizActionbarFlRight;

  @NonNull
  public final ImageView bizActionbarIvUnreadIndicateLeft;

  @NonNull
  public final ImageView bizActionbarIvUnreadIndicateRight;

  @NonNull
  public final ImageView bizActionbarIvUnreadIndicateThird;

  @NonNull
  public final SimpleDraweeView bizActionbarSdvShareExtra;

  /**
   * Same object as the root view: bind casts the root instead of searching for a child.
   */
  @NonNull
  public final BizActionBar bizActionbarTitle;

  @NonNull
  public final TextView bizActionbarTvTitle;

  private BizBaseActionBarBinding(@NonNull BizActionBar rootView,
      @NonNull Button bizActionbarBtnLeft, @NonNull Button bizActionbarBtnRight,
      @NonNull Button bizActionbarBtnThird, @NonNull RelativeLayout bizActionbarFlMiddle,
      @NonNull FrameLayout bizActionbarFlRight, @NonNull ImageView bizActionbarIvUnreadIndicateLeft,
      @NonNull ImageView bizActionbarIvUnreadIndicateRight,
      @NonNull ImageView bizActionbarIvUnreadIndicateThird,
      @NonNull SimpleDraweeView bizActionbarSdvShareExtra, @NonNull BizActionBar bizActionbarTitle,
      @NonNull TextView bizActionbarTvTitle) {
    this.rootView = rootView;
    this.bizActionbarBtnLeft = bizActionbarBtnLeft;
    this.bizActionbarBtnRight = bizActionbarBtnRight;
    this.bizActionbarBtnThird = bizActionbarBtnThird;
    this.bizActionbarFlMiddle = bizActionbarFlMiddle;
    this.bizActionbarFlRight = bizActionbarFlRight;
    this.bizActionbarIvUnreadIndicateLeft = bizActionbarIvUnreadIndicateLeft;
    this.bizActionbarIvUnreadIndicateRight = bizActionbarIvUnreadIndicateRight;
    this.bizActionbarIvUnreadIndicateThird = bizActionbarIvUnreadIndicateThird;
    this.bizActionbarSdvShareExtra = bizActionbarSdvShareExtra;
    this.bizActionbarTitle = bizActionbarTitle;
    this.bizActionbarTvTitle = bizActionbarTvTitle;
  }

  @Override
  @NonNull
  public BizActionBar getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static BizBaseActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizBaseActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent given here only supplies layout params, and
    // attaching is done below with addView so that bind receives the inflated root rather than the
    // parent. Passing attachToParent true needs a non-null parent, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.biz_base_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizBaseActionBarBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id kept for the error message.
    int id;
    // Checks follow the constructor's field order. If, say, the left and third buttons both lack
    // their ids, only biz_actionbar_btn_left is reported, because the block is left at the first
    // miss.
    missingId: {
      id = R.id.biz_actionbar_btn_left;
      // findChildViewById returns null when the id is not found under rootView, which is what each
      // break below tests.
      Button bizActionbarBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarBtnLeft == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_btn_right;
      Button bizActionbarBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarBtnRight == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_btn_third;
      Button bizActionbarBtnThird = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarBtnThird == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_fl_middle;
      RelativeLayout bizActionbarFlMiddle = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarFlMiddle == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_fl_right;
      FrameLayout bizActionbarFlRight = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarFlRight == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_iv_unread_indicate_left;
      ImageView bizActionbarIvUnreadIndicateLeft = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarIvUnreadIndicateLeft == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_iv_unread_indicate_right;
      ImageView bizActionbarIvUnreadIndicateRight = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarIvUnreadIndicateRight == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_iv_unread_indicate_third;
      ImageView bizActionbarIvUnreadIndicateThird = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarIvUnreadIndicateThird == null) {
        break missingId;
      }

      id = R.id.biz_actionbar_sdv_share_extra;
      SimpleDraweeView bizActionbarSdvShareExtra = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarSdvShareExtra == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so this cast throws ClassCastException if the
      // layout's root is not a BizActionBar.
      BizActionBar bizActionbarTitle = (BizActionBar) rootView;

      id = R.id.biz_actionbar_tv_title;
      TextView bizActionbarTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarTvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null.
      return new BizBaseActionBarBinding((BizActionBar) rootView, bizActionbarBtnLeft,
          bizActionbarBtnRight, bizActionbarBtnThird, bizActionbarFlMiddle, bizActionbarFlRight,
          bizActionbarIvUnreadIndicateLeft, bizActionbarIvUnreadIndicateRight,
          bizActionbarIvUnreadIndicateThird, bizActionbarSdvShareExtra, bizActionbarTitle,
          bizActionbarTvTitle);
    }
    // Runs only after a break. id holds the id set just before the failed lookup, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
