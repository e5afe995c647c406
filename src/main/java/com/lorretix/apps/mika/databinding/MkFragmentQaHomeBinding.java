/*
 * Binds the views of the mk_fragment_qa_home layout to typed final fields, so callers reach them
 * without doing their own lookups. Either inflate overload inflates the layout and hands its root
 * to bind. bind resolves seven required children by id and passes them, with the root, to the
 * private constructor. Code that already holds an inflated view calls bind directly. bind either
 * returns a complete binding or throws, never a partial one.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshHorizontalLayout;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentQaHomeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts it to ConstraintLayout only after every
   * child lookup succeeds, so a root of another type ends in ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar qaHomeActionBar;

  @NonNull
  public final TextView qaHomeDate;

  @NonNull
  public final RecyclerRefreshHorizontalLayout qaHomeRefresh;

  @NonNull
  public final StatusBar qaHomeStatusBar;

  @NonNull
  public final BizTipView2 qaHomeTipView;

  @NonNull
  public final ConstraintLayout qaHomeTopLayout;

  @NonNull
  public final BAFTextView qaHomeWeek;

  /**
   * Private so that only bind creates instances, and only once all seven lookups have found their
   * views; this is what lets every field be marked NonNull.
   */
  private MkFragmentQaHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar qaHomeActionBar, @NonNull TextView qaHomeDate,
      @NonNull RecyclerRefreshHorizontalLayout qaHomeRefresh, @NonNull StatusBar qaHomeStatusBar,
      @NonNull BizTipView2 qaHomeTipView, @NonNull ConstraintLayout qaHomeTopLayout,
      @NonNull BAFTextView qaHomeWeek) {
    this.rootView = rootView;
    this.qaHomeActionBar = qaHomeActionBar;
    this.qaHomeDate = qaHomeDate;
    this.qaHomeRefresh = qaHomeRefresh;
    this.qaHomeStatusBar = qaHomeStatusBar;
    this.qaHomeTipView = qaHomeTipView;
    this.qaHomeTopLayout = qaHomeTopLayout;
    this.qaHomeWeek = qaHomeWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout params from a container and the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static MkFragmentQaHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentQaHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params are built for it, but attach stays false so
    // inflate returns the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.mk_fragment_qa_home, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it; the root is
    // attached before bind runs, so if bind throws the root stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentQaHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.qa_home_action_bar;
      MikaActionBar qaHomeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeActionBar == null) {
        break missingId;
      }

      id = R.id.qa_home_date;
      TextView qaHomeDate = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeDate == null) {
        break missingId;
      }

      id = R.id.qa_home_refresh;
      RecyclerRefreshHorizontalLayout qaHomeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeRefresh == null) {
        break missingId;
      }

      id = R.id.qa_home_status_bar;
      StatusBar qaHomeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeStatusBar == null) {
        break missingId;
      }

      id = R.id.qa_home_tip_view;
      BizTipView2 qaHomeTipView = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeTipView == null) {
        break missingId;
      }

      id = R.id.qa_home_top_layout;
      ConstraintLayout qaHomeTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeTopLayout == null) {
        break missingId;
      }

      id = R.id.qa_home_week;
      BAFTextView qaHomeWeek = ViewBindings.findChildViewById(rootView, id);
      if (qaHomeWeek == null) {
        break missingId;
      }

      return new MkFragmentQaHomeBinding((ConstraintLayout) rootView, qaHomeActionBar, qaHomeDate,
          qaHomeRefresh, qaHomeStatusBar, qaHomeTipView, qaHomeTopLayout, qaHomeWeek);
    }
    // Only the first missing id in lookup order is named: with both qa_home_date and qa_home_week
    // absent, the message ends in id/qa_home_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
