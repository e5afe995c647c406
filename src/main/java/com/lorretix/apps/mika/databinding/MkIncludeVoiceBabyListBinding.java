/*
 * Binds the mk_include_voice_baby_list layout, a ConstraintLayout root that holds a
 * RecyclerBaseView list, a tip text, empty-state texts and two ConstraintLayout Group views. Both
 * inflate overloads create the hierarchy and pass it to bind. bind looks up all seven children in
 * a fixed order and reports the first missing id in a NullPointerException, so every field of a
 * returned instance is non-null.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class MkIncludeVoiceBabyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mkVoiceBabyEmptyContent;

  @NonNull
  public final BAFTextView mkVoiceBabyEmptyCreate;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so this
   * set of views can be shown or hidden in one call.
   */
  @NonNull
  public final Group mkVoiceBabyEmptyGroup;

  @NonNull
  public final BAFTextView mkVoiceBabyEmptyTitle;

  @NonNull
  public final RecyclerBaseView mkVoiceBabyList;

  /**
   * A second Group, with the same visibility behaviour, for the views it references.
   */
  @NonNull
  public final Group mkVoiceBabyListGroup;

  @NonNull
  public final TextView mkVoiceBabyListTip;

  /**
   * Private, so that instances exist only after bind has found all seven children.
   */
  private MkIncludeVoiceBabyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mkVoiceBabyEmptyContent, @NonNull BAFTextView mkVoiceBabyEmptyCreate,
      @NonNull Group mkVoiceBabyEmptyGroup, @NonNull BAFTextView mkVoiceBabyEmptyTitle,
      @NonNull RecyclerBaseView mkVoiceBabyList, @NonNull Group mkVoiceBabyListGroup,
      @NonNull TextView mkVoiceBabyListTip) {
    this.rootView = rootView;
    this.mkVoiceBabyEmptyContent = mkVoiceBabyEmptyContent;
    this.mkVoiceBabyEmptyCreate = mkVoiceBabyEmptyCreate;
    this.mkVoiceBabyEmptyGroup = mkVoiceBabyEmptyGroup;
    this.mkVoiceBabyEmptyTitle = mkVoiceBabyEmptyTitle;
    this.mkVoiceBabyList = mkVoiceBabyList;
    this.mkVoiceBabyListGroup = mkVoiceBabyListGroup;
    this.mkVoiceBabyListTip = mkVoiceBabyListTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkIncludeVoiceBabyListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams. Pass the target
    // container to the three-argument overload when it matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkIncludeVoiceBabyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the ConstraintLayout root itself; a given parent
    // still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.mk_include_voice_baby_list, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkIncludeVoiceBabyListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // The checks run in field order. If both mk_voice_baby_empty_group and mk_voice_baby_list are
    // missing, the break at the group leaves id equal to mk_voice_baby_empty_group, so only that
    // id appears in the exception.
    missingId: {
      id = R.id.mk_voice_baby_empty_content;
      TextView mkVoiceBabyEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyEmptyContent == null) {
        break missingId;
      }

      id = R.id.mk_voice_baby_empty_create;
      BAFTextView mkVoiceBabyEmptyCreate = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyEmptyCreate == null) {
        break missingId;
      }

      id = R.id.mk_voice_baby_empty_group;
      // Group extends View, so findChildViewById can return it like any widget child.
      Group mkVoiceBabyEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyEmptyGroup == null) {
        break missingId;
      }

      id = R.id.mk_voice_baby_empty_title;
      BAFTextView mkVoiceBabyEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyEmptyTitle == null) {
        break missingId;
      }

      id = R.id.mk_voice_baby_list;
      // The view with this id must be a RecyclerBaseView or a subclass, or the typed assignment
      // throws ClassCastException.
      RecyclerBaseView mkVoiceBabyList = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyList == null) {
        break missingId;
      }

      id = R.id.mk_voice_baby_list_group;
      Group mkVoiceBabyListGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyListGroup == null) {
        break missingId;
      }

      id = R.id.mk_voice_baby_list_tip;
      TextView mkVoiceBabyListTip = ViewBindings.findChildViewById(rootView, id);
      if (mkVoiceBabyListTip == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout. The Group views work only inside a
      // ConstraintLayout.
      return new MkIncludeVoiceBabyListBinding((ConstraintLayout) rootView,
          mkVoiceBabyEmptyContent, mkVoiceBabyEmptyCreate, mkVoiceBabyEmptyGroup,
          mkVoiceBabyEmptyTitle, mkVoiceBabyList, mkVoiceBabyListGroup, mkVoiceBabyListTip);
    }
    // getResourceName gives the package:type/entry form, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
