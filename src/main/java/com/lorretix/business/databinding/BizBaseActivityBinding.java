/*
 * Binds the activity base layout: a LinearLayout root holding a ViewStub and a FrameLayout body.
 * It uses the same inflate-then-bind path as the other bindings. inflate always inflates without
 * attaching and adds the root to the parent only when asked. bind looks up the stub and then the
 * body, and throws a NullPointerException that names the first id not found.
 */
package com.lorretix.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;

public final class BizBaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it removes itself from the hierarchy, so
   * after that this reference no longer stands for a child in the layout.
   */
  @NonNull
  public final ViewStub bizActionbarTitle;

  @NonNull
  public final FrameLayout bizBody;

  private BizBaseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub bizActionbarTitle, @NonNull FrameLayout bizBody) {
    this.rootView = rootView;
    this.bizActionbarTitle = bizActionbarTitle;
    this.bizBody = bizBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizBaseActivityBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.biz_actionbar_title;
      ViewStub bizActionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (bizActionbarTitle == null) {
        break missingId;
      }

      id = R.id.biz_body;
      FrameLayout bizBody = ViewBindings.findChildViewById(rootView, id);
      if (bizBody == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new BizBaseActivityBinding((LinearLayout) rootView, bizActionbarTitle, bizBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
