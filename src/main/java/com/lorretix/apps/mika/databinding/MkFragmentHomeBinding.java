/*
 * Turns the layout R.layout.mk_fragment_home into typed references to its parts. inflate builds
 * the view tree, optionally adds it to a parent, and hands the root to bind. bind looks up nine
 * required child views by id in a fixed order and builds an instance only when every one is found,
 * so its final fields never hold null. The first absent id stops the lookup and raises a
 * NullPointerException that names it.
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

import com.lorretix.apps.mika.page.audio.today.TodayTipAudioLayout;
import com.lorretix.apps.mika.page.home.widget.HomeParentingLayout;
import com.lorretix.apps.mika.page.home.widget.HomeToolsLayout;
import com.lorretix.apps.mika.page.home.widget.MainTopNotifyLayout;
import com.lorretix.apps.mika.page.home.widget.MainTopPhotoLayout;
import com.lorretix.apps.mika.page.home.widget.TodayRecommendLayout;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentHomeBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeToolsLayout mkHomeBottomToolsLayout;

  @NonNull
  public final HomeParentingLayout mkHomeTopInfoLayout;

  @NonNull
  public final MainTopNotifyLayout mkHomeTopNotifyLayout;

  @NonNull
  public final MainTopPhotoLayout mkHomeTopPhotoLayout;

  @NonNull
  public final ConstraintLayout mkHomeTopPhotoNotifyLayout;

  @NonNull
  public final TodayTipAudioLayout mkHomeTopPlayLayout;

  @NonNull
  public final TodayRecommendLayout mkHomeTopRecommendLayout;

  @NonNull
  public final LinearLayout mkMainHomeScrollView;

  @NonNull
  public final StatusBar mkMainHomeStatusBar;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private MkFragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull HomeToolsLayout mkHomeBottomToolsLayout,
      @NonNull HomeParentingLayout mkHomeTopInfoLayout,
      @NonNull MainTopNotifyLayout mkHomeTopNotifyLayout,
      @NonNull MainTopPhotoLayout mkHomeTopPhotoLayout,
      @NonNull ConstraintLayout mkHomeTopPhotoNotifyLayout,
      @NonNull TodayTipAudioLayout mkHomeTopPlayLayout,
      @NonNull TodayRecommendLayout mkHomeTopRecommendLayout,
      @NonNull LinearLayout mkMainHomeScrollView, @NonNull StatusBar mkMainHomeStatusBar) {
    this.rootView = rootView;
    this.mkHomeBottomToolsLayout = mkHomeBottomToolsLayout;
    this.mkHomeTopInfoLayout = mkHomeTopInfoLayout;
    this.mkHomeTopNotifyLayout = mkHomeTopNotifyLayout;
    this.mkHomeTopPhotoLayout = mkHomeTopPhotoLayout;
    this.mkHomeTopPhotoNotifyLayout = mkHomeTopPhotoNotifyLayout;
    this.mkHomeTopPlayLayout = mkHomeTopPlayLayout;
    this.mkHomeTopRecommendLayout = mkHomeTopRecommendLayout;
    this.mkMainHomeScrollView = mkMainHomeScrollView;
    this.mkMainHomeStatusBar = mkMainHomeStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so LayoutInflater can build layout params from the parent and
    // still return the layout's own root rather than the parent; adding is done by hand below.
    View root = inflater.inflate(R.layout.mk_fragment_home, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentHomeBinding bind(@NonNull View rootView) {
    // After a break, this still holds the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.mk_home_bottom_tools_layout;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. A view of another class under this id fails with ClassCastException at this assignment
      // instead of reaching the null check.
      HomeToolsLayout mkHomeBottomToolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeBottomToolsLayout == null) {
        break missingId;
      }

      id = R.id.mk_home_top_info_layout;
      HomeParentingLayout mkHomeTopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeTopInfoLayout == null) {
        break missingId;
      }

      id = R.id.mk_home_top_notify_layout;
      MainTopNotifyLayout mkHomeTopNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeTopNotifyLayout == null) {
        break missingId;
      }

      id = R.id.mk_home_top_photo_layout;
      MainTopPhotoLayout mkHomeTopPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeTopPhotoLayout == null) {
        break missingId;
      }

      id = R.id.mk_home_top_photo_notify_layout;
      ConstraintLayout mkHomeTopPhotoNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeTopPhotoNotifyLayout == null) {
        break missingId;
      }

      id = R.id.mk_home_top_play_layout;
      TodayTipAudioLayout mkHomeTopPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeTopPlayLayout == null) {
        break missingId;
      }

      id = R.id.mk_home_top_recommend_layout;
      TodayRecommendLayout mkHomeTopRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkHomeTopRecommendLayout == null) {
        break missingId;
      }

      id = R.id.mk_main_home_scroll_view;
      LinearLayout mkMainHomeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mkMainHomeScrollView == null) {
        break missingId;
      }

      id = R.id.mk_main_home_status_bar;
      StatusBar mkMainHomeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkMainHomeStatusBar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new MkFragmentHomeBinding((LinearLayout) rootView, mkHomeBottomToolsLayout,
          mkHomeTopInfoLayout, mkHomeTopNotifyLayout, mkHomeTopPhotoLayout,
          mkHomeTopPhotoNotifyLayout, mkHomeTopPlayLayout, mkHomeTopRecommendLayout,
          mkMainHomeScrollView, mkMainHomeStatusBar);
    }
    // Example: with mk_home_top_info_layout absent, the break leaves id at
    // R.id.mk_home_top_info_layout, getResourceName gives a name ending in
    // id/mk_home_top_info_layout, and that name follows the fixed message text; the seven later
    // ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
