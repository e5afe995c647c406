/*
 * Gives typed access to the views of the mk_holder_album_list_item layout, whose root must be a
 * ConstraintLayout. Both inflate overloads build the layout and pass its root to bind. bind finds
 * five views by id, in declaration order (count icon, count layout, count text, cover, title), and
 * hands them to the private constructor. The instance exposes each view as a final field and
 * returns the root from getRoot.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * All five view fields come from lookups that bind has already checked, so none of them is null.
 */
public final class MkHolderAlbumListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView albumListItemCountIcon;

    @NonNull
    public final LinearLayout albumListItemCountLayout;

    @NonNull
    public final TextView albumListItemCountTv;

    @NonNull
    public final SimpleDraweeView albumListItemCover;

    @NonNull
    public final BAFTextView albumListItemTitleTv;

    /**
     * Inflates without a parent: the view comes back detached and without container LayoutParams.
     */
    @NonNull
    public static MkHolderAlbumListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies LayoutParams during inflation. If attachToParent is true, parent must
     * be non-null, since addView is called on it.
     */
    @NonNull
    public static MkHolderAlbumListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from returning parent, so bind always gets the layout's
        // own root.
        View root = inflater.inflate(R.layout.mk_holder_album_list_item, parent, false);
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

    /**
     * Callable only from bind, after every argument has passed its null check.
     */
    private MkHolderAlbumListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView albumListItemCountIcon, @NonNull LinearLayout albumListItemCountLayout,
            @NonNull TextView albumListItemCountTv, @NonNull SimpleDraweeView albumListItemCover,
            @NonNull BAFTextView albumListItemTitleTv) {
        this.rootView = rootView;
        this.albumListItemCountIcon = albumListItemCountIcon;
        this.albumListItemCountLayout = albumListItemCountLayout;
        this.albumListItemCountTv = albumListItemCountTv;
        this.albumListItemCover = albumListItemCover;
        this.albumListItemTitleTv = albumListItemTitleTv;
    }

    @NonNull
    public static MkHolderAlbumListItemBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.album_list_item_count_icon;
            // findChildViewById returns null for an absent id. A view of another class throws
            // ClassCastException here instead.
            ImageView albumListItemCountIcon = ViewBindings.findChildViewById(rootView, id);
            if (albumListItemCountIcon == null) {
                break missingId;
            }

            id = R.id.album_list_item_count_layout;
            LinearLayout albumListItemCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (albumListItemCountLayout == null) {
                break missingId;
            }

            id = R.id.album_list_item_count_tv;
            TextView albumListItemCountTv = ViewBindings.findChildViewById(rootView, id);
            if (albumListItemCountTv == null) {
                break missingId;
            }

            // Example: if album_list_item_cover is missing, the three lookups above succeed, this
            // one breaks with id set to R.id.album_list_item_cover, and the title lookup is
            // skipped.
            id = R.id.album_list_item_cover;
            SimpleDraweeView albumListItemCover = ViewBindings.findChildViewById(rootView, id);
            if (albumListItemCover == null) {
                break missingId;
            }

            id = R.id.album_list_item_title_tv;
            BAFTextView albumListItemTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (albumListItemTitleTv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even
            // though all lookups passed.
            return new MkHolderAlbumListItemBinding((ConstraintLayout) rootView, albumListItemCountIcon,
                    albumListItemCountLayout, albumListItemCountTv, albumListItemCover, albumListItemTitleTv);
        }
        // getResourceName gives the package:id/entry name used in the message. It throws
        // Resources.NotFoundException for an id that has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The binding is never returned partly filled: any missing view ends the call here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
