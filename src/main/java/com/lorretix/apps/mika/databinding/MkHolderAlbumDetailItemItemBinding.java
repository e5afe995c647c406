/*
 * Gives typed access to the three views of the mk_holder_album_detail_item_item layout, whose root
 * must be a ConstraintLayout. The inflate overloads build the layout and call bind. bind looks up
 * the duration, icon and name views by id and passes them to the private constructor, or throws if
 * any one is absent.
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
import com.lorretix.apps.mikapad.R;

public final class MkHolderAlbumDetailItemItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView detailItemItemDuration;

    @NonNull
    public final ImageView detailItemItemIcon;

    @NonNull
    public final TextView detailItemItemName;

    /**
     * Inflates with no parent, so the view is returned detached and without container
     * LayoutParams.
     */
    @NonNull
    public static MkHolderAlbumDetailItemItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because addView is then called on it.
     */
    @NonNull
    public static MkHolderAlbumDetailItemItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the returned view is the layout root that
        // bind expects.
        View root = inflater.inflate(R.layout.mk_holder_album_detail_item_item, parent, false);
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

    private MkHolderAlbumDetailItemItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView detailItemItemDuration, @NonNull ImageView detailItemItemIcon,
            @NonNull TextView detailItemItemName) {
        this.rootView = rootView;
        this.detailItemItemDuration = detailItemItemDuration;
        this.detailItemItemIcon = detailItemItemIcon;
        this.detailItemItemName = detailItemItemName;
    }

    @NonNull
    public static MkHolderAlbumDetailItemItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the id that failed.
        int id;
        missingId: {
            id = R.id.detail_item_item_duration;
            TextView detailItemItemDuration = ViewBindings.findChildViewById(rootView, id);
            if (detailItemItemDuration == null) {
                break missingId;
            }

            id = R.id.detail_item_item_icon;
            // Example: if only detail_item_item_icon is missing, the duration lookup succeeds,
            // this one breaks, and the name lookup is never tried.
            ImageView detailItemItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (detailItemItemIcon == null) {
                break missingId;
            }

            id = R.id.detail_item_item_name;
            TextView detailItemItemName = ViewBindings.findChildViewById(rootView, id);
            if (detailItemItemName == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new MkHolderAlbumDetailItemItemBinding((ConstraintLayout) rootView, detailItemItemDuration,
                    detailItemItemIcon, detailItemItemName);
        }
        // Turns the id into its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
