/*
 * Wraps the song_dialog_fragment_timer layout, exposing its close image and timer recycler view as
 * typed fields. Either inflate overload creates the layout and hands its root to bind, which looks
 * up the two ids in order and either constructs the binding or throws naming the missing one.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class SongDialogFragmentTimerBinding implements ViewBinding {
    /**
     * Same object bind received, cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final RecyclerBaseView timerRecyclerView;

    private SongDialogFragmentTimerBinding(@NonNull FrameLayout rootView,
                                           @NonNull ImageView closeView, @NonNull RecyclerBaseView timerRecyclerView) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.timerRecyclerView = timerRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongDialogFragmentTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongDialogFragmentTimerBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done separately so the binding's
        // root stays the inflated FrameLayout, not the parent.
        View root = inflater.inflate(R.layout.song_dialog_fragment_timer, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongDialogFragmentTimerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // close_view is checked first, so when both children are missing the error names
            // close_view rather than timer_recycler_view.
            id = R.id.close_view;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.timer_recycler_view;
            RecyclerBaseView timerRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (timerRecyclerView == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, and only after both
            // children were found.
            return new SongDialogFragmentTimerBinding((FrameLayout) rootView, closeView, timerRecyclerView);
        }
        // Converts the numeric id to its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
