/*
 * Binds nine views of layout mk_fragment_mine under a root of type TestAccessLayout. Inflation and
 * direct binding both end in bind, which resolves the ids in declaration order and constructs the
 * binding only once each is found. The first missing id ends bind with a NullPointerException
 * carrying that id's resource name. After that, the fields are fixed references into the same view
 * tree that getRoot returns.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.TestAccessLayout;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentMineBinding implements ViewBinding {
  /**
   * Typed as TestAccessLayout so getRoot gives callers that type directly; the cast in bind
   * requires the inflated root to be one.
   */
  @NonNull
  private final TestAccessLayout rootView;

  @NonNull
  public final BAFTextView mkMineIcpTxt;

  @NonNull
  public final SimpleDraweeView mkMineUserAvatar;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View mkMineUserAvatarShadow;

  @NonNull
  public final FrameLayout mkMineUserBabyProfile;

  @NonNull
  public final BAFTextView mkMineUserLoginTxt;

  @NonNull
  public final FrameLayout mkMineUserLogout;

  @NonNull
  public final BAFTextView mkMineUserNick;

  @NonNull
  public final ImageView mkMineUserNickEdit;

  @NonNull
  public final FrameLayout mkMineUserSetting;

  /**
   * Private; bind is its only caller and passes views it has already checked for null.
   */
  private MkFragmentMineBinding(@NonNull TestAccessLayout rootView,
      @NonNull BAFTextView mkMineIcpTxt, @NonNull SimpleDraweeView mkMineUserAvatar,
      @NonNull View mkMineUserAvatarShadow, @NonNull FrameLayout mkMineUserBabyProfile,
      @NonNull BAFTextView mkMineUserLoginTxt, @NonNull FrameLayout mkMineUserLogout,
      @NonNull BAFTextView mkMineUserNick, @NonNull ImageView mkMineUserNickEdit,
      @NonNull FrameLayout mkMineUserSetting) {
    this.rootView = rootView;
    this.mkMineIcpTxt = mkMineIcpTxt;
    this.mkMineUserAvatar = mkMineUserAvatar;
    this.mkMineUserAvatarShadow = mkMineUserAvatarShadow;
    this.mkMineUserBabyProfile = mkMineUserBabyProfile;
    this.mkMineUserLoginTxt = mkMineUserLoginTxt;
    this.mkMineUserLogout = mkMineUserLogout;
    this.mkMineUserNick = mkMineUserNick;
    this.mkMineUserNickEdit = mkMineUserNickEdit;
    this.mkMineUserSetting = mkMineUserSetting;
  }

  @Override
  @NonNull
  public TestAccessLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false here. attachToParent is honoured by addView
    // below, so parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.mk_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order here sets which id is reported when several are missing: mk_mine_icp_txt is
      // checked first and mk_mine_user_setting last.
      id = R.id.mk_mine_icp_txt;
      BAFTextView mkMineIcpTxt = ViewBindings.findChildViewById(rootView, id);
      if (mkMineIcpTxt == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_avatar;
      SimpleDraweeView mkMineUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserAvatar == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_avatar_shadow;
      View mkMineUserAvatarShadow = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserAvatarShadow == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_baby_profile;
      FrameLayout mkMineUserBabyProfile = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserBabyProfile == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_login_txt;
      BAFTextView mkMineUserLoginTxt = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserLoginTxt == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_logout;
      FrameLayout mkMineUserLogout = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserLogout == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_nick;
      BAFTextView mkMineUserNick = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserNick == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_nick_edit;
      ImageView mkMineUserNickEdit = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserNickEdit == null) {
        break missingId;
      }

      id = R.id.mk_mine_user_setting;
      FrameLayout mkMineUserSetting = ViewBindings.findChildViewById(rootView, id);
      if (mkMineUserSetting == null) {
        break missingId;
      }

      // Reached only after nine non-null lookups; the root cast to TestAccessLayout is the last
      // check.
      return new MkFragmentMineBinding((TestAccessLayout) rootView, mkMineIcpTxt, mkMineUserAvatar,
          mkMineUserAvatarShadow, mkMineUserBabyProfile, mkMineUserLoginTxt, mkMineUserLogout,
          mkMineUserNick, mkMineUserNickEdit, mkMineUserSetting);
    }
    // Example: with mk_mine_user_nick_edit missing, the seven earlier lookups succeed and id holds
    // R.id.mk_mine_user_nick_edit. The message then names that resource in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
