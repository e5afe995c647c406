/*
 * Binds a merged card of three text views and a constraint Group into a caller-supplied parent,
 * and that parent becomes the root. inflate merges the layout into the parent and hands it to
 * bind. bind looks each ID up among the parent's descendants in declaration order and builds the
 * binding only when all four are present. Otherwise it throws and no binding is created.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import androidx.constraintlayout.widget.Group;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * Binding for the mk_card_cry_no_date card, a merge layout inflated into the cry page: the parent is its root.
 */
public final class MkCardCryNoDateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BAFTextView mkCryNoAccurate;

  @NonNull
  public final BAFTextView mkCryNoAccurateNo;

  @NonNull
  public final BAFTextView mkCryNoListenerContinue;

  @NonNull
  public final Group mkCryNoListenerGroup;

  private MkCardCryNoDateBinding(@NonNull View rootView, @NonNull BAFTextView mkCryNoAccurate, @NonNull BAFTextView mkCryNoAccurateNo, @NonNull BAFTextView mkCryNoListenerContinue, @NonNull Group mkCryNoListenerGroup) {
    this.rootView = rootView;
    this.mkCryNoAccurate = mkCryNoAccurate;
    this.mkCryNoAccurateNo = mkCryNoAccurateNo;
    this.mkCryNoListenerContinue = mkCryNoListenerContinue;
    this.mkCryNoListenerGroup = mkCryNoListenerGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCardCryNoDateBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.mk_card_cry_no_date, parent);
    return bind(parent);
  }

  @NonNull
  public static MkCardCryNoDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mk_cry_no_accurate;
      // findChildViewById has a generic return type, so if a view under this ID is of an unrelated
      // class, the implicit cast at this assignment throws ClassCastException instead of yielding
      // null.
      BAFTextView mkCryNoAccurate = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoAccurate == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_accurate_no;
      BAFTextView mkCryNoAccurateNo = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoAccurateNo == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_listener_continue;
      BAFTextView mkCryNoListenerContinue = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoListenerContinue == null) {
        break missingId;
      }

      id = R.id.mk_cry_no_listener_group;
      Group mkCryNoListenerGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkCryNoListenerGroup == null) {
        break missingId;
      }

      return new MkCardCryNoDateBinding(rootView, mkCryNoAccurate, mkCryNoAccurateNo, mkCryNoListenerContinue, mkCryNoListenerGroup);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so the message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
