/*
 * Binds the song_ai_fragment_like layout the same way as the history binding in this package.
 * inflate produces the root, bind finds the AITipView and RecyclerRefreshLayout children by id,
 * and a binding is built only when both exist, with the root cast to FrameLayout.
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

public final class SongAiFragmentLikeBinding implements ViewBinding {
    /**
     * Typed as FrameLayout because bind casts the root to it; getRoot returns this same instance
     * on every call.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AITipView songAiLikeTip;

    @NonNull
    public final RecyclerRefreshLayout songAiRvLike;

    private SongAiFragmentLikeBinding(@NonNull FrameLayout rootView, @NonNull AITipView songAiLikeTip,
            @NonNull RecyclerRefreshLayout songAiRvLike) {
        this.rootView = rootView;
        this.songAiLikeTip = songAiLikeTip;
        this.songAiRvLike = songAiRvLike;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongAiFragmentLikeBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent supplies layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongAiFragmentLikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated root, which is the view bind
        // needs, even when a parent is passed.
        View root = inflater.inflate(R.layout.song_ai_fragment_like, parent, false);
        // A true attachToParent requires a non-null parent, since it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongAiFragmentLikeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Either null lookup leaves this block early. Because songAiLikeTip is looked up first, a
        // layout lacking both views reports R.id.song_ai_like_tip.
        missingId: {
            id = R.id.song_ai_like_tip;
            AITipView songAiLikeTip = ViewBindings.findChildViewById(rootView, id);
            if (songAiLikeTip == null) {
                break missingId;
            }

            id = R.id.song_ai_rv_like;
            RecyclerRefreshLayout songAiRvLike = ViewBindings.findChildViewById(rootView, id);
            if (songAiRvLike == null) {
                break missingId;
            }

            return new SongAiFragmentLikeBinding((FrameLayout) rootView, songAiLikeTip, songAiRvLike);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
