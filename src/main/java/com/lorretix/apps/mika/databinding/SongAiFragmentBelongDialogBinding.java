/*
 * Binds the views of the song_ai_fragment_belong_dialog layout to typed public fields, so callers
 * reach them without doing their own id lookups. Both inflate overloads inflate that layout and
 * hand its root to bind. bind looks up nine child views by id in a fixed order and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. An instance therefore exists
 * only when every required view was found; the first missing one ends the call with a
 * NullPointerException naming its resource.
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
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongAiFragmentBelongDialogBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, as the ViewBinding interface asks; its static
     * type is ConstraintLayout because bind casts the root to that class before construction.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is final and set once by the constructor; since bind rejects every
     * null lookup first, none of them is null in a built binding.
     */
    @NonNull
    public final BAFTextView songFragmentBelongBottomButton;

    @NonNull
    public final View songFragmentBelongBottomButtonBg;

    @NonNull
    public final BAFTextView songFragmentBelongFinishTxt;

    @NonNull
    public final RecyclerBaseView songFragmentBelongIdentityList;

    @NonNull
    public final TextView songFragmentBelongNoticeTxt;

    @NonNull
    public final SimpleDraweeView songFragmentBelongTopBg;

    @NonNull
    public final ImageView songFragmentBelongTopClose;

    @NonNull
    public final SimpleDraweeView songFragmentBelongTopIcon;

    @NonNull
    public final TextView songFragmentBelongTopText;

    /**
     * Private, so bind is the only way to get an instance; the arguments are stored as given with
     * no further checks.
     */
    private SongAiFragmentBelongDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull BAFTextView songFragmentBelongBottomButton, @NonNull View songFragmentBelongBottomButtonBg,
            @NonNull BAFTextView songFragmentBelongFinishTxt,
            @NonNull RecyclerBaseView songFragmentBelongIdentityList, @NonNull TextView songFragmentBelongNoticeTxt,
            @NonNull SimpleDraweeView songFragmentBelongTopBg, @NonNull ImageView songFragmentBelongTopClose,
            @NonNull SimpleDraweeView songFragmentBelongTopIcon, @NonNull TextView songFragmentBelongTopText) {
        this.rootView = rootView;
        this.songFragmentBelongBottomButton = songFragmentBelongBottomButton;
        this.songFragmentBelongBottomButtonBg = songFragmentBelongBottomButtonBg;
        this.songFragmentBelongFinishTxt = songFragmentBelongFinishTxt;
        this.songFragmentBelongIdentityList = songFragmentBelongIdentityList;
        this.songFragmentBelongNoticeTxt = songFragmentBelongNoticeTxt;
        this.songFragmentBelongTopBg = songFragmentBelongTopBg;
        this.songFragmentBelongTopClose = songFragmentBelongTopClose;
        this.songFragmentBelongTopIcon = songFragmentBelongTopIcon;
        this.songFragmentBelongTopText = songFragmentBelongTopText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongAiFragmentBelongDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes yield no container layout params, and
        // the caller gets back a detached root to attach itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongAiFragmentBelongDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root's layout params are built for it; attachToRoot
        // stays false so inflate returns the layout root itself instead of parent, which is the
        // view bind must search.
        View root = inflater.inflate(R.layout.song_ai_fragment_belong_dialog, parent, false);
        // Attaching is done here by hand instead; with attachToParent true the parent must not be
        // null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongAiFragmentBelongDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Every failed lookup breaks out of this labeled block to the exception code after it, so
        // the return at its end is reached only when all nine views exist. Lookups run in the
        // order written, so the first missing one is the one reported: with the bottom button
        // present but its background absent, the break happens while id still holds
        // R.id.song_fragment_belong_bottom_button_bg, and the later views are never looked up.
        missingId: {
            id = R.id.song_fragment_belong_bottom_button;
            // findChildViewById is generic, so assigning its result to a BAFTextView inserts a
            // cast; a view of another class under this id throws ClassCastException here instead
            // of reaching the missing-view path.
            BAFTextView songFragmentBelongBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongBottomButton == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_bottom_button_bg;
            View songFragmentBelongBottomButtonBg = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongBottomButtonBg == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_finish_txt;
            BAFTextView songFragmentBelongFinishTxt = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongFinishTxt == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_identity_list;
            RecyclerBaseView songFragmentBelongIdentityList = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongIdentityList == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_notice_txt;
            TextView songFragmentBelongNoticeTxt = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongNoticeTxt == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_top_bg;
            SimpleDraweeView songFragmentBelongTopBg = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongTopBg == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_top_close;
            ImageView songFragmentBelongTopClose = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongTopClose == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_top_icon;
            SimpleDraweeView songFragmentBelongTopIcon = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongTopIcon == null) {
                break missingId;
            }

            id = R.id.song_fragment_belong_top_text;
            TextView songFragmentBelongTopText = ViewBindings.findChildViewById(rootView, id);
            if (songFragmentBelongTopText == null) {
                break missingId;
            }

            // The root is cast only after every child lookup succeeds, so a non-ConstraintLayout
            // root that also lacks a child reports the missing child rather than a
            // ClassCastException.
            return new SongAiFragmentBelongDialogBinding((ConstraintLayout) rootView, songFragmentBelongBottomButton,
                    songFragmentBelongBottomButtonBg, songFragmentBelongFinishTxt, songFragmentBelongIdentityList,
                    songFragmentBelongNoticeTxt, songFragmentBelongTopBg, songFragmentBelongTopClose,
                    songFragmentBelongTopIcon, songFragmentBelongTopText);
        }
        // getResourceName turns the numeric id left by the failed lookup into its
        // package:type/entry name, so the message names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
