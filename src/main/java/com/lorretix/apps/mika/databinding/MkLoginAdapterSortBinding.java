/*
 * Binds a LinearLayout root to two text views and a line view from R.layout.mk_login_adapter_sort.
 * The inflate methods create the layout and hand its root to bind. bind looks up the three
 * children in order: content text, letter text, then the line. It stops at the first absent one
 * with an exception naming its ID. Because the constructor is private and reached only after every
 * lookup succeeds, all fields of an instance are non-null.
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

public final class MkLoginAdapterSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLetter;

  /**
   * Typed only as View, so the lookup accepts any view class under this ID, and callers get no
   * type-specific methods.
   */
  @NonNull
  public final View vContentLine;

  private MkLoginAdapterSortBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvLetter, @NonNull View vContentLine) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvLetter = tvLetter;
    this.vContentLine = vContentLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLoginAdapterSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkLoginAdapterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so that bind gets the LinearLayout itself; attachToParent
    // with a null parent would fail when addView is called.
    View root = inflater.inflate(R.layout.mk_login_adapter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLoginAdapterSortBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // If tv_letter is missing, tv_content has already been found, so id holds R.id.tv_letter when
    // control leaves the block.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.v_content_line;
      View vContentLine = ViewBindings.findChildViewById(rootView, id);
      if (vContentLine == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check of the root's type, and it runs after the three
      // lookups.
      return new MkLoginAdapterSortBinding((LinearLayout) rootView, tvContent, tvLetter,
          vContentLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
