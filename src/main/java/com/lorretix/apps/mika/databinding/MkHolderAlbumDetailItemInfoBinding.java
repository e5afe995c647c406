/*
 * Gives typed access to the views of the mk_holder_album_detail_item_info layout, whose root must
 * be a FrameLayout. Both inflate overloads build the layout and pass the root to bind. bind finds
 * eight views by id, in declaration order, and hands them to the private constructor. The instance
 * then exposes each view as a final field and the root through getRoot.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fields are set only once, by the constructor, from lookups that bind has already checked. None
 * of them is ever null or reassigned.
 */
public final class MkHolderAlbumDetailItemInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView detailItemInfoCountIcon;

    @NonNull
    public final LinearLayout detailItemInfoCountLayout;

    @NonNull
    public final TextView detailItemInfoCountTv;

    @NonNull
    public final SimpleDraweeView detailItemInfoCover;

    @NonNull
    public final BAFTextView detailItemInfoPlayAll;

    @NonNull
    public final TextView detailItemInfoSummery;

    @NonNull
    public final BAFTextView detailItemInfoTitle;

    @NonNull
    public final TextView detailItemInfoTotal;

    /**
     * Inflates with no parent: the root gets no LayoutParams from a container and is left
     * detached.
     */
    @NonNull
    public static MkHolderAlbumDetailItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static MkHolderAlbumDetailItemInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes the inflater return the layout's own root rather than parent,
        // which is what bind must receive.
        View root = inflater.inflate(R.layout.mk_holder_album_detail_item_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Reachable only from bind, which checks every argument for null before calling it.
     */
    private MkHolderAlbumDetailItemInfoBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView detailItemInfoCountIcon, @NonNull LinearLayout detailItemInfoCountLayout,
            @NonNull TextView detailItemInfoCountTv, @NonNull SimpleDraweeView detailItemInfoCover,
            @NonNull BAFTextView detailItemInfoPlayAll, @NonNull TextView detailItemInfoSummery,
            @NonNull BAFTextView detailItemInfoTitle, @NonNull TextView detailItemInfoTotal) {
        this.rootView = rootView;
        this.detailItemInfoCountIcon = detailItemInfoCountIcon;
        this.detailItemInfoCountLayout = detailItemInfoCountLayout;
        this.detailItemInfoCountTv = detailItemInfoCountTv;
        this.detailItemInfoCover = detailItemInfoCover;
        this.detailItemInfoPlayAll = detailItemInfoPlayAll;
        this.detailItemInfoSummery = detailItemInfoSummery;
        this.detailItemInfoTitle = detailItemInfoTitle;
        this.detailItemInfoTotal = detailItemInfoTotal;
    }

    @NonNull
    public static MkHolderAlbumDetailItemInfoBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.detail_item_info_count_icon;
            // findChildViewById returns null when the id is absent under rootView. A view of the
            // wrong class throws ClassCastException here instead.
            ImageView detailItemInfoCountIcon = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoCountIcon == null) {
                break missingId;
            }

            id = R.id.detail_item_info_count_layout;
            LinearLayout detailItemInfoCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoCountLayout == null) {
                break missingId;
            }

            id = R.id.detail_item_info_count_tv;
            TextView detailItemInfoCountTv = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoCountTv == null) {
                break missingId;
            }

            id = R.id.detail_item_info_cover;
            SimpleDraweeView detailItemInfoCover = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoCover == null) {
                break missingId;
            }

            id = R.id.detail_item_info_play_all;
            BAFTextView detailItemInfoPlayAll = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoPlayAll == null) {
                // Example: if detail_item_info_play_all is missing, the four lookups before it
                // succeed, id stays at R.id.detail_item_info_play_all, and the exception names it.
                break missingId;
            }

            id = R.id.detail_item_info_summery;
            TextView detailItemInfoSummery = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoSummery == null) {
                break missingId;
            }

            id = R.id.detail_item_info_title;
            BAFTextView detailItemInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoTitle == null) {
                break missingId;
            }

            id = R.id.detail_item_info_total;
            TextView detailItemInfoTotal = ViewBindings.findChildViewById(rootView, id);
            if (detailItemInfoTotal == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a FrameLayout.
            return new MkHolderAlbumDetailItemInfoBinding((FrameLayout) rootView, detailItemInfoCountIcon,
                    detailItemInfoCountLayout, detailItemInfoCountTv, detailItemInfoCover, detailItemInfoPlayAll,
                    detailItemInfoSummery, detailItemInfoTitle, detailItemInfoTotal);
        }
        // The resource name comes back as package:id/entry, which makes the message point to the
        // exact view. An id with no name would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
