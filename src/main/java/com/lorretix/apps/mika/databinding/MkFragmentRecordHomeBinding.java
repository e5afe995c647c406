/*
 * Binds the mk_fragment_record_home layout to thirteen typed final fields, among them two
 * RecyclerBaseView lists, three ImageViews and an ObserveRecyclerScrollLayout. The inflate
 * overloads inflate the layout and hand its root to bind. bind searches the root for each required
 * id in field order and, only when every one is found, passes them with the root to the private
 * constructor. Callers that already have an inflated view use bind directly. The binding only
 * holds references and adds no behavior to the views.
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

import com.lorretix.apps.mika.page.record.widget.ObserveRecyclerScrollLayout;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentRecordHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming root to ConstraintLayout only after all thirteen
   * lookups, so a root of another type fails at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * mkReRecordHomeAlbumList and mkRecordHomePhotoList share the RecyclerBaseView type, so swapping
   * their ids would still pass every lookup; only the id decides which list lands in which field.
   */
  @NonNull
  public final RecyclerBaseView mkReRecordHomeAlbumList;

  @NonNull
  public final LinearLayout mkReRecordPhotoLayout;

  @NonNull
  public final BAFTextView mkReRecordTvAlbumTitle;

  @NonNull
  public final MikaActionBar mkRecordActionBar;

  @NonNull
  public final RecyclerBaseView mkRecordHomePhotoList;

  @NonNull
  public final StatusBar mkRecordHomeStatusBar;

  @NonNull
  public final ObserveRecyclerScrollLayout mkRecordObserveScrollLayout;

  @NonNull
  public final ImageView mkRecordQrView;

  @NonNull
  public final ImageView mkRecordScanCodeClose;

  @NonNull
  public final ImageView mkRecordScanCodeImage;

  @NonNull
  public final ConstraintLayout mkRecordScanCodeLayout;

  @NonNull
  public final TextView mkRecordScanCodeTitle;

  @NonNull
  public final BizTipView2 mkRecordTipView;

  /**
   * Takes the root plus thirteen views in field order; bind is its only caller, so every argument
   * is non-null.
   */
  private MkFragmentRecordHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerBaseView mkReRecordHomeAlbumList,
      @NonNull LinearLayout mkReRecordPhotoLayout,
      @NonNull BAFTextView mkReRecordTvAlbumTitle, @NonNull MikaActionBar mkRecordActionBar,
      @NonNull RecyclerBaseView mkRecordHomePhotoList, @NonNull StatusBar mkRecordHomeStatusBar,
      @NonNull ObserveRecyclerScrollLayout mkRecordObserveScrollLayout,
      @NonNull ImageView mkRecordQrView, @NonNull ImageView mkRecordScanCodeClose,
      @NonNull ImageView mkRecordScanCodeImage, @NonNull ConstraintLayout mkRecordScanCodeLayout,
      @NonNull TextView mkRecordScanCodeTitle, @NonNull BizTipView2 mkRecordTipView) {
    this.rootView = rootView;
    this.mkReRecordHomeAlbumList = mkReRecordHomeAlbumList;
    this.mkReRecordPhotoLayout = mkReRecordPhotoLayout;
    this.mkReRecordTvAlbumTitle = mkReRecordTvAlbumTitle;
    this.mkRecordActionBar = mkRecordActionBar;
    this.mkRecordHomePhotoList = mkRecordHomePhotoList;
    this.mkRecordHomeStatusBar = mkRecordHomeStatusBar;
    this.mkRecordObserveScrollLayout = mkRecordObserveScrollLayout;
    this.mkRecordQrView = mkRecordQrView;
    this.mkRecordScanCodeClose = mkRecordScanCodeClose;
    this.mkRecordScanCodeImage = mkRecordScanCodeImage;
    this.mkRecordScanCodeLayout = mkRecordScanCodeLayout;
    this.mkRecordScanCodeTitle = mkRecordScanCodeTitle;
    this.mkRecordTipView = mkRecordTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attach, which leaves the caller to place getRoot() in a
   * hierarchy.
   */
  @NonNull
  public static MkFragmentRecordHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentRecordHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is given, so the returned view is the layout root and the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.mk_fragment_record_home, parent, false);
    // Attaching happens before bind, so a failing bind leaves the root already added to parent; a
    // true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentRecordHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
    // The lookups start with the three mk_re_record ids, so when several views are absent, one of
    // those ids is reported before any mk_record id.
    missingId: {
      id = R.id.mk_re_record_home_album_list;
      RecyclerBaseView mkReRecordHomeAlbumList = ViewBindings.findChildViewById(rootView, id);
      if (mkReRecordHomeAlbumList == null) {
        break missingId;
      }

      id = R.id.mk_re_record_photo_layout;
      LinearLayout mkReRecordPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkReRecordPhotoLayout == null) {
        break missingId;
      }

      id = R.id.mk_re_record_tv_album_title;
      BAFTextView mkReRecordTvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkReRecordTvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.mk_record_action_bar;
      MikaActionBar mkRecordActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordActionBar == null) {
        break missingId;
      }

      id = R.id.mk_record_home_photo_list;
      RecyclerBaseView mkRecordHomePhotoList = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordHomePhotoList == null) {
        break missingId;
      }

      id = R.id.mk_record_home_status_bar;
      StatusBar mkRecordHomeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordHomeStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_record_observe_scroll_layout;
      // A view found under this id that is not an ObserveRecyclerScrollLayout throws
      // ClassCastException at this assignment instead of taking the missing-id path.
      ObserveRecyclerScrollLayout mkRecordObserveScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordObserveScrollLayout == null) {
        break missingId;
      }

      id = R.id.mk_record_qr_view;
      ImageView mkRecordQrView = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordQrView == null) {
        break missingId;
      }

      id = R.id.mk_record_scan_code_close;
      ImageView mkRecordScanCodeClose = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordScanCodeClose == null) {
        break missingId;
      }

      id = R.id.mk_record_scan_code_image;
      ImageView mkRecordScanCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordScanCodeImage == null) {
        break missingId;
      }

      id = R.id.mk_record_scan_code_layout;
      ConstraintLayout mkRecordScanCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordScanCodeLayout == null) {
        break missingId;
      }

      id = R.id.mk_record_scan_code_title;
      TextView mkRecordScanCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordScanCodeTitle == null) {
        break missingId;
      }

      id = R.id.mk_record_tip_view;
      BizTipView2 mkRecordTipView = ViewBindings.findChildViewById(rootView, id);
      if (mkRecordTipView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast of rootView is the last step
      // here that can fail.
      return new MkFragmentRecordHomeBinding((ConstraintLayout) rootView,
          mkReRecordHomeAlbumList, mkReRecordPhotoLayout, mkReRecordTvAlbumTitle,
          mkRecordActionBar, mkRecordHomePhotoList, mkRecordHomeStatusBar,
          mkRecordObserveScrollLayout, mkRecordQrView, mkRecordScanCodeClose, mkRecordScanCodeImage,
          mkRecordScanCodeLayout, mkRecordScanCodeTitle, mkRecordTipView);
    }
    // getResourceName yields the package:type/entry form, so a missing tip view gives a message
    // ending in id/mk_record_tip_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
