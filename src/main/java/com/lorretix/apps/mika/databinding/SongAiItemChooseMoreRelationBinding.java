/*
 * Binds the song_ai_item_choose_more_relation layout, whose root is a LinearLayout, to four typed
 * child view fields. The inflate overloads create the layout and hand it to bind. bind checks the
 * children in declaration order and throws a NullPointerException naming the first one it cannot
 * find. Otherwise it returns an instance whose fields stay fixed to that one view tree.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class SongAiItemChooseMoreRelationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so binding a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View recordRelationItemLine;

  @NonNull
  public final ImageView recordRelationItemSelect;

  /**
   * The Space is required like every other child, so removing it from the layout makes bind throw
   * even though it draws nothing.
   */
  @NonNull
  public final Space recordRelationItemSpace;

  @NonNull
  public final TextView textNick;

  private SongAiItemChooseMoreRelationBinding(@NonNull LinearLayout rootView,
      @NonNull View recordRelationItemLine, @NonNull ImageView recordRelationItemSelect,
      @NonNull Space recordRelationItemSpace, @NonNull TextView textNick) {
    this.rootView = rootView;
    this.recordRelationItemLine = recordRelationItemLine;
    this.recordRelationItemSelect = recordRelationItemSelect;
    this.recordRelationItemSpace = recordRelationItemSpace;
    this.textNick = textNick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongAiItemChooseMoreRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongAiItemChooseMoreRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached by addView below only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.song_ai_item_choose_more_relation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongAiItemChooseMoreRelationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so a break leaves id at the first missing child
    // and the message below names it. For example, with only text_nick absent, the three earlier
    // lookups succeed and the message names text_nick.
    missingId: {
      id = R.id.record_relation_item_line;
      View recordRelationItemLine = ViewBindings.findChildViewById(rootView, id);
      if (recordRelationItemLine == null) {
        break missingId;
      }

      id = R.id.record_relation_item_select;
      ImageView recordRelationItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (recordRelationItemSelect == null) {
        break missingId;
      }

      id = R.id.record_relation_item_space;
      Space recordRelationItemSpace = ViewBindings.findChildViewById(rootView, id);
      if (recordRelationItemSpace == null) {
        break missingId;
      }

      id = R.id.text_nick;
      TextView textNick = ViewBindings.findChildViewById(rootView, id);
      if (textNick == null) {
        break missingId;
      }

      return new SongAiItemChooseMoreRelationBinding((LinearLayout) rootView,
          recordRelationItemLine, recordRelationItemSelect, recordRelationItemSpace, textNick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
