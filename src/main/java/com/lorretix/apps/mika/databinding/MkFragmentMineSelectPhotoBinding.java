/*
 * Gives typed access to the five views of the mk_fragment_mine_select_photo layout and its
 * LinearLayout root. inflate creates the layout, optionally adds it to a parent, and calls bind.
 * bind looks each view up by id and throws, naming the first one missing. Because the constructor
 * is private, bind is the one way to get an instance, and every field is final and non-null once
 * it returns.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentMineSelectPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mkMineSelectPhotoCancel;

  @NonNull
  public final TextView mkMineSelectPhotoLocal;

  @NonNull
  public final BAFTextView mkMineSelectPhotoMika;

  @NonNull
  public final RecyclerBaseView mkMineSelectPhotoRecycler;

  @NonNull
  public final BizTipView2 mkMineSelectPhotoTip;

  /**
   * Only stores references; bind has already checked each of them.
   */
  private MkFragmentMineSelectPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mkMineSelectPhotoCancel, @NonNull TextView mkMineSelectPhotoLocal,
      @NonNull BAFTextView mkMineSelectPhotoMika,
      @NonNull RecyclerBaseView mkMineSelectPhotoRecycler,
      @NonNull BizTipView2 mkMineSelectPhotoTip) {
    this.rootView = rootView;
    this.mkMineSelectPhotoCancel = mkMineSelectPhotoCancel;
    this.mkMineSelectPhotoLocal = mkMineSelectPhotoLocal;
    this.mkMineSelectPhotoMika = mkMineSelectPhotoMika;
    this.mkMineSelectPhotoRecycler = mkMineSelectPhotoRecycler;
    this.mkMineSelectPhotoTip = mkMineSelectPhotoTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMineSelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and no layout params from one; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMineSelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given. parent only supplies layout params, so the
    // returned view is the layout root that bind needs.
    View root = inflater.inflate(R.layout.mk_fragment_mine_select_photo, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMineSelectPhotoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mk_mine_select_photo_cancel;
      // The lookups run in alphabetical order of id name, which decides which id a failure names.
      TextView mkMineSelectPhotoCancel = ViewBindings.findChildViewById(rootView, id);
      if (mkMineSelectPhotoCancel == null) {
        break missingId;
      }

      id = R.id.mk_mine_select_photo_local;
      TextView mkMineSelectPhotoLocal = ViewBindings.findChildViewById(rootView, id);
      if (mkMineSelectPhotoLocal == null) {
        break missingId;
      }

      id = R.id.mk_mine_select_photo_mika;
      BAFTextView mkMineSelectPhotoMika = ViewBindings.findChildViewById(rootView, id);
      if (mkMineSelectPhotoMika == null) {
        break missingId;
      }

      id = R.id.mk_mine_select_photo_recycler;
      // A view found under this id that is not a RecyclerBaseView makes this assignment throw
      // ClassCastException instead of breaking out.
      RecyclerBaseView mkMineSelectPhotoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mkMineSelectPhotoRecycler == null) {
        break missingId;
      }

      id = R.id.mk_mine_select_photo_tip;
      BizTipView2 mkMineSelectPhotoTip = ViewBindings.findChildViewById(rootView, id);
      if (mkMineSelectPhotoTip == null) {
        break missingId;
      }

      // Casting rootView means bind only works on a root that is a LinearLayout.
      return new MkFragmentMineSelectPhotoBinding((LinearLayout) rootView, mkMineSelectPhotoCancel,
          mkMineSelectPhotoLocal, mkMineSelectPhotoMika, mkMineSelectPhotoRecycler,
          mkMineSelectPhotoTip);
    }
    // Turns the numeric id into its resource name, so the message shows mk_mine_select_photo_tip
    // with its type and package rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
