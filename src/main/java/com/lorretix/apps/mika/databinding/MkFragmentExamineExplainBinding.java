/*
 * Binds the views of the mk_fragment_examine_explain layout to typed final fields, so callers
 * never look them up by id. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves each required child in a fixed order and passes them all to the private
 * constructor, and getRoot returns the top ConstraintLayout. A tree that lacks any required child
 * fails at once with an exception naming that child.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkFragmentExamineExplainBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind stores this same object here and in mkExamineExplainRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mkExamineExplainClose;

  @NonNull
  public final ConstraintLayout mkExamineExplainLayout;

  @NonNull
  public final ConstraintLayout mkExamineExplainRoot;

  @NonNull
  public final TableLayout mkExamineExplainTable;

  @NonNull
  public final TextView mkExamineExplainText;

  @NonNull
  public final BAFTextView mkExamineExplainTitle;

  @NonNull
  public static MkFragmentExamineExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentExamineExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching is done by hand just below, so attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.mk_fragment_examine_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private MkFragmentExamineExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mkExamineExplainClose, @NonNull ConstraintLayout mkExamineExplainLayout,
      @NonNull ConstraintLayout mkExamineExplainRoot, @NonNull TableLayout mkExamineExplainTable,
      @NonNull TextView mkExamineExplainText, @NonNull BAFTextView mkExamineExplainTitle) {
    this.rootView = rootView;
    this.mkExamineExplainClose = mkExamineExplainClose;
    this.mkExamineExplainLayout = mkExamineExplainLayout;
    this.mkExamineExplainRoot = mkExamineExplainRoot;
    this.mkExamineExplainTable = mkExamineExplainTable;
    this.mkExamineExplainText = mkExamineExplainText;
    this.mkExamineExplainTitle = mkExamineExplainTitle;
  }

  @NonNull
  public static MkFragmentExamineExplainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the null test, so a break leaves id naming the first missing
    // view. For example, a tree holding the close view but not mk_examine_explain_layout stops at
    // the second check, and the message reports that layout id.
    missingId: {
      id = R.id.mk_examine_explain_close;
      ImageView mkExamineExplainClose = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineExplainClose == null) {
        break missingId;
      }

      id = R.id.mk_examine_explain_layout;
      ConstraintLayout mkExamineExplainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineExplainLayout == null) {
        break missingId;
      }

      // The root needs no lookup, but this cast throws ClassCastException if the view passed in is
      // not a ConstraintLayout, before the table, text and title are checked.
      ConstraintLayout mkExamineExplainRoot = (ConstraintLayout) rootView;

      id = R.id.mk_examine_explain_table;
      TableLayout mkExamineExplainTable = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineExplainTable == null) {
        break missingId;
      }

      id = R.id.mk_examine_explain_text;
      TextView mkExamineExplainText = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineExplainText == null) {
        break missingId;
      }

      id = R.id.mk_examine_explain_title;
      BAFTextView mkExamineExplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mkExamineExplainTitle == null) {
        break missingId;
      }

      return new MkFragmentExamineExplainBinding((ConstraintLayout) rootView,
          mkExamineExplainClose, mkExamineExplainLayout, mkExamineExplainRoot,
          mkExamineExplainTable, mkExamineExplainText, mkExamineExplainTitle);
    }
    // Reached only through a break; the resource name of the failed id goes into the message of
    // the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
