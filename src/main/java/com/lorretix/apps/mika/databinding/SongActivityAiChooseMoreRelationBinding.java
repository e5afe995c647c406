/*
 * Binds a layout whose root is a FrameLayout holding a text button and a recycler list, and
 * exposes both as fields. Either inflate overload creates the layout and passes its root to bind.
 * bind finds the two views by id, casts the root and builds the binding, or throws naming the
 * first missing id.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class SongActivityAiChooseMoreRelationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BAFTextView btnOk;

  @NonNull
  public final RecyclerBaseView recyclerNickList;

  private SongActivityAiChooseMoreRelationBinding(@NonNull FrameLayout rootView,
      @NonNull BAFTextView btnOk, @NonNull RecyclerBaseView recyclerNickList) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.recyclerNickList = recyclerNickList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongActivityAiChooseMoreRelationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongActivityAiChooseMoreRelationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Attaching is done
    // by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.song_activity_ai_choose_more_relation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongActivityAiChooseMoreRelationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_ok;
      BAFTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.recycler_nick_list;
      RecyclerBaseView recyclerNickList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNickList == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, and fails with ClassCastException if
      // rootView is not a FrameLayout.
      return new SongActivityAiChooseMoreRelationBinding((FrameLayout) rootView, btnOk,
          recyclerNickList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
