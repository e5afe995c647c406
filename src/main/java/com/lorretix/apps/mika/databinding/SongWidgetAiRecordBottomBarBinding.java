/*
 * Binds the song_widget_ai_record_bottom_bar layout, which is inflated straight into a parent the
 * caller supplies rather than kept as a separate root. The only inflate overload adds the layout's
 * views to that parent and then binds the parent itself, so getRoot() returns the parent and every
 * child field is found beneath it. bind looks up ten ids in a fixed order and throws naming the
 * first one that is missing. It never casts the root, so the root may be any View.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class SongWidgetAiRecordBottomBarBinding implements ViewBinding {
    /**
     * Holds whatever view bind received; after inflate this is the caller's parent, not a view
     * created by this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * Typed only as View, so the binding guarantees this child exists but not that it is any
     * subclass.
     */
    @NonNull
    public final View songAiBottomBarBg;

    @NonNull
    public final ProgressBar songAiBottomBarCenterLoading;

    @NonNull
    public final TextView songAiBottomBarCenterTitle;

    @NonNull
    public final ImageView songAiBottomBarIvCenter;

    /**
     * A ConstraintLayout Placeholder, looked up like the other children; it is required, so bind
     * fails if the layout lacks it.
     */
    @NonNull
    public final Placeholder songAiBottomBarPlaceholder;

    @NonNull
    public final View songAiBottomBtnCenter;

    @NonNull
    public final TextView songAiBottomNext;

    @NonNull
    public final TextView songAiBottomUpload;

    @NonNull
    public final ProgressBar songAiListenerProgress;

    @NonNull
    public final TextView songAiTestListener;

    /**
     * Private, so instances come only from bind after all ten lookups have succeeded.
     */
    private SongWidgetAiRecordBottomBarBinding(@NonNull View rootView,
                                               @NonNull View songAiBottomBarBg,
                                               @NonNull ProgressBar songAiBottomBarCenterLoading,
                                               @NonNull TextView songAiBottomBarCenterTitle,
                                               @NonNull ImageView songAiBottomBarIvCenter,
                                               @NonNull Placeholder songAiBottomBarPlaceholder,
                                               @NonNull View songAiBottomBtnCenter, @NonNull TextView songAiBottomNext,
                                               @NonNull TextView songAiBottomUpload,
                                               @NonNull ProgressBar songAiListenerProgress,
                                               @NonNull TextView songAiTestListener) {
        this.rootView = rootView;
        this.songAiBottomBarBg = songAiBottomBarBg;
        this.songAiBottomBarCenterLoading = songAiBottomBarCenterLoading;
        this.songAiBottomBarCenterTitle = songAiBottomBarCenterTitle;
        this.songAiBottomBarIvCenter = songAiBottomBarIvCenter;
        this.songAiBottomBarPlaceholder = songAiBottomBarPlaceholder;
        this.songAiBottomBtnCenter = songAiBottomBtnCenter;
        this.songAiBottomNext = songAiBottomNext;
        this.songAiBottomUpload = songAiBottomUpload;
        this.songAiListenerProgress = songAiListenerProgress;
        this.songAiTestListener = songAiTestListener;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SongWidgetAiRecordBottomBarBinding inflate(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        // parent is required because the views are added into it; there is no overload without a
        // parent and no attach flag.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result because parent is non-null, and its return
        // value is ignored since the binding is built from parent.
        inflater.inflate(R.layout.song_widget_ai_record_bottom_bar, parent);
        // Binds against the parent, so all ten lookups search its whole subtree, including any
        // views it held before this inflate.
        return bind(parent);
    }

    @NonNull
    public static SongWidgetAiRecordBottomBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Order decides the error: if only the upload and listener-progress views are missing,
            // id stops at song_ai_bottom_upload and that name is reported.
            id = R.id.song_ai_bottom_bar_bg;
            View songAiBottomBarBg = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomBarBg == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_bar_center_loading;
            ProgressBar songAiBottomBarCenterLoading = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomBarCenterLoading == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_bar_center_title;
            TextView songAiBottomBarCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomBarCenterTitle == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_bar_iv_center;
            ImageView songAiBottomBarIvCenter = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomBarIvCenter == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_bar_placeholder;
            Placeholder songAiBottomBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomBarPlaceholder == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_btn_center;
            View songAiBottomBtnCenter = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomBtnCenter == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_next;
            TextView songAiBottomNext = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomNext == null) {
                break missingId;
            }

            id = R.id.song_ai_bottom_upload;
            TextView songAiBottomUpload = ViewBindings.findChildViewById(rootView, id);
            if (songAiBottomUpload == null) {
                break missingId;
            }

            id = R.id.song_ai_listener_progress;
            ProgressBar songAiListenerProgress = ViewBindings.findChildViewById(rootView, id);
            if (songAiListenerProgress == null) {
                break missingId;
            }

            id = R.id.song_ai_test_listener;
            TextView songAiTestListener = ViewBindings.findChildViewById(rootView, id);
            if (songAiTestListener == null) {
                break missingId;
            }

            // rootView is passed on uncast, so a parent of any type is accepted.
            return new SongWidgetAiRecordBottomBarBinding(rootView, songAiBottomBarBg,
                    songAiBottomBarCenterLoading, songAiBottomBarCenterTitle, songAiBottomBarIvCenter,
                    songAiBottomBarPlaceholder, songAiBottomBtnCenter, songAiBottomNext, songAiBottomUpload,
                    songAiListenerProgress, songAiTestListener);
        }
        // Resolves the first missing id to its full resource name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
