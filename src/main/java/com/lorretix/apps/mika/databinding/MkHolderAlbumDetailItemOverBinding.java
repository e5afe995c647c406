/*
 * Gives typed access to the single text view of the mk_holder_album_detail_item_over layout, whose
 * root must be a ConstraintLayout. inflate builds the layout and passes it to bind, which finds
 * the view by id and constructs the binding, or throws if the view is absent.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;

public final class MkHolderAlbumDetailItemOverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView albumDetailItemOverText;

    @NonNull
    public static MkHolderAlbumDetailItemOverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static MkHolderAlbumDetailItemOverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root, which bind needs to search and cast.
        View root = inflater.inflate(R.layout.mk_holder_album_detail_item_over, parent, false);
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

    private MkHolderAlbumDetailItemOverBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView albumDetailItemOverText) {
        this.rootView = rootView;
        this.albumDetailItemOverText = albumDetailItemOverText;
    }

    @NonNull
    public static MkHolderAlbumDetailItemOverBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break can only mean album_detail_item_over_text was not found,
        // and id already holds it.
        missingId: {
            id = R.id.album_detail_item_over_text;
            TextView albumDetailItemOverText = ViewBindings.findChildViewById(rootView, id);
            if (albumDetailItemOverText == null) {
                break missingId;
            }

            return new MkHolderAlbumDetailItemOverBinding((ConstraintLayout) rootView, albumDetailItemOverText);
        }
        // The resource name, in package:id/entry form, identifies the missing view in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
