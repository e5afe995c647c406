/*
 * Binds the mk_holder_vaccine_detail_sub_item_text layout, whose root is itself a single TextView.
 * Binding therefore does no child lookup: the root and mkVaccineDetailSubItemText hold the same
 * object.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorretix.apps.mikapad.R;

public final class MkHolderVaccineDetailSubItemTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mkVaccineDetailSubItemText;

  private MkHolderVaccineDetailSubItemTextBinding(@NonNull TextView rootView,
      @NonNull TextView mkVaccineDetailSubItemText) {
    this.rootView = rootView;
    this.mkVaccineDetailSubItemText = mkVaccineDetailSubItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_holder_vaccine_detail_sub_item_text, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineDetailSubItemTextBinding bind(@NonNull View rootView) {
    // Without a child lookup, nothing else would touch rootView: casting null succeeds, so a
    // binding with null fields would be built. This check rejects that case.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView. The same reference is
    // passed twice to the constructor.
    TextView mkVaccineDetailSubItemText = (TextView) rootView;

    return new MkHolderVaccineDetailSubItemTextBinding((TextView) rootView,
        mkVaccineDetailSubItemText);
  }
}
