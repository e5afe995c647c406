/*
 * Binds the song_ai_fragment_history layout: the inflate overloads inflate it and pass the root to
 * bind. bind looks up an AITipView and a RecyclerRefreshLayout by id, casts the root to
 * FrameLayout, and builds the binding only when both views are present.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.ai.widget.AITipView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;

public final class SongAiFragmentHistoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AITipView songAiHistoryTip;

    @NonNull
    public final RecyclerRefreshLayout songAiRvHistory;

    private SongAiFragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull AITipView songAiHistoryTip,
            @NonNull RecyclerRefreshLayout songAiRvHistory) {
        this.rootView = rootView;
        this.songAiHistoryTip = songAiHistoryTip;
        this.songAiRvHistory = songAiRvHistory;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongAiFragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongAiFragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, not parent, and bind
        // searches the right tree; parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.song_ai_fragment_history, parent, false);
        // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongAiFragmentHistoryBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A null lookup breaks to the exception below, so the constructor only ever receives two
        // non-null views. The tip is checked first, so if both views are missing, the tip's id is
        // the one reported.
        missingId: {
            id = R.id.song_ai_history_tip;
            AITipView songAiHistoryTip = ViewBindings.findChildViewById(rootView, id);
            if (songAiHistoryTip == null) {
                break missingId;
            }

            id = R.id.song_ai_rv_history;
            RecyclerRefreshLayout songAiRvHistory = ViewBindings.findChildViewById(rootView, id);
            if (songAiRvHistory == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a FrameLayout; this is only
            // reached after both children were found.
            return new SongAiFragmentHistoryBinding((FrameLayout) rootView, songAiHistoryTip, songAiRvHistory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
