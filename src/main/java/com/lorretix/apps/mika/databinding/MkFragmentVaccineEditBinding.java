/*
 * Gives typed references to four views of the mk_fragment_vaccine_edit layout: an action bar, a
 * recycler list, a status bar and a tip view. Its root must be a ConstraintLayout. Both inflate
 * methods end in bind, which finds each view by id and builds the binding only when all four are
 * present; otherwise it throws, naming the missing one.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentVaccineEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkVaccineEditActionBar;

  @NonNull
  public final RecyclerBaseView mkVaccineEditList;

  @NonNull
  public final StatusBar mkVaccineEditStatusBar;

  @NonNull
  public final BizTipView2 mkVaccineEditTip;

  /**
   * Called only from bind with views that are already checked; it copies them into final fields.
   */
  private MkFragmentVaccineEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkVaccineEditActionBar, @NonNull RecyclerBaseView mkVaccineEditList,
      @NonNull StatusBar mkVaccineEditStatusBar, @NonNull BizTipView2 mkVaccineEditTip) {
    this.rootView = rootView;
    this.mkVaccineEditActionBar = mkVaccineEditActionBar;
    this.mkVaccineEditList = mkVaccineEditList;
    this.mkVaccineEditStatusBar = mkVaccineEditStatusBar;
    this.mkVaccineEditTip = mkVaccineEditTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentVaccineEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentVaccineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the layout's own root reaches bind; a true
    // attachToParent then adds it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_vaccine_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentVaccineEditBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return; id still holds the last id tried, which is the
    // one whose lookup came back null.
    missingId: {
      id = R.id.mk_vaccine_edit_action_bar;
      MikaActionBar mkVaccineEditActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineEditActionBar == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_edit_list;
      RecyclerBaseView mkVaccineEditList = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineEditList == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_edit_status_bar;
      StatusBar mkVaccineEditStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineEditStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_vaccine_edit_tip;
      BizTipView2 mkVaccineEditTip = ViewBindings.findChildViewById(rootView, id);
      if (mkVaccineEditTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, unlike the LinearLayout roots
      // of the other bindings; any other root throws ClassCastException.
      return new MkFragmentVaccineEditBinding((ConstraintLayout) rootView, mkVaccineEditActionBar,
          mkVaccineEditList, mkVaccineEditStatusBar, mkVaccineEditTip);
    }
    // Maps the missing id to its resource name for the exception message, so a layout without,
    // say, mk_vaccine_edit_tip reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
