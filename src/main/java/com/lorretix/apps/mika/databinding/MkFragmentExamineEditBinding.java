/*
 * Holds typed references to the mk_fragment_examine_edit layout: a LinearLayout root with a
 * content list, a tip view, a status bar and an action bar. inflate creates the tree and passes it
 * to bind. bind looks up the four children in order and throws a NullPointerException naming the
 * first missing id instead of returning a partly filled binding.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentExamineEditBinding implements ViewBinding {
  /**
   * Root held as a LinearLayout, as getRoot declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerBaseView mkExamineEditContentList;

  @NonNull
  public final BizTipView2 mkExamineEditContentTip;

  @NonNull
  public final StatusBar mkExamineEditStatusBar;

  @NonNull
  public final MikaActionBar mkMineExamineEditActionBar;

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static MkFragmentExamineEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentExamineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the generated layout params, while attaching is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_examine_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private, reached only from bind once all four views are known to be non-null.
   */
  private MkFragmentExamineEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerBaseView mkExamineEditContentList,
      @NonNull BizTipView2 mkExamineEditContentTip, @NonNull StatusBar mkExamineEditStatusBar,
      @NonNull MikaActionBar mkMineExamineEditActionBar) {
    this.rootView = rootView;
    this.mkExamineEditContentList = mkExamineEditContentList;
    this.mkExamineEditContentTip = mkExamineEditContentTip;
    this.mkExamineEditStatusBar = mkExamineEditStatusBar;
    this.mkMineExamineEditActionBar = mkMineExamineEditActionBar;
  }

  @NonNull
  public static MkFragmentExamineEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block without reaching the return; the code after it builds the error
    // from the id set just before the failed lookup.
    missingId: {
      id = R.id.mk_examine_edit_content_list;
      // If the content list is missing, the three remaining lookups are skipped and only this id
      // is reported.
      RecyclerBaseView mkExamineEditContentList = ViewBindings.findChildViewById(rootView, R.id.mk_examine_edit_content_list);
      if (mkExamineEditContentList == null) {
        break missingId;
      }

      id = R.id.mk_examine_edit_content_tip;
      BizTipView2 mkExamineEditContentTip = ViewBindings.findChildViewById(rootView, R.id.mk_examine_edit_content_tip);
      if (mkExamineEditContentTip == null) {
        break missingId;
      }

      id = R.id.mk_examine_edit_status_bar;
      StatusBar mkExamineEditStatusBar = ViewBindings.findChildViewById(rootView, R.id.mk_examine_edit_status_bar);
      if (mkExamineEditStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_mine_examine_edit_action_bar;
      MikaActionBar mkMineExamineEditActionBar = ViewBindings.findChildViewById(rootView, R.id.mk_mine_examine_edit_action_bar);
      if (mkMineExamineEditActionBar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeds; any other root type
      // throws ClassCastException.
      return new MkFragmentExamineEditBinding((LinearLayout) rootView, mkExamineEditContentList,
          mkExamineEditContentTip, mkExamineEditStatusBar, mkMineExamineEditActionBar);
    }
    // Resolves the failed numeric id into its package:type/entry name so the exception message can
    // show it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
