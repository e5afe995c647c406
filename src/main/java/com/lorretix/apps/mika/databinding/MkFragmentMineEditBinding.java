/*
 * Binds the mk_fragment_mine_edit layout to seven typed fields plus its LinearLayout root. Callers
 * go through inflate, which creates the layout and calls bind, or they call bind directly on a
 * root inflated from that layout. bind checks each id in turn and throws on the first miss, so a
 * returned binding never has a null field. getRoot returns the same root that was passed to bind,
 * cast to LinearLayout.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkFragmentMineEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkMineEditActionBar;

  @NonNull
  public final StatusBar mkMineEditStatusBar;

  @NonNull
  public final SimpleDraweeView mkMineEditUserAvatar;

  @NonNull
  public final ConstraintLayout mkMineEditUserLayout;

  @NonNull
  public final LinearLayout mkMineEditUserNick;

  /**
   * Typed as EditText, so bind fails with ClassCastException if the view under this id is some
   * other class.
   */
  @NonNull
  public final EditText mkMineEditUserNickText;

  @NonNull
  public final View mkMineEditUserShadow;

  /**
   * Takes the views already found by bind; it does no lookups or checks of its own.
   */
  private MkFragmentMineEditBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkMineEditActionBar, @NonNull StatusBar mkMineEditStatusBar,
      @NonNull SimpleDraweeView mkMineEditUserAvatar,
      @NonNull ConstraintLayout mkMineEditUserLayout, @NonNull LinearLayout mkMineEditUserNick,
      @NonNull EditText mkMineEditUserNickText, @NonNull View mkMineEditUserShadow) {
    this.rootView = rootView;
    this.mkMineEditActionBar = mkMineEditActionBar;
    this.mkMineEditStatusBar = mkMineEditStatusBar;
    this.mkMineEditUserAvatar = mkMineEditUserAvatar;
    this.mkMineEditUserLayout = mkMineEditUserLayout;
    this.mkMineEditUserNick = mkMineEditUserNick;
    this.mkMineEditUserNickText = mkMineEditUserNickText;
    this.mkMineEditUserShadow = mkMineEditUserShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMineEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params of the parent's kind.
    // attachToRoot false keeps the return value the layout root instead of parent.
    View root = inflater.inflate(R.layout.mk_fragment_mine_edit, parent, false);
    if (attachToParent) {
      // Attaches before bind runs, so if a view is missing, the exception comes after the root has
      // already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMineEditBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mk_mine_edit_action_bar;
      // findChildViewById searches beneath rootView only and returns null when nothing has the id;
      // the result is cast to the variable's type.
      MikaActionBar mkMineEditActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditActionBar == null) {
        // For example, if the action bar is missing, this break skips the six later lookups, so
        // only its id is reported even when others are missing too.
        break missingId;
      }

      id = R.id.mk_mine_edit_status_bar;
      StatusBar mkMineEditStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_mine_edit_user_avatar;
      SimpleDraweeView mkMineEditUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditUserAvatar == null) {
        break missingId;
      }

      id = R.id.mk_mine_edit_user_layout;
      ConstraintLayout mkMineEditUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditUserLayout == null) {
        break missingId;
      }

      id = R.id.mk_mine_edit_user_nick;
      LinearLayout mkMineEditUserNick = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditUserNick == null) {
        break missingId;
      }

      id = R.id.mk_mine_edit_user_nick_text;
      EditText mkMineEditUserNickText = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditUserNickText == null) {
        break missingId;
      }

      id = R.id.mk_mine_edit_user_shadow;
      View mkMineEditUserShadow = ViewBindings.findChildViewById(rootView, id);
      if (mkMineEditUserShadow == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new MkFragmentMineEditBinding((LinearLayout) rootView, mkMineEditActionBar,
          mkMineEditStatusBar, mkMineEditUserAvatar, mkMineEditUserLayout, mkMineEditUserNick,
          mkMineEditUserNickText, mkMineEditUserShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
