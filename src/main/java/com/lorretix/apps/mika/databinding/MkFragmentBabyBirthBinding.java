/*
 * Wraps the views of a full-page layout whose root is a ConstraintLayout. The page holds an action
 * bar, an EditText, several text views, a picker block with title, cancel text, action frame and
 * wheel, and several LinearLayout containers. The one-argument inflate delegates to the
 * three-argument form with no parent. That form always inflates detached, attaches with addView
 * only when asked, and passes the new root to bind. bind resolves all fourteen IDs in a fixed
 * order and throws on the first absent one. Otherwise it casts the root and builds the binding.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.picker.internal.BasePickerView;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * Holds the views of layout mk_fragment_baby_birth; bind throws unless every view is found.
 */
public final class MkFragmentBabyBirthBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to it, so getRoot can return it
   * without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkBabyBirthActionBar;

  @NonNull
  public final BAFTextView mkBabyBirthBoy;

  @NonNull
  public final EditText mkBabyBirthEditNick;

  @NonNull
  public final BAFTextView mkBabyBirthGirl;

  @NonNull
  public final LinearLayout mkBabyBirthItem3;

  @NonNull
  public final LinearLayout mkBabyBirthLayout;

  @NonNull
  public final FrameLayout mkBabyBirthPickAction;

  @NonNull
  public final TextView mkBabyBirthPickCancel;

  @NonNull
  public final LinearLayout mkBabyBirthPickGroup;

  @NonNull
  public final BAFTextView mkBabyBirthPickTitle;

  @NonNull
  public final BasePickerView mkBabyBirthPickWheel;

  @NonNull
  public final BAFTextView mkBabyBirthSave;

  @NonNull
  public final TextView mkBabyBirthText;

  @NonNull
  public final LinearLayout mkBabyBirthTopGroup;

  private MkFragmentBabyBirthBinding(@NonNull ConstraintLayout rootView, @NonNull MikaActionBar mkBabyBirthActionBar, @NonNull BAFTextView mkBabyBirthBoy, @NonNull EditText mkBabyBirthEditNick, @NonNull BAFTextView mkBabyBirthGirl, @NonNull LinearLayout mkBabyBirthItem3, @NonNull LinearLayout mkBabyBirthLayout, @NonNull FrameLayout mkBabyBirthPickAction, @NonNull TextView mkBabyBirthPickCancel, @NonNull LinearLayout mkBabyBirthPickGroup, @NonNull BAFTextView mkBabyBirthPickTitle, @NonNull BasePickerView mkBabyBirthPickWheel, @NonNull BAFTextView mkBabyBirthSave, @NonNull TextView mkBabyBirthText, @NonNull LinearLayout mkBabyBirthTopGroup) {
    this.rootView = rootView;
    this.mkBabyBirthActionBar = mkBabyBirthActionBar;
    this.mkBabyBirthBoy = mkBabyBirthBoy;
    this.mkBabyBirthEditNick = mkBabyBirthEditNick;
    this.mkBabyBirthGirl = mkBabyBirthGirl;
    this.mkBabyBirthItem3 = mkBabyBirthItem3;
    this.mkBabyBirthLayout = mkBabyBirthLayout;
    this.mkBabyBirthPickAction = mkBabyBirthPickAction;
    this.mkBabyBirthPickCancel = mkBabyBirthPickCancel;
    this.mkBabyBirthPickGroup = mkBabyBirthPickGroup;
    this.mkBabyBirthPickTitle = mkBabyBirthPickTitle;
    this.mkBabyBirthPickWheel = mkBabyBirthPickWheel;
    this.mkBabyBirthSave = mkBabyBirthSave;
    this.mkBabyBirthText = mkBabyBirthText;
    this.mkBabyBirthTopGroup = mkBabyBirthTopGroup;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, which Java allows as a covariant
   * return, so callers reach ConstraintLayout methods directly.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build layout params from, so the root's
   * layout_ attributes are dropped; use the three-argument form when the parent is known.
   */
  @NonNull
  public static MkFragmentBabyBirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false and then calling addView keeps the layout params generated from parent
   * while making attachment optional. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static MkFragmentBabyBirthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_fragment_baby_birth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentBabyBirthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. id is set before each one, so a break
      // leaves the ID of the view that was not found.
      id = R.id.mk_baby_birth_action_bar;
      MikaActionBar mkBabyBirthActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthActionBar == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_boy;
      BAFTextView mkBabyBirthBoy = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthBoy == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_edit_nick;
      // The view under this ID must be an EditText or a subclass of it, or the implicit cast at
      // this assignment throws ClassCastException.
      EditText mkBabyBirthEditNick = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthEditNick == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_girl;
      BAFTextView mkBabyBirthGirl = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthGirl == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_item3;
      LinearLayout mkBabyBirthItem3 = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthItem3 == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_layout;
      LinearLayout mkBabyBirthLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_pick_action;
      FrameLayout mkBabyBirthPickAction = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthPickAction == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_pick_cancel;
      TextView mkBabyBirthPickCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthPickCancel == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_pick_group;
      LinearLayout mkBabyBirthPickGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthPickGroup == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_pick_title;
      BAFTextView mkBabyBirthPickTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthPickTitle == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_pick_wheel;
      // The picker is looked up like any other child; bind does no setup on it beyond finding it.
      BasePickerView mkBabyBirthPickWheel = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthPickWheel == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_save;
      BAFTextView mkBabyBirthSave = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthSave == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_text;
      TextView mkBabyBirthText = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthText == null) {
        break missingId;
      }

      id = R.id.mk_baby_birth_top_group;
      LinearLayout mkBabyBirthTopGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyBirthTopGroup == null) {
        break missingId;
      }

      // The root is cast only after all fourteen children are found, so a root of another type
      // that contains every child still fails here with ClassCastException.
      return new MkFragmentBabyBirthBinding((ConstraintLayout) rootView, mkBabyBirthActionBar, mkBabyBirthBoy, mkBabyBirthEditNick, mkBabyBirthGirl, mkBabyBirthItem3, mkBabyBirthLayout, mkBabyBirthPickAction, mkBabyBirthPickCancel, mkBabyBirthPickGroup, mkBabyBirthPickTitle, mkBabyBirthPickWheel, mkBabyBirthSave, mkBabyBirthText, mkBabyBirthTopGroup);
    }
    // This line is reached only by a break from the block above, and id still holds the value set
    // just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
