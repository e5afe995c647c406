/*
 * Binds the song_fragment_suggest_story layout, whose root is itself a RecyclerBaseView, so bind
 * makes no child lookups and only checks and casts the view it is given.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public final class SongFragmentSuggestStoryBinding implements ViewBinding {
    @NonNull
    private final RecyclerBaseView rootView;

    /**
     * Same object as rootView; both names refer to the inflated root.
     */
    @NonNull
    public final RecyclerBaseView rvSuggest;

    private SongFragmentSuggestStoryBinding(@NonNull RecyclerBaseView rootView,
                                            @NonNull RecyclerBaseView rvSuggest) {
        this.rootView = rootView;
        this.rvSuggest = rvSuggest;
    }

    @Override
    @NonNull
    public RecyclerBaseView getRoot() {
        return rootView;
    }

    @NonNull
    public static SongFragmentSuggestStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongFragmentSuggestStoryBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; parent only supplies layout params and is attached to
        // below when requested.
        View root = inflater.inflate(R.layout.song_fragment_suggest_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongFragmentSuggestStoryBinding bind(@NonNull View rootView) {
        // With no id lookups there is no missing-view error, so a null root is rejected up front
        // with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        RecyclerBaseView rvSuggest = (RecyclerBaseView) rootView;

        return new SongFragmentSuggestStoryBinding((RecyclerBaseView) rootView, rvSuggest);
    }
}
