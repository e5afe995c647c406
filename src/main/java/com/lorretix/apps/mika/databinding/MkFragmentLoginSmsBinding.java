/*
 * Holds typed references to the nine views that bind finds in layout mk_fragment_login_sms, under
 * a ConstraintLayout root. Callers either use an inflate overload, which inflates the layout and
 * passes its root to bind, or call bind directly on a tree already inflated from the same layout.
 * bind checks the ids in the order the fields are declared and creates the binding only when every
 * one resolves. Holders of an instance can therefore use each field without null checks.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.login.widget.ZpPhoneEditText;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentLoginSmsBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as ConstraintLayout, which the cast in bind either
   * guarantees or fails on.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BAFTextView mkLoginSmsGet;

  @NonNull
  public final LinearLayout mkLoginSmsInput;

  @NonNull
  public final ImageView mkLoginSmsInputClear;

  @NonNull
  public final ZpPhoneEditText mkLoginSmsInputNumber;

  @NonNull
  public final LinearLayout mkLoginSmsInputSortLayout;

  @NonNull
  public final BAFTextView mkLoginSmsInputSortText;

  @NonNull
  public final LinearLayout mkLoginSmsProtocol;

  @NonNull
  public final ImageView mkLoginSmsProtocolCheck;

  @NonNull
  public final TextView mkLoginSmsProtocolText;

  /**
   * Takes the views in the same order as bind resolves them and only stores them.
   */
  private MkFragmentLoginSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BAFTextView mkLoginSmsGet, @NonNull LinearLayout mkLoginSmsInput,
      @NonNull ImageView mkLoginSmsInputClear, @NonNull ZpPhoneEditText mkLoginSmsInputNumber,
      @NonNull LinearLayout mkLoginSmsInputSortLayout,
      @NonNull BAFTextView mkLoginSmsInputSortText, @NonNull LinearLayout mkLoginSmsProtocol,
      @NonNull ImageView mkLoginSmsProtocolCheck, @NonNull TextView mkLoginSmsProtocolText) {
    this.rootView = rootView;
    this.mkLoginSmsGet = mkLoginSmsGet;
    this.mkLoginSmsInput = mkLoginSmsInput;
    this.mkLoginSmsInputClear = mkLoginSmsInputClear;
    this.mkLoginSmsInputNumber = mkLoginSmsInputNumber;
    this.mkLoginSmsInputSortLayout = mkLoginSmsInputSortLayout;
    this.mkLoginSmsInputSortText = mkLoginSmsInputSortText;
    this.mkLoginSmsProtocol = mkLoginSmsProtocol;
    this.mkLoginSmsProtocolCheck = mkLoginSmsProtocolCheck;
    this.mkLoginSmsProtocolText = mkLoginSmsProtocolText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Two-argument shortcut with a null parent and no attach: no container receives the view, and
    // the root's layout parameters are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here means the inflater never attaches. addView below attaches when asked, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so the lookups see the same tree
    // either way.
    return bind(root);
  }

  @NonNull
  public static MkFragmentLoginSmsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each lookup searches beneath rootView. A view whose id matches but whose class differs
      // from the declared type fails at the assignment with ClassCastException, not at the null
      // check.
      id = R.id.mk_login_sms_get;
      BAFTextView mkLoginSmsGet = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsGet == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_input;
      LinearLayout mkLoginSmsInput = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsInput == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_input_clear;
      ImageView mkLoginSmsInputClear = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsInputClear == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_input_number;
      ZpPhoneEditText mkLoginSmsInputNumber = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsInputNumber == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_input_sort_layout;
      LinearLayout mkLoginSmsInputSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsInputSortLayout == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_input_sort_text;
      BAFTextView mkLoginSmsInputSortText = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsInputSortText == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_protocol;
      LinearLayout mkLoginSmsProtocol = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsProtocol == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_protocol_check;
      ImageView mkLoginSmsProtocolCheck = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsProtocolCheck == null) {
        break missingId;
      }

      id = R.id.mk_login_sms_protocol_text;
      TextView mkLoginSmsProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginSmsProtocolText == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the root cast happens here, after
      // the children were found.
      return new MkFragmentLoginSmsBinding((ConstraintLayout) rootView, mkLoginSmsGet,
          mkLoginSmsInput, mkLoginSmsInputClear, mkLoginSmsInputNumber, mkLoginSmsInputSortLayout,
          mkLoginSmsInputSortText, mkLoginSmsProtocol, mkLoginSmsProtocolCheck,
          mkLoginSmsProtocolText);
    }
    // Example: if only mk_login_sms_protocol_text is absent, eight lookups succeed and id is left
    // at R.id.mk_login_sms_protocol_text. The exception message then ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
