/*
 * Holds typed references to the six child views of the mk_fragment_emergency_home layout, whose
 * root is a ConstraintLayout. inflate creates the tree and calls bind, and bind resolves each
 * child by id in a fixed order before calling the private constructor. If any child is absent,
 * bind throws a NullPointerException naming the first missing id, and no binding is returned.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentEmergencyHomeBinding implements ViewBinding {
  /**
   * Root kept as a ConstraintLayout, which is also the return type of getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar mkEmergencyHomeActionLayout;

  @NonNull
  public final RecyclerBaseView mkEmergencyHomeContactList;

  @NonNull
  public final BizTipView2 mkEmergencyHomeContentTip;

  @NonNull
  public final BAFTextView mkEmergencyHomeEmptyAdd;

  @NonNull
  public final LinearLayout mkEmergencyHomeEmptyLayout;

  @NonNull
  public final StatusBar mkEmergencyHomeStatusBar;

  /**
   * Inflates with no parent, so the root's layout params are not generated from any container.
   */
  @NonNull
  public static MkFragmentEmergencyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentEmergencyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only supplies layout params; when requested,
    // addView below does the attaching, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_emergency_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so a failed lookup leaves root attached to parent.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private constructor; instances come only from bind, after every lookup has returned non-null.
   */
  private MkFragmentEmergencyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkEmergencyHomeActionLayout,
      @NonNull RecyclerBaseView mkEmergencyHomeContactList,
      @NonNull BizTipView2 mkEmergencyHomeContentTip, @NonNull BAFTextView mkEmergencyHomeEmptyAdd,
      @NonNull LinearLayout mkEmergencyHomeEmptyLayout, @NonNull StatusBar mkEmergencyHomeStatusBar) {
    this.rootView = rootView;
    this.mkEmergencyHomeActionLayout = mkEmergencyHomeActionLayout;
    this.mkEmergencyHomeContactList = mkEmergencyHomeContactList;
    this.mkEmergencyHomeContentTip = mkEmergencyHomeContentTip;
    this.mkEmergencyHomeEmptyAdd = mkEmergencyHomeEmptyAdd;
    this.mkEmergencyHomeEmptyLayout = mkEmergencyHomeEmptyLayout;
    this.mkEmergencyHomeStatusBar = mkEmergencyHomeStatusBar;
  }

  @NonNull
  public static MkFragmentEmergencyHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any null check jumps out of this block, skipping the return; id then names the
    // view that was not found.
    missingId: {
      id = R.id.mk_emergency_home_action_layout;
      // Each lookup searches the views below rootView; the first null result stops the rest from
      // being tried.
      MikaActionBar mkEmergencyHomeActionLayout = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_home_action_layout);
      if (mkEmergencyHomeActionLayout == null) {
        break missingId;
      }

      id = R.id.mk_emergency_home_contact_list;
      RecyclerBaseView mkEmergencyHomeContactList = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_home_contact_list);
      if (mkEmergencyHomeContactList == null) {
        break missingId;
      }

      id = R.id.mk_emergency_home_content_tip;
      BizTipView2 mkEmergencyHomeContentTip = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_home_content_tip);
      if (mkEmergencyHomeContentTip == null) {
        break missingId;
      }

      id = R.id.mk_emergency_home_empty_add;
      BAFTextView mkEmergencyHomeEmptyAdd = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_home_empty_add);
      if (mkEmergencyHomeEmptyAdd == null) {
        break missingId;
      }

      id = R.id.mk_emergency_home_empty_layout;
      LinearLayout mkEmergencyHomeEmptyLayout = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_home_empty_layout);
      if (mkEmergencyHomeEmptyLayout == null) {
        break missingId;
      }

      id = R.id.mk_emergency_home_status_bar;
      StatusBar mkEmergencyHomeStatusBar = ViewBindings.findChildViewById(rootView, R.id.mk_emergency_home_status_bar);
      if (mkEmergencyHomeStatusBar == null) {
        break missingId;
      }

      // Casting here means a root that is not a ConstraintLayout fails with ClassCastException
      // only after all six lookups succeed.
      return new MkFragmentEmergencyHomeBinding((ConstraintLayout) rootView,
          mkEmergencyHomeActionLayout, mkEmergencyHomeContactList, mkEmergencyHomeContentTip,
          mkEmergencyHomeEmptyAdd, mkEmergencyHomeEmptyLayout, mkEmergencyHomeStatusBar);
    }
    // Converts the id that failed into its resource name so the exception text shows a readable
    // identifier rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
