/*
 * Wraps a FrameLayout-rooted popup layout that holds one text view, giving callers typed access to
 * it. inflate builds the view tree and passes its root to bind. bind fails with a
 * NullPointerException naming mk_vaccine_popup_un_finish_tv if that child is absent.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkWidgetVaccinePopupUnFinishBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mkVaccinePopupUnFinishTv;

  private MkWidgetVaccinePopupUnFinishBinding(@NonNull FrameLayout rootView,
      @NonNull TextView mkVaccinePopupUnFinishTv) {
    this.rootView = rootView;
    this.mkVaccinePopupUnFinishTv = mkVaccinePopupUnFinishTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetVaccinePopupUnFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetVaccinePopupUnFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand means the returned root is the
    // FrameLayout itself, which bind then casts.
    View root = inflater.inflate(R.layout.mk_widget_vaccine_popup_un_finish, parent, false);
    // A true flag with a null parent throws a NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetVaccinePopupUnFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mk_vaccine_popup_un_finish_tv;
      TextView mkVaccinePopupUnFinishTv = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccinePopupUnFinishTv == null) {
        break missingId;
      }

      // bind must receive the FrameLayout root itself; any other view type fails this cast, even
      // though the lookup has already succeeded.
      return new MkWidgetVaccinePopupUnFinishBinding((FrameLayout) rootView,
          mkVaccinePopupUnFinishTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
