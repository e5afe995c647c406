/*
 * Binds mk_widget_main_bottom_item, whose top view is a ConstraintLayout with an image and a text
 * view under it. The inflate methods create the layout detached and optionally add it to a parent,
 * then hand its root to bind, which finds both children and wraps them with the root in a binding.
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
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for {@code mk_widget_main_bottom_item.xml}.
 *
 * @see #bind(View)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #inflate(LayoutInflater)
 */
public final class MkWidgetMainBottomItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * {@link SimpleDraweeView} of {@link R.id#mk_main_bottom_image}
     */
    @NonNull
    public final SimpleDraweeView mkMainBottomImage;

    /**
     * {@link BAFTextView} of {@link R.id#mk_main_bottom_text}
     */
    @NonNull
    public final BAFTextView mkMainBottomText;

    private MkWidgetMainBottomItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull SimpleDraweeView mkMainBottomImage, @NonNull BAFTextView mkMainBottomText) {
        this.rootView = rootView;
        this.mkMainBottomImage = mkMainBottomImage;
        this.mkMainBottomText = mkMainBottomText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the root gets no layout params from a parent and is not
     * attached anywhere.
     */
    @NonNull
    public static MkWidgetMainBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MkWidgetMainBottomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached but passes parent so layout params suited to it are generated
        // for the root; attaching is done separately below.
        View root = inflater.inflate(R.layout.mk_widget_main_bottom_item, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MkWidgetMainBottomItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.mk_main_bottom_image;
            SimpleDraweeView mkMainBottomImage = ViewBindings.findChildViewById(rootView, id);
            if (mkMainBottomImage == null) {
                break missingId;
            }

            id = R.id.mk_main_bottom_text;
            BAFTextView mkMainBottomText = ViewBindings.findChildViewById(rootView, id);
            if (mkMainBottomText == null) {
                break missingId;
            }

            // The cast comes after both lookups, so a missing child is reported before a root that
            // is not a ConstraintLayout would raise ClassCastException.
            return new MkWidgetMainBottomItemBinding((ConstraintLayout) rootView, mkMainBottomImage, mkMainBottomText);
        }
        // id still holds whichever of the two lookups failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
