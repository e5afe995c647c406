/*
 * Inflates the mk_holder_fm_audio_play_list_item layout and binds three of its children: a
 * duration text, an image and a name text. inflate produces the view tree and bind resolves the
 * children by id. The binding is built only when all three children are found; otherwise bind
 * throws, naming the first child it could not find.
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

import com.lorretix.apps.mikapad.R;

public final class MkHolderFmAudioPlayListItemBinding implements ViewBinding {
  /**
   * The root bind received, kept as a ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fmPlayListItemDuration;

  @NonNull
  public final ImageView fmPlayListItemIv;

  @NonNull
  public final TextView fmPlayListItemName;

  private MkHolderFmAudioPlayListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fmPlayListItemDuration, @NonNull ImageView fmPlayListItemIv,
      @NonNull TextView fmPlayListItemName) {
    this.rootView = rootView;
    this.fmPlayListItemDuration = fmPlayListItemDuration;
    this.fmPlayListItemIv = fmPlayListItemIv;
    this.fmPlayListItemName = fmPlayListItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderFmAudioPlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderFmAudioPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here, because attach is false. The explicit
    // addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mk_holder_fm_audio_play_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderFmAudioPlayListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Children are checked in the order duration, image, name. Because id holds the last id tried,
    // a missing name with the other two present reports the name.
    missingId: {
      id = R.id.fm_play_list_item_duration;
      TextView fmPlayListItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListItemDuration == null) {
        break missingId;
      }

      id = R.id.fm_play_list_item_iv;
      ImageView fmPlayListItemIv = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListItemIv == null) {
        break missingId;
      }

      id = R.id.fm_play_list_item_name;
      TextView fmPlayListItemName = ViewBindings.findChildViewById(rootView, id);
      if (fmPlayListItemName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root view is a ConstraintLayout.
      return new MkHolderFmAudioPlayListItemBinding((ConstraintLayout) rootView,
          fmPlayListItemDuration, fmPlayListItemIv, fmPlayListItemName);
    }
    // The numeric id is resolved to its resource name so the exception text says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
