/*
 * Binds the views of the song_dialog_complete_opt layout to typed fields, so callers can reach its
 * button, close and icon images, two content texts, two point texts and title without repeated
 * lookups. Either inflate overload creates the layout and passes its root to bind. bind resolves
 * every child id in a fixed order and either builds the binding or throws naming the first id it
 * could not find. A built instance only holds final view references and never changes them.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongDialogCompleteOptBinding implements ViewBinding {
    /**
     * Same object that bind received, cast to LinearLayout; getRoot hands it back unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field holds the child found under the root by the matching
     * song_dialog_complete_opt_* id; none can be null because bind throws before construction if
     * any lookup fails.
     */
    @NonNull
    public final BAFTextView songDialogCompleteOptButton;

    @NonNull
    public final SimpleDraweeView songDialogCompleteOptClose;

    @NonNull
    public final TextView songDialogCompleteOptContent1;

    @NonNull
    public final TextView songDialogCompleteOptContent2;

    @NonNull
    public final SimpleDraweeView songDialogCompleteOptIcon;

    @NonNull
    public final TextView songDialogCompleteOptPoint1;

    @NonNull
    public final TextView songDialogCompleteOptPoint2;

    @NonNull
    public final BAFTextView songDialogCompleteOptTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument; the
     * constructor only stores references and does no checking of its own.
     */
    private SongDialogCompleteOptBinding(@NonNull LinearLayout rootView,
                                         @NonNull BAFTextView songDialogCompleteOptButton, @NonNull SimpleDraweeView songDialogCompleteOptClose,
                                         @NonNull TextView songDialogCompleteOptContent1, @NonNull TextView songDialogCompleteOptContent2,
                                         @NonNull SimpleDraweeView songDialogCompleteOptIcon, @NonNull TextView songDialogCompleteOptPoint1,
                                         @NonNull TextView songDialogCompleteOptPoint2, @NonNull BAFTextView songDialogCompleteOptTitle) {
        this.rootView = rootView;
        this.songDialogCompleteOptButton = songDialogCompleteOptButton;
        this.songDialogCompleteOptClose = songDialogCompleteOptClose;
        this.songDialogCompleteOptContent1 = songDialogCompleteOptContent1;
        this.songDialogCompleteOptContent2 = songDialogCompleteOptContent2;
        this.songDialogCompleteOptIcon = songDialogCompleteOptIcon;
        this.songDialogCompleteOptPoint1 = songDialogCompleteOptPoint1;
        this.songDialogCompleteOptPoint2 = songDialogCompleteOptPoint2;
        this.songDialogCompleteOptTitle = songDialogCompleteOptTitle;
    }

    /**
     * The caller adds this view to a window or parent itself when it inflated without attaching.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater cannot derive layout params for the root, and nothing
     * attaches it, so placing the returned root is left to the caller.
     */
    @NonNull
    public static SongDialogCompleteOptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongDialogCompleteOptBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater only uses parent to build the root's
        // layout params; attaching is done separately below so the returned view is the inflated
        // root, not the parent.
        View root = inflater.inflate(R.layout.song_dialog_complete_opt, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here with NullPointerException, since
            // parent is not checked first.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongDialogCompleteOptBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Lookups run in this fixed order: if both content1 and icon are missing, id still
            // holds the content1 id when the block is exited, so content1 is the name reported.
            id = R.id.song_dialog_complete_opt_button;
            BAFTextView songDialogCompleteOptButton = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptButton == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_close;
            SimpleDraweeView songDialogCompleteOptClose = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptClose == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_content1;
            TextView songDialogCompleteOptContent1 = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptContent1 == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_content2;
            TextView songDialogCompleteOptContent2 = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptContent2 == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_icon;
            SimpleDraweeView songDialogCompleteOptIcon = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptIcon == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_point1;
            TextView songDialogCompleteOptPoint1 = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptPoint1 == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_point2;
            TextView songDialogCompleteOptPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptPoint2 == null) {
                break missingId;
            }

            id = R.id.song_dialog_complete_opt_title;
            BAFTextView songDialogCompleteOptTitle = ViewBindings.findChildViewById(rootView, id);
            if (songDialogCompleteOptTitle == null) {
                break missingId;
            }

            // The cast happens only after every child is found; a root that is not a LinearLayout
            // throws ClassCastException rather than the missing-view error.
            return new SongDialogCompleteOptBinding((LinearLayout) rootView, songDialogCompleteOptButton,
                    songDialogCompleteOptClose, songDialogCompleteOptContent1, songDialogCompleteOptContent2,
                    songDialogCompleteOptIcon, songDialogCompleteOptPoint1, songDialogCompleteOptPoint2,
                    songDialogCompleteOptTitle);
        }
        // getResourceName gives the full package:type/entry form, so the message names the id as
        // declared in resources, ending for example in id/song_dialog_complete_opt_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
