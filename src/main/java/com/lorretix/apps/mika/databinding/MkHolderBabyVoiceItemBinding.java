/*
 * Wraps a small row layout whose LinearLayout root holds two text views. inflate creates the row
 * detached, optionally adds it to parent, and binds it. bind finds both views by ID, throws a
 * NullPointerException naming the first one missing, and otherwise returns a binding with the root
 * cast to LinearLayout. getRoot returns that LinearLayout.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

/**
 * Holds the views of the mk_holder_baby_voice_item layout: the baby's name and its record/delete
 * button.
 */
public final class MkHolderBabyVoiceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mkBabyVoiceItemDelete;

  @NonNull
  public final TextView mkBabyVoiceItemName;

  private MkHolderBabyVoiceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mkBabyVoiceItemDelete, @NonNull TextView mkBabyVoiceItemName) {
    this.rootView = rootView;
    this.mkBabyVoiceItemDelete = mkBabyVoiceItemDelete;
    this.mkBabyVoiceItemName = mkBabyVoiceItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderBabyVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since the add step calls
    // parent.addView.
    View root = inflater.inflate(R.layout.mk_holder_baby_voice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderBabyVoiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with the delete view, so if both views are missing the error names this one.
      id = R.id.mk_baby_voice_item_delete;
      TextView mkBabyVoiceItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyVoiceItemDelete == null) {
        break missingId;
      }

      id = R.id.mk_baby_voice_item_name;
      TextView mkBabyVoiceItemName = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyVoiceItemName == null) {
        break missingId;
      }

      // Both children are TextView, and the root must be a LinearLayout for this cast to succeed.
      return new MkHolderBabyVoiceItemBinding((LinearLayout) rootView, mkBabyVoiceItemDelete,
          mkBabyVoiceItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
