/*
 * Binds the mk_fragment_why_album_my layout to typed fields: its action bar, refresh layout,
 * status bar and tip view. inflate builds the layout from its resource, attaches it to a parent if
 * asked, and passes the root to bind. bind looks up the four views by id in a fixed order, then
 * either builds the binding or throws with the name of the first id not found. So a binding exists
 * only when all four views were found, and callers read the public final fields directly.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.business.base.view.BizTipView2;

public final class MkFragmentWhyAlbumMyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaActionBar whyAlbumMyactionBar;

  @NonNull
  public final RecyclerRefreshLayout whyAlbumMyrefresh;

  @NonNull
  public final StatusBar whyAlbumMystatusBar;

  @NonNull
  public final BizTipView2 whyAlbumMytipView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null.
   */
  private MkFragmentWhyAlbumMyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar whyAlbumMyactionBar, @NonNull RecyclerRefreshLayout whyAlbumMyrefresh,
      @NonNull StatusBar whyAlbumMystatusBar, @NonNull BizTipView2 whyAlbumMytipView) {
    this.rootView = rootView;
    this.whyAlbumMyactionBar = whyAlbumMyactionBar;
    this.whyAlbumMyrefresh = whyAlbumMyrefresh;
    this.whyAlbumMystatusBar = whyAlbumMystatusBar;
    this.whyAlbumMytipView = whyAlbumMytipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentWhyAlbumMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentWhyAlbumMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params, but attaching is
    // left to the next step. So attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.mk_fragment_why_album_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentWhyAlbumMyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.why_album_myaction_bar;
      MikaActionBar whyAlbumMyactionBar = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumMyactionBar == null) {
        break missingId;
      }

      id = R.id.why_album_myrefresh;
      RecyclerRefreshLayout whyAlbumMyrefresh = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumMyrefresh == null) {
        break missingId;
      }

      id = R.id.why_album_mystatus_bar;
      StatusBar whyAlbumMystatusBar = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumMystatusBar == null) {
        break missingId;
      }

      id = R.id.why_album_mytip_view;
      BizTipView2 whyAlbumMytipView = ViewBindings.findChildViewById(rootView, id);
      if (whyAlbumMytipView == null) {
        break missingId;
      }

      // The cast needs the layout's top-level view to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new MkFragmentWhyAlbumMyBinding((ConstraintLayout) rootView, whyAlbumMyactionBar,
          whyAlbumMyrefresh, whyAlbumMystatusBar, whyAlbumMytipView);
    }
    // Reached only through a break, with id still holding the last id tried. For example, if the
    // refresh layout is missing, id is R.id.why_album_myrefresh, and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
