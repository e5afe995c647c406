/*
 * Binds the song_fragment_ai_player_text layout, giving typed access to its close image, content
 * text and title. Either inflate overload creates the layout and hands it to bind. bind resolves
 * the children by id in order and throws with the first missing id's name. The root itself is
 * exposed twice, through getRoot() and as songAiTextRoot.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class SongFragmentAiPlayerTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Close, content and title are children found by id; bind fails if any is absent, so none is
     * ever null.
     */
    @NonNull
    public final ImageView songAiTextClose;

    @NonNull
    public final TextView songAiTextContent;

    /**
     * Not a child lookup: this is the root view itself, the same object getRoot() returns.
     */
    @NonNull
    public final ConstraintLayout songAiTextRoot;

    @NonNull
    public final BAFTextView songAiTextTitle;

    private SongFragmentAiPlayerTextBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ImageView songAiTextClose, @NonNull TextView songAiTextContent,
                                            @NonNull ConstraintLayout songAiTextRoot, @NonNull BAFTextView songAiTextTitle) {
        this.rootView = rootView;
        this.songAiTextClose = songAiTextClose;
        this.songAiTextContent = songAiTextContent;
        this.songAiTextRoot = songAiTextRoot;
        this.songAiTextTitle = songAiTextTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongFragmentAiPlayerTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongFragmentAiPlayerTextBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; parent, when given, only shapes the root's layout params,
        // and attaching happens below.
        View root = inflater.inflate(R.layout.song_fragment_ai_player_text, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongFragmentAiPlayerTextBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.song_ai_text_close;
            ImageView songAiTextClose = ViewBindings.findChildViewById(rootView, id);
            if (songAiTextClose == null) {
                break missingId;
            }

            id = R.id.song_ai_text_content;
            TextView songAiTextContent = ViewBindings.findChildViewById(rootView, id);
            if (songAiTextContent == null) {
                break missingId;
            }

            // This cast sits between the content and title lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException before the title is checked, even when
            // the title is missing.
            ConstraintLayout songAiTextRoot = (ConstraintLayout) rootView;

            id = R.id.song_ai_text_title;
            BAFTextView songAiTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (songAiTextTitle == null) {
                break missingId;
            }

            // The root is cast again here; it is the same reference already stored as
            // songAiTextRoot.
            return new SongFragmentAiPlayerTextBinding((ConstraintLayout) rootView, songAiTextClose,
                    songAiTextContent, songAiTextRoot, songAiTextTitle);
        }
        // Turns the last id tried into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
