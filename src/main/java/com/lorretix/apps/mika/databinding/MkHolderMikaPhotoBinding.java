/*
 * Inflates the mk_holder_mika_photo layout and binds its one SimpleDraweeView child under a
 * ConstraintLayout root. inflate creates the tree and passes the root to bind. bind returns a
 * binding only if the image view is found by id; otherwise it throws with that id's resource name.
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

import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkHolderMikaPhotoBinding implements ViewBinding {
  /**
   * Root view given to bind, cast to ConstraintLayout and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView mkMikaPhotoItemImage;

  private MkHolderMikaPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView mkMikaPhotoItemImage) {
    this.rootView = rootView;
    this.mkMikaPhotoItemImage = mkMikaPhotoItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderMikaPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderMikaPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so only layout parameters come from parent. If attachToParent is true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.mk_holder_mika_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderMikaPhotoBinding bind(@NonNull View rootView) {
    int id = R.id.mk_mika_photo_item_image;
    SimpleDraweeView mkMikaPhotoItemImage = ViewBindings.findChildViewById(rootView, id);
    // The image is the layout's only required child, so its id alone appears in the exception
    // message.
    if (mkMikaPhotoItemImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new MkHolderMikaPhotoBinding((ConstraintLayout) rootView, mkMikaPhotoItemImage);
  }
}
