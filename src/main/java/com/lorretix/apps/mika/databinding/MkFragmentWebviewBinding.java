/*
 * Gives typed access to the action bar, status bar and MikaWebView in the mk_fragment_webview
 * layout, whose root is a LinearLayout. inflate builds the tree and sends its root through bind.
 * bind finds the three views in order and throws a NullPointerException naming the first absent
 * id, rather than returning a partial holder.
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

import com.lorretix.apps.mika.page.web.MikaWebView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;

public final class MkFragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaActionBar mkWebActionLayout;

  @NonNull
  public final StatusBar mkWebActionStatusBar;

  @NonNull
  public final MikaWebView mkWebContainerWebview;

  private MkFragmentWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull MikaActionBar mkWebActionLayout, @NonNull StatusBar mkWebActionStatusBar,
      @NonNull MikaWebView mkWebContainerWebview) {
    this.rootView = rootView;
    this.mkWebActionLayout = mkWebActionLayout;
    this.mkWebActionStatusBar = mkWebActionStatusBar;
    this.mkWebContainerWebview = mkWebContainerWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root; attaching afterwards adds
    // it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If only mk_web_container_webview is missing, the first two lookups succeed, id ends on the
    // web view entry, and the error names it.
    missingId: {
      id = R.id.mk_web_action_layout;
      MikaActionBar mkWebActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkWebActionLayout == null) {
        break missingId;
      }

      id = R.id.mk_web_action_status_bar;
      StatusBar mkWebActionStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mkWebActionStatusBar == null) {
        break missingId;
      }

      id = R.id.mk_web_container_webview;
      MikaWebView mkWebContainerWebview = ViewBindings.findChildViewById(rootView, id);
      if (mkWebContainerWebview == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views, so no field is left null.
      return new MkFragmentWebviewBinding((LinearLayout) rootView, mkWebActionLayout,
          mkWebActionStatusBar, mkWebContainerWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
