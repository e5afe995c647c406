/*
 * Binds the views of the mk_fragment_baby_info layout to typed, final fields so callers can reach
 * them without their own id lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or call bind directly on an already inflated root. bind
 * looks up twenty-two child views by id in a fixed order and passes them with the root to the
 * private constructor, so a binding object only exists when every view was found. If any lookup
 * fails, no object is built and a NullPointerException naming the first missing id is thrown.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.lorretix.baf.design.picker.internal.BasePickerView;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentBabyInfoBinding implements ViewBinding {
  /**
   * Private so the root is exposed only through getRoot; it holds the view given to bind after its
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is never null in a built
   * binding, because bind throws before construction when any lookup returns null.
   */
  @NonNull
  public final MikaActionBar mkBabyInfoActionBar;

  @NonNull
  public final FrameLayout mkBabyInfoAvatarLayout;

  @NonNull
  public final SimpleDraweeView mkBabyInfoAvatarSv;

  @NonNull
  public final ImageView mkBabyInfoBirthdayIv;

  @NonNull
  public final ConstraintLayout mkBabyInfoBirthdayLayout;

  @NonNull
  public final BAFTextView mkBabyInfoBirthdayTv;

  @NonNull
  public final BAFTextView mkBabyInfoBoy;

  @NonNull
  public final BAFTextView mkBabyInfoDelete;

  @NonNull
  public final BAFTextView mkBabyInfoGirl;

  @NonNull
  public final EditText mkBabyInfoNickEt;

  @NonNull
  public final LinearLayout mkBabyInfoNickLayout;

  @NonNull
  public final FrameLayout mkBabyInfoPickAction;

  @NonNull
  public final TextView mkBabyInfoPickCancel;

  @NonNull
  public final LinearLayout mkBabyInfoPickGroup;

  @NonNull
  public final ConstraintLayout mkBabyInfoPickLayout;

  @NonNull
  public final BAFTextView mkBabyInfoPickOk;

  /**
   * Declared as plain View, so bind accepts any view class under this id and callers need a cast
   * for subtype methods.
   */
  @NonNull
  public final View mkBabyInfoPickSelect;

  @NonNull
  public final BAFTextView mkBabyInfoPickTitle;

  /**
   * Held as the picker library's BasePickerView type, so the layout's view under this id must be
   * that class or a subclass for bind to succeed.
   */
  @NonNull
  public final BasePickerView mkBabyInfoPickWheel;

  @NonNull
  public final BAFTextView mkBabyInfoSave;

  @NonNull
  public final FrameLayout mkBabyInfoSexLayout;

  @NonNull
  public final StatusBar mkBabyInfoStatusBar;

  private MkFragmentBabyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkBabyInfoActionBar, @NonNull FrameLayout mkBabyInfoAvatarLayout,
      @NonNull SimpleDraweeView mkBabyInfoAvatarSv, @NonNull ImageView mkBabyInfoBirthdayIv,
      @NonNull ConstraintLayout mkBabyInfoBirthdayLayout, @NonNull BAFTextView mkBabyInfoBirthdayTv,
      @NonNull BAFTextView mkBabyInfoBoy, @NonNull BAFTextView mkBabyInfoDelete,
      @NonNull BAFTextView mkBabyInfoGirl, @NonNull EditText mkBabyInfoNickEt,
      @NonNull LinearLayout mkBabyInfoNickLayout, @NonNull FrameLayout mkBabyInfoPickAction,
      @NonNull TextView mkBabyInfoPickCancel, @NonNull LinearLayout mkBabyInfoPickGroup,
      @NonNull ConstraintLayout mkBabyInfoPickLayout, @NonNull BAFTextView mkBabyInfoPickOk,
      @NonNull View mkBabyInfoPickSelect, @NonNull BAFTextView mkBabyInfoPickTitle,
      @NonNull BasePickerView mkBabyInfoPickWheel, @NonNull BAFTextView mkBabyInfoSave,
      @NonNull FrameLayout mkBabyInfoSexLayout, @NonNull StatusBar mkBabyInfoStatusBar) {
    // Only bind reaches this private constructor, passing arguments in the same order as the
    // fields are declared; swapping two arguments of the same type, such as the BAFTextView ones,
    // would still compile but bind the wrong views.
    this.rootView = rootView;
    this.mkBabyInfoActionBar = mkBabyInfoActionBar;
    this.mkBabyInfoAvatarLayout = mkBabyInfoAvatarLayout;
    this.mkBabyInfoAvatarSv = mkBabyInfoAvatarSv;
    this.mkBabyInfoBirthdayIv = mkBabyInfoBirthdayIv;
    this.mkBabyInfoBirthdayLayout = mkBabyInfoBirthdayLayout;
    this.mkBabyInfoBirthdayTv = mkBabyInfoBirthdayTv;
    this.mkBabyInfoBoy = mkBabyInfoBoy;
    this.mkBabyInfoDelete = mkBabyInfoDelete;
    this.mkBabyInfoGirl = mkBabyInfoGirl;
    this.mkBabyInfoNickEt = mkBabyInfoNickEt;
    this.mkBabyInfoNickLayout = mkBabyInfoNickLayout;
    this.mkBabyInfoPickAction = mkBabyInfoPickAction;
    this.mkBabyInfoPickCancel = mkBabyInfoPickCancel;
    this.mkBabyInfoPickGroup = mkBabyInfoPickGroup;
    this.mkBabyInfoPickLayout = mkBabyInfoPickLayout;
    this.mkBabyInfoPickOk = mkBabyInfoPickOk;
    this.mkBabyInfoPickSelect = mkBabyInfoPickSelect;
    this.mkBabyInfoPickTitle = mkBabyInfoPickTitle;
    this.mkBabyInfoPickWheel = mkBabyInfoPickWheel;
    this.mkBabyInfoSave = mkBabyInfoSave;
    this.mkBabyInfoSexLayout = mkBabyInfoSexLayout;
    this.mkBabyInfoStatusBar = mkBabyInfoStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which after inflate is the top view of the inflated layout.
    return rootView;
  }

  @NonNull
  public static MkFragmentBabyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentBabyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so parent only supplies
    // the root's layout params; the attach is done by hand below and then needs a non-null parent,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.mk_fragment_baby_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static MkFragmentBabyInfoBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // The lookups run in the fields' declaration order, so when several views are missing only the
    // first in that order is reported; if both the avatar and save views are absent, the avatar id
    // is named.
    missingId: {
      id = R.id.mk_baby_info_action_bar;
      // findChildViewById returns a generic type inferred from the variable, so a view with this
      // id but of another class fails with ClassCastException here rather than being reported as
      // missing.
      MikaActionBar mkBabyInfoActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoActionBar == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_avatar_layout;
      FrameLayout mkBabyInfoAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoAvatarLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_avatar_sv;
      SimpleDraweeView mkBabyInfoAvatarSv = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoAvatarSv == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_birthday_iv;
      ImageView mkBabyInfoBirthdayIv = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoBirthdayIv == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_birthday_layout;
      ConstraintLayout mkBabyInfoBirthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoBirthdayLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_birthday_tv;
      BAFTextView mkBabyInfoBirthdayTv = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoBirthdayTv == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_boy;
      BAFTextView mkBabyInfoBoy = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoBoy == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_delete;
      BAFTextView mkBabyInfoDelete = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoDelete == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_girl;
      BAFTextView mkBabyInfoGirl = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoGirl == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_nick_et;
      EditText mkBabyInfoNickEt = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoNickEt == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_nick_layout;
      LinearLayout mkBabyInfoNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoNickLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_action;
      FrameLayout mkBabyInfoPickAction = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickAction == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_cancel;
      TextView mkBabyInfoPickCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickCancel == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_group;
      LinearLayout mkBabyInfoPickGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickGroup == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_layout;
      ConstraintLayout mkBabyInfoPickLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_ok;
      BAFTextView mkBabyInfoPickOk = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickOk == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_select;
      View mkBabyInfoPickSelect = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickSelect == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_title;
      BAFTextView mkBabyInfoPickTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickTitle == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_pick_wheel;
      BasePickerView mkBabyInfoPickWheel = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoPickWheel == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_save;
      BAFTextView mkBabyInfoSave = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoSave == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_sex_layout;
      FrameLayout mkBabyInfoSexLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoSexLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_info_status_bar;
      // Last lookup; getting past it means all twenty-two views were found.
      StatusBar mkBabyInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyInfoStatusBar == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ConstraintLayout; a root of another class
      // passed to bind throws ClassCastException here, after all lookups succeeded.
      return new MkFragmentBabyInfoBinding((ConstraintLayout) rootView, mkBabyInfoActionBar,
          mkBabyInfoAvatarLayout, mkBabyInfoAvatarSv, mkBabyInfoBirthdayIv, mkBabyInfoBirthdayLayout,
          mkBabyInfoBirthdayTv, mkBabyInfoBoy, mkBabyInfoDelete, mkBabyInfoGirl, mkBabyInfoNickEt,
          mkBabyInfoNickLayout, mkBabyInfoPickAction, mkBabyInfoPickCancel, mkBabyInfoPickGroup,
          mkBabyInfoPickLayout, mkBabyInfoPickOk, mkBabyInfoPickSelect, mkBabyInfoPickTitle,
          mkBabyInfoPickWheel, mkBabyInfoSave, mkBabyInfoSexLayout, mkBabyInfoStatusBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // names the view; it throws Resources.NotFoundException if the id is not in rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
