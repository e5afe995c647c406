/*
 * Binds mk_widget_main_photo_motion_layout, whose top view is a CardView under which bind expects
 * a MotionLayout and two SimpleDraweeViews. The inflate methods build the layout detached,
 * optionally add it to a parent, and pass the root to bind. bind requires all three children by ID
 * and returns a binding holding them together with the card.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for {@code mk_widget_main_photo_motion_layout.xml}.
 *
 * @see #bind(View)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #inflate(LayoutInflater)
 */
public final class MkWidgetMainPhotoMotionLayoutBinding implements ViewBinding {
    /**
     * The layout's own top view, exposed as a CardView by getRoot so callers need no cast.
     */
    @NonNull
    private final CardView rootView;

    /**
     * {@link SimpleDraweeView} of {@link R.id#mk_main_photo_1}
     */
    @NonNull
    public final SimpleDraweeView mkMainPhoto1;

    /**
     * {@link SimpleDraweeView} of {@link R.id#mk_main_photo_2}
     */
    @NonNull
    public final SimpleDraweeView mkMainPhoto2;

    /**
     * {@link MotionLayout} of {@link R.id#mk_main_photo_motion_layout}
     */
    @NonNull
    public final MotionLayout mkMainPhotoMotionLayout;

    private MkWidgetMainPhotoMotionLayoutBinding(@NonNull CardView rootView,
            @NonNull SimpleDraweeView mkMainPhoto1, @NonNull SimpleDraweeView mkMainPhoto2,
            @NonNull MotionLayout mkMainPhotoMotionLayout) {
        this.rootView = rootView;
        this.mkMainPhoto1 = mkMainPhoto1;
        this.mkMainPhoto2 = mkMainPhoto2;
        this.mkMainPhotoMotionLayout = mkMainPhotoMotionLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MkWidgetMainPhotoMotionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach; the root is returned loose for the
        // caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MkWidgetMainPhotoMotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the root take layout params suited to
        // parent without being added yet; adding happens below only when asked.
        View root = inflater.inflate(R.layout.mk_widget_main_photo_motion_layout, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent this call throws NullPointerException, so
            // the flag needs a real parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MkWidgetMainPhotoMotionLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The two photos are checked before the motion layout, so if every child is missing
            // the message names mk_main_photo_1.
            id = R.id.mk_main_photo_1;
            SimpleDraweeView mkMainPhoto1 = ViewBindings.findChildViewById(rootView, id);
            if (mkMainPhoto1 == null) {
                break missingId;
            }

            id = R.id.mk_main_photo_2;
            SimpleDraweeView mkMainPhoto2 = ViewBindings.findChildViewById(rootView, id);
            if (mkMainPhoto2 == null) {
                break missingId;
            }

            id = R.id.mk_main_photo_motion_layout;
            MotionLayout mkMainPhotoMotionLayout = ViewBindings.findChildViewById(rootView, id);
            if (mkMainPhotoMotionLayout == null) {
                break missingId;
            }

            // Casting to CardView only after all lookups succeed means a missing ID is reported
            // ahead of a wrong root type.
            return new MkWidgetMainPhotoMotionLayoutBinding((CardView) rootView, mkMainPhoto1, mkMainPhoto2,
                    mkMainPhotoMotionLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
