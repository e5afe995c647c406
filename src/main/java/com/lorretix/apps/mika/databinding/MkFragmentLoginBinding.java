/*
 * Connects the layout R.layout.mk_fragment_login to typed fields for its bars, tab controls and
 * ViewPager2, with a TestAccessLayout as root. inflate builds the tree and passes its root to
 * bind. bind finds the seven views by id in order and builds the holder only when none is missing;
 * the first missing id ends the lookup with a NullPointerException naming it.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mika.widget.TestAccessLayout;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentLoginBinding implements ViewBinding {
  /**
   * bind's cast fails with ClassCastException if the layout's top view is not a TestAccessLayout.
   */
  @NonNull
  private final TestAccessLayout rootView;

  @NonNull
  public final MikaActionBar mkLoginActionBar;

  @NonNull
  public final StatusBar mkLoginStatusBar;

  @NonNull
  public final LinearLayout mkLoginTabContainer;

  @NonNull
  public final RadioGroup mkLoginTabGroup;

  @NonNull
  public final RadioButton mkLoginTabQr;

  @NonNull
  public final RadioButton mkLoginTabSms;

  @NonNull
  public final ViewPager2 mkLoginViewPager;

  private MkFragmentLoginBinding(@NonNull TestAccessLayout rootView,
      @NonNull MikaActionBar mkLoginActionBar, @NonNull StatusBar mkLoginStatusBar,
      @NonNull LinearLayout mkLoginTabContainer, @NonNull RadioGroup mkLoginTabGroup,
      @NonNull RadioButton mkLoginTabQr, @NonNull RadioButton mkLoginTabSms,
      @NonNull ViewPager2 mkLoginViewPager) {
    this.rootView = rootView;
    this.mkLoginActionBar = mkLoginActionBar;
    this.mkLoginStatusBar = mkLoginStatusBar;
    this.mkLoginTabContainer = mkLoginTabContainer;
    this.mkLoginTabGroup = mkLoginTabGroup;
    this.mkLoginTabQr = mkLoginTabQr;
    this.mkLoginTabSms = mkLoginTabSms;
    this.mkLoginViewPager = mkLoginViewPager;
  }

  @Override
  @NonNull
  public TestAccessLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the returned view is this layout's root, which bind casts; the
    // parent argument only sets the root's layout params.
    View root = inflater.inflate(R.layout.mk_fragment_login, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Target for every failed lookup: breaking out skips the constructor and lands on the error
    // path with id still naming the missing view.
    missingId: {
      id = R.id.mk_login_action_bar;
      MikaActionBar mkLoginActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginActionBar == null) {
        break missingId;
      }

      id = R.id.mk_login_status_bar;
      StatusBar mkLoginStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_login_tab_container;
      LinearLayout mkLoginTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginTabContainer == null) {
        break missingId;
      }

      id = R.id.mk_login_tab_group;
      RadioGroup mkLoginTabGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginTabGroup == null) {
        break missingId;
      }

      id = R.id.mk_login_tab_qr;
      // The two RadioButtons are looked up from the root directly, not through mkLoginTabGroup, so
      // each only has to exist somewhere under the root.
      RadioButton mkLoginTabQr = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginTabQr == null) {
        break missingId;
      }

      id = R.id.mk_login_tab_sms;
      RadioButton mkLoginTabSms = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginTabSms == null) {
        break missingId;
      }

      id = R.id.mk_login_view_pager;
      ViewPager2 mkLoginViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginViewPager == null) {
        break missingId;
      }

      return new MkFragmentLoginBinding((TestAccessLayout) rootView, mkLoginActionBar,
          mkLoginStatusBar, mkLoginTabContainer, mkLoginTabGroup, mkLoginTabQr, mkLoginTabSms,
          mkLoginViewPager);
    }
    // Example: if mk_login_tab_sms is absent, the five lookups before it succeed, id stays at
    // R.id.mk_login_tab_sms, and the message ends with a resource name ending in
    // id/mk_login_tab_sms; mk_login_view_pager is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
