/*
 * Binds the views of the mk_fragment_baby_list layout to typed, final fields, following an
 * inflate-then-bind path: both inflate methods inflate the layout and hand its root to bind. bind
 * looks up nine child views by id in declaration order and builds the binding only if all are
 * found; otherwise it throws a NullPointerException naming the first missing id. getRoot then
 * returns the ConstraintLayout root that bind received.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class MkFragmentBabyListBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; holds the view given to bind after its cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is set once by the constructor and is non-null in any built binding,
   * since bind throws before construction on a failed lookup.
   */
  @NonNull
  public final MikaActionBar mkBabyListActionBar;

  @NonNull
  public final TextView mkBabyListCardEmptyText1;

  @NonNull
  public final TextView mkBabyListCardEmptyText2;

  @NonNull
  public final TextView mkBabyListCardText;

  @NonNull
  public final BAFTextView mkBabyListCreateBaby;

  @NonNull
  public final RecyclerBaseView mkBabyListRecyclerView;

  @NonNull
  public final ConstraintLayout mkBabyListStateLayout;

  @NonNull
  public final StatusBar mkBabyListStatusBar;

  @NonNull
  public final ImageView mkBabyListTopImage;

  private MkFragmentBabyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar mkBabyListActionBar, @NonNull TextView mkBabyListCardEmptyText1,
      @NonNull TextView mkBabyListCardEmptyText2, @NonNull TextView mkBabyListCardText,
      @NonNull BAFTextView mkBabyListCreateBaby, @NonNull RecyclerBaseView mkBabyListRecyclerView,
      @NonNull ConstraintLayout mkBabyListStateLayout, @NonNull StatusBar mkBabyListStatusBar,
      @NonNull ImageView mkBabyListTopImage) {
    // Three arguments in a row are TextViews; their order must match the field order, since
    // swapping them still compiles but binds the wrong texts.
    this.rootView = rootView;
    this.mkBabyListActionBar = mkBabyListActionBar;
    this.mkBabyListCardEmptyText1 = mkBabyListCardEmptyText1;
    this.mkBabyListCardEmptyText2 = mkBabyListCardEmptyText2;
    this.mkBabyListCardText = mkBabyListCardText;
    this.mkBabyListCreateBaby = mkBabyListCreateBaby;
    this.mkBabyListRecyclerView = mkBabyListRecyclerView;
    this.mkBabyListStateLayout = mkBabyListStateLayout;
    this.mkBabyListStatusBar = mkBabyListStatusBar;
    this.mkBabyListTopImage = mkBabyListTopImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentBabyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentBabyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below, so parent only supplies layout params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mk_fragment_baby_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentBabyListBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Lookups run in field order, so with several views missing only the first is reported, for
    // example the action bar before the top image.
    missingId: {
      id = R.id.mk_baby_list_action_bar;
      MikaActionBar mkBabyListActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListActionBar == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_card_empty_text1;
      TextView mkBabyListCardEmptyText1 = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListCardEmptyText1 == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_card_empty_text2;
      TextView mkBabyListCardEmptyText2 = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListCardEmptyText2 == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_card_text;
      TextView mkBabyListCardText = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListCardText == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_create_baby;
      BAFTextView mkBabyListCreateBaby = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListCreateBaby == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_recycler_view;
      // The generic return is cast to RecyclerBaseView on assignment, so a view of another class
      // under this id throws ClassCastException instead of being reported missing.
      RecyclerBaseView mkBabyListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListRecyclerView == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_state_layout;
      ConstraintLayout mkBabyListStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListStateLayout == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_status_bar;
      StatusBar mkBabyListStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_baby_list_top_image;
      ImageView mkBabyListTopImage = ViewBindings.findChildViewById(rootView, id);
      if (mkBabyListTopImage == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new MkFragmentBabyListBinding((ConstraintLayout) rootView, mkBabyListActionBar,
          mkBabyListCardEmptyText1, mkBabyListCardEmptyText2, mkBabyListCardText, mkBabyListCreateBaby,
          mkBabyListRecyclerView, mkBabyListStateLayout, mkBabyListStatusBar, mkBabyListTopImage);
    }
    // getResourceName turns the saved numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
