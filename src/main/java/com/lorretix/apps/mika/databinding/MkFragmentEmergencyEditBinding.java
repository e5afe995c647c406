/*
 * Holds typed references to the views of the mk_fragment_emergency_edit layout. inflate builds the
 * view tree and hands it to bind, which looks up each of thirteen child views by id and passes
 * them, with the root, to the private constructor. The first child that cannot be found stops the
 * lookup and raises a NullPointerException naming its id, so a binding object exists only when
 * every view was found. The root is kept as a LinearLayout and every field is final, so a binding
 * stays tied to the one view tree it was built from.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentEmergencyEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, stored already cast to LinearLayout; getRoot returns this same
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public child references are final and set once in the constructor, so callers can read them
   * directly but cannot replace them with other views.
   */
  @NonNull
  public final MikaActionBar mkEmergencyEditActionBar;

  @NonNull
  public final LinearLayout mkEmergencyEditSmsCode;

  @NonNull
  public final BAFTextView mkEmergencyEditSmsCodeGet;

  @NonNull
  public final EditText mkEmergencyEditSmsCodeText;

  @NonNull
  public final StatusBar mkEmergencyEditStatusBar;

  @NonNull
  public final SimpleDraweeView mkEmergencyEditUserAvatar;

  @NonNull
  public final TextView mkEmergencyEditUserDelete;

  @NonNull
  public final ConstraintLayout mkEmergencyEditUserLayout;

  @NonNull
  public final LinearLayout mkEmergencyEditUserNick;

  @NonNull
  public final EditText mkEmergencyEditUserNickText;

  @NonNull
  public final LinearLayout mkEmergencyEditUserNumber;

  @NonNull
  public final EditText mkEmergencyEditUserNumberText;

  /**
   * Typed as a plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View mkEmergencyEditUserShadow;

  /**
   * Shortcut with no parent, so the view is created detached and its root layout params are not
   * resolved against any container.
   */
  @NonNull
  public static MkFragmentEmergencyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentEmergencyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from the parent's
    // type, while the explicit addView below does the actual insertion; with a null parent no
    // params are generated.
    View root = inflater.inflate(R.layout.mk_fragment_emergency_edit, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while root is
    // already inside parent.
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private MkFragmentEmergencyEditBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkEmergencyEditActionBar,
      @NonNull LinearLayout mkEmergencyEditSmsCode,
      @NonNull BAFTextView mkEmergencyEditSmsCodeGet,
      @NonNull EditText mkEmergencyEditSmsCodeText, @NonNull StatusBar mkEmergencyEditStatusBar,
      @NonNull SimpleDraweeView mkEmergencyEditUserAvatar,
      @NonNull TextView mkEmergencyEditUserDelete,
      @NonNull ConstraintLayout mkEmergencyEditUserLayout,
      @NonNull LinearLayout mkEmergencyEditUserNick,
      @NonNull EditText mkEmergencyEditUserNickText,
      @NonNull LinearLayout mkEmergencyEditUserNumber,
      @NonNull EditText mkEmergencyEditUserNumberText, @NonNull View mkEmergencyEditUserShadow) {
    this.rootView = rootView;
    this.mkEmergencyEditActionBar = mkEmergencyEditActionBar;
    this.mkEmergencyEditSmsCode = mkEmergencyEditSmsCode;
    this.mkEmergencyEditSmsCodeGet = mkEmergencyEditSmsCodeGet;
    this.mkEmergencyEditSmsCodeText = mkEmergencyEditSmsCodeText;
    this.mkEmergencyEditStatusBar = mkEmergencyEditStatusBar;
    this.mkEmergencyEditUserAvatar = mkEmergencyEditUserAvatar;
    this.mkEmergencyEditUserDelete = mkEmergencyEditUserDelete;
    this.mkEmergencyEditUserLayout = mkEmergencyEditUserLayout;
    this.mkEmergencyEditUserNick = mkEmergencyEditUserNick;
    this.mkEmergencyEditUserNickText = mkEmergencyEditUserNickText;
    this.mkEmergencyEditUserNumber = mkEmergencyEditUserNumber;
    this.mkEmergencyEditUserNumberText = mkEmergencyEditUserNumberText;
    this.mkEmergencyEditUserShadow = mkEmergencyEditUserShadow;
  }

  @NonNull
  public static MkFragmentEmergencyEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out past the return and lands on the error path, with
    // id still holding the id that failed.
    missingId: {
      id = R.id.mk_emergency_edit_action_bar;
      // findChildViewById searches beneath rootView and returns null when no view carries the id;
      // a null result is the only thing that ends the block early.
      MikaActionBar mkEmergencyEditActionBar = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_action_bar);
      if (mkEmergencyEditActionBar == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both sms_code and status_bar were absent, the block
      // stops at sms_code and only that id is reported.
      id = R.id.mk_emergency_edit_sms_code;
      LinearLayout mkEmergencyEditSmsCode = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_sms_code);
      if (mkEmergencyEditSmsCode == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_sms_code_get;
      BAFTextView mkEmergencyEditSmsCodeGet = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_sms_code_get);
      if (mkEmergencyEditSmsCodeGet == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_sms_code_text;
      EditText mkEmergencyEditSmsCodeText = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_sms_code_text);
      if (mkEmergencyEditSmsCodeText == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_status_bar;
      StatusBar mkEmergencyEditStatusBar = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_status_bar);
      if (mkEmergencyEditStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_avatar;
      SimpleDraweeView mkEmergencyEditUserAvatar = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_avatar);
      if (mkEmergencyEditUserAvatar == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_delete;
      TextView mkEmergencyEditUserDelete = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_delete);
      if (mkEmergencyEditUserDelete == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_layout;
      ConstraintLayout mkEmergencyEditUserLayout = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_layout);
      if (mkEmergencyEditUserLayout == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_nick;
      LinearLayout mkEmergencyEditUserNick = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_nick);
      if (mkEmergencyEditUserNick == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_nick_text;
      EditText mkEmergencyEditUserNickText = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_nick_text);
      if (mkEmergencyEditUserNickText == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_number;
      LinearLayout mkEmergencyEditUserNumber = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_number);
      if (mkEmergencyEditUserNumber == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_number_text;
      EditText mkEmergencyEditUserNumberText = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_number_text);
      if (mkEmergencyEditUserNumberText == null) {
        break missingId;
      }

      id = R.id.mk_emergency_edit_user_shadow;
      View mkEmergencyEditUserShadow = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_edit_user_shadow);
      if (mkEmergencyEditUserShadow == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new MkFragmentEmergencyEditBinding((LinearLayout) rootView, mkEmergencyEditActionBar,
          mkEmergencyEditSmsCode, mkEmergencyEditSmsCodeGet, mkEmergencyEditSmsCodeText,
          mkEmergencyEditStatusBar, mkEmergencyEditUserAvatar, mkEmergencyEditUserDelete,
          mkEmergencyEditUserLayout, mkEmergencyEditUserNick, mkEmergencyEditUserNickText,
          mkEmergencyEditUserNumber, mkEmergencyEditUserNumberText, mkEmergencyEditUserShadow);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to catch it; the message is the fixed prefix followed
    // by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
