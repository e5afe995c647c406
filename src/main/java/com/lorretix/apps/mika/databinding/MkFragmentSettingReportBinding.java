/*
 * Wraps the report settings layout and gives callers typed access to its action bar, its status
 * bar, the email and phone rows with the TextViews that hold their content, and one further
 * FrameLayout row. The inflate overloads create the view tree and hand its root to bind, which
 * finds all seven required views or throws naming the first one that is absent. After construction
 * the binding only hands out these references.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

/**
 * Every field is final and set once by the private constructor, which bind reaches only after all
 * lookups succeed.
 */
public final class MkFragmentSettingReportBinding implements ViewBinding {
  /**
   * Typed LinearLayout root returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkSettingActionBar;

  @NonNull
  public final TextView mkSettingEmailContent;

  @NonNull
  public final LinearLayout mkSettingEmailFl;

  @NonNull
  public final FrameLayout mkSettingOtherFl;

  @NonNull
  public final TextView mkSettingPhoneContent;

  @NonNull
  public final LinearLayout mkSettingPhoneFl;

  @NonNull
  public final StatusBar mkSettingStatusBar;

  /**
   * Stores the already verified views; it performs no checks itself, so it must stay reachable
   * only through bind.
   */
  private MkFragmentSettingReportBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkSettingActionBar, @NonNull TextView mkSettingEmailContent,
      @NonNull LinearLayout mkSettingEmailFl, @NonNull FrameLayout mkSettingOtherFl,
      @NonNull TextView mkSettingPhoneContent, @NonNull LinearLayout mkSettingPhoneFl,
      @NonNull StatusBar mkSettingStatusBar) {
    this.rootView = rootView;
    this.mkSettingActionBar = mkSettingActionBar;
    this.mkSettingEmailContent = mkSettingEmailContent;
    this.mkSettingEmailFl = mkSettingEmailFl;
    this.mkSettingOtherFl = mkSettingOtherFl;
    this.mkSettingPhoneContent = mkSettingPhoneContent;
    this.mkSettingPhoneFl = mkSettingPhoneFl;
    this.mkSettingStatusBar = mkSettingStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, which leaves the root without parent-derived layout params and
   * unattached.
   */
  @NonNull
  public static MkFragmentSettingReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentSettingReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true, parent must be
    // non-null because addView below runs on it.
    View root = inflater.inflate(R.layout.mk_fragment_setting_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in field order, so the email views are checked before the other row and
   * the phone views.
   */
  @NonNull
  public static MkFragmentSettingReportBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    // Any null lookup breaks out of this block, skipping the return and falling through to the
    // exception with id set to that view.
    missingId: {
      id = R.id.mk_setting_action_bar;
      MikaActionBar mkSettingActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingActionBar == null) {
        break missingId;
      }

      id = R.id.mk_setting_email_content;
      TextView mkSettingEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingEmailContent == null) {
        break missingId;
      }

      id = R.id.mk_setting_email_fl;
      LinearLayout mkSettingEmailFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingEmailFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_other_fl;
      FrameLayout mkSettingOtherFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingOtherFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_phone_content;
      TextView mkSettingPhoneContent = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPhoneContent == null) {
        break missingId;
      }

      id = R.id.mk_setting_phone_fl;
      LinearLayout mkSettingPhoneFl = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingPhoneFl == null) {
        break missingId;
      }

      id = R.id.mk_setting_status_bar;
      StatusBar mkSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkSettingStatusBar == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a LinearLayout fails here
      // with ClassCastException even when every child was found.
      return new MkFragmentSettingReportBinding((LinearLayout) rootView, mkSettingActionBar,
          mkSettingEmailContent, mkSettingEmailFl, mkSettingOtherFl, mkSettingPhoneContent,
          mkSettingPhoneFl, mkSettingStatusBar);
    }
    // The resource name of the failing id is appended to the message, so the exception names the
    // view in text rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
