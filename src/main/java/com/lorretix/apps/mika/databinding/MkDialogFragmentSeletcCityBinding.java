/*
 * Binds the select-city dialog layout, whose `FrameLayout` root must contain one
 * `SelectCityLayout` with ID `city_layout`. `inflate` produces the views and `bind` checks for
 * that child before building an instance.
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

import com.lorretix.apps.mika.location.city.SelectCityLayout;
import com.lorretix.apps.mikapad.R;

public final class MkDialogFragmentSeletcCityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SelectCityLayout cityLayout;

  private MkDialogFragmentSeletcCityBinding(@NonNull FrameLayout rootView,
      @NonNull SelectCityLayout cityLayout) {
    this.rootView = rootView;
    this.cityLayout = cityLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkDialogFragmentSeletcCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogFragmentSeletcCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToParent` is never passed to the inflater. When it is true, `addView` here attaches
    // the root, which requires `parent` to be non-null.
    View root = inflater.inflate(R.layout.mk_dialog_fragment_seletc_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogFragmentSeletcCityBinding bind(@NonNull View rootView) {
    // Looks up the required child; a missing one is reported by name.
    int id;
    // With a single lookup, the labelled block only separates success, which returns, from the
    // failure path below.
    missingId: {
      id = R.id.city_layout;
      SelectCityLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      // A root that is not a `FrameLayout` fails this cast with `ClassCastException`.
      return new MkDialogFragmentSeletcCityBinding((FrameLayout) rootView, cityLayout);
    }
    // Reports the missing ID by resource name rather than raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
