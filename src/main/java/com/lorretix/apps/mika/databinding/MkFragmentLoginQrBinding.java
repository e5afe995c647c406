/*
 * Gives typed access to the views of layout mk_fragment_login_qr so callers skip their own id
 * lookups. Both inflate overloads build the tree from that layout and pass its root to bind. bind
 * looks up six child views by id in a fixed order and calls the private constructor only after all
 * six are found. An instance therefore never exists with a missing view: the first id not found
 * ends bind with a NullPointerException that names it.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentLoginQrBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind fills it by casting the view it is given to LinearLayout, so a
   * root of another type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mkLoginQrExpire;

  @NonNull
  public final BAFTextView mkLoginQrExpireRefresh;

  @NonNull
  public final BAFTextView mkLoginQrExpireText;

  @NonNull
  public final FrameLayout mkLoginQrGroup;

  @NonNull
  public final ImageView mkLoginQrImage;

  @NonNull
  public final BAFTextView mkLoginQrTip;

  private MkFragmentLoginQrBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mkLoginQrExpire, @NonNull BAFTextView mkLoginQrExpireRefresh,
      @NonNull BAFTextView mkLoginQrExpireText, @NonNull FrameLayout mkLoginQrGroup,
      @NonNull ImageView mkLoginQrImage, @NonNull BAFTextView mkLoginQrTip) {
    this.rootView = rootView;
    this.mkLoginQrExpire = mkLoginQrExpire;
    this.mkLoginQrExpireRefresh = mkLoginQrExpireRefresh;
    this.mkLoginQrExpireText = mkLoginQrExpireText;
    this.mkLoginQrGroup = mkLoginQrGroup;
    this.mkLoginQrImage = mkLoginQrImage;
    this.mkLoginQrTip = mkLoginQrTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentLoginQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent from which to build layout parameters for
    // the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentLoginQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached but still hands over parent, so the root gets layout parameters of the
    // parent's kind. Attaching is done separately by addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mk_fragment_login_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentLoginQrBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mk_login_qr_expire;
      LinearLayout mkLoginQrExpire = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginQrExpire == null) {
        break missingId;
      }

      id = R.id.mk_login_qr_expire_refresh;
      BAFTextView mkLoginQrExpireRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginQrExpireRefresh == null) {
        break missingId;
      }

      id = R.id.mk_login_qr_expire_text;
      BAFTextView mkLoginQrExpireText = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginQrExpireText == null) {
        break missingId;
      }

      id = R.id.mk_login_qr_group;
      FrameLayout mkLoginQrGroup = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginQrGroup == null) {
        break missingId;
      }

      id = R.id.mk_login_qr_image;
      ImageView mkLoginQrImage = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginQrImage == null) {
        break missingId;
      }

      id = R.id.mk_login_qr_tip;
      BAFTextView mkLoginQrTip = ViewBindings.findChildViewById(rootView, id);
      if (mkLoginQrTip == null) {
        break missingId;
      }

      return new MkFragmentLoginQrBinding((LinearLayout) rootView, mkLoginQrExpire,
          mkLoginQrExpireRefresh, mkLoginQrExpireText, mkLoginQrGroup, mkLoginQrImage, mkLoginQrTip);
    }
    // Example: if the lookup of mk_login_qr_image returns null, the first four views were found
    // and id still holds R.id.mk_login_qr_image. The message then ends with that id's full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
