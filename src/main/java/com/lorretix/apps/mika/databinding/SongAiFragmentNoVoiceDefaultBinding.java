/*
 * Binds the song_ai_fragment_no_voice_default layout, whose root must be a ConstraintLayout, to
 * seventeen typed public view fields. Both inflate overloads inflate that layout and pass its root
 * to bind, the only caller of the private constructor. bind looks the views up one by one in a
 * fixed order, stops at the first one not found, and throws a NullPointerException naming that
 * view's resource, so a binding is never built from a partial layout. getRoot hands back the same
 * root on every call.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.LottieAnimationSafelyView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class SongAiFragmentNoVoiceDefaultBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; its type follows from the cast bind applies to the
     * root before constructing.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public view field is final and assigned once in the constructor. bind checks each
     * lookup for null before construction, so none of the seventeen fields can be null in a built
     * binding.
     */
    @NonNull
    public final ImageView songAiDefaultCenter1;

    @NonNull
    public final ImageView songAiDefaultCenter2;

    @NonNull
    public final BAFTextView songAiDefaultLabel1;

    @NonNull
    public final BAFTextView songAiDefaultLabel2;

    @NonNull
    public final BAFTextView songAiDefaultLabel3;

    @NonNull
    public final BAFTextView songAiDefaultLabel4;

    @NonNull
    public final BAFTextView songAiDefaultLabel5;

    @NonNull
    public final BAFTextView songAiDefaultLabel6;

    /**
     * Held as a plain View, so bind checks only that a view with this id exists, not its class.
     */
    @NonNull
    public final View songAiDefaultLine;

    @NonNull
    public final LottieAnimationSafelyView songAiDefaultLottie;

    @NonNull
    public final BAFTextView songAiDefaultStartVoice;

    @NonNull
    public final BAFTextView songAiDefaultTip;

    @NonNull
    public final BAFTextView songAiDefaultTitle1;

    @NonNull
    public final BAFTextView songAiDefaultTitle2;

    @NonNull
    public final LinearLayout songAiItem1;

    @NonNull
    public final LinearLayout songAiItem2;

    @NonNull
    public final LinearLayout songAiItem3;

    /**
     * Private, so bind is its only caller, and it stores the arguments as given in parameter
     * order. Ten of them are BAFTextView, so swapping two of those in the call from bind would
     * still compile but wire each field to the wrong view.
     */
    private SongAiFragmentNoVoiceDefaultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView songAiDefaultCenter1, @NonNull ImageView songAiDefaultCenter2,
            @NonNull BAFTextView songAiDefaultLabel1, @NonNull BAFTextView songAiDefaultLabel2,
            @NonNull BAFTextView songAiDefaultLabel3, @NonNull BAFTextView songAiDefaultLabel4,
            @NonNull BAFTextView songAiDefaultLabel5, @NonNull BAFTextView songAiDefaultLabel6,
            @NonNull View songAiDefaultLine, @NonNull LottieAnimationSafelyView songAiDefaultLottie,
            @NonNull BAFTextView songAiDefaultStartVoice, @NonNull BAFTextView songAiDefaultTip,
            @NonNull BAFTextView songAiDefaultTitle1, @NonNull BAFTextView songAiDefaultTitle2,
            @NonNull LinearLayout songAiItem1, @NonNull LinearLayout songAiItem2,
            @NonNull LinearLayout songAiItem3) {
        this.rootView = rootView;
        this.songAiDefaultCenter1 = songAiDefaultCenter1;
        this.songAiDefaultCenter2 = songAiDefaultCenter2;
        this.songAiDefaultLabel1 = songAiDefaultLabel1;
        this.songAiDefaultLabel2 = songAiDefaultLabel2;
        this.songAiDefaultLabel3 = songAiDefaultLabel3;
        this.songAiDefaultLabel4 = songAiDefaultLabel4;
        this.songAiDefaultLabel5 = songAiDefaultLabel5;
        this.songAiDefaultLabel6 = songAiDefaultLabel6;
        this.songAiDefaultLine = songAiDefaultLine;
        this.songAiDefaultLottie = songAiDefaultLottie;
        this.songAiDefaultStartVoice = songAiDefaultStartVoice;
        this.songAiDefaultTip = songAiDefaultTip;
        this.songAiDefaultTitle1 = songAiDefaultTitle1;
        this.songAiDefaultTitle2 = songAiDefaultTitle2;
        this.songAiItem1 = songAiItem1;
        this.songAiItem2 = songAiItem2;
        this.songAiItem3 = songAiItem3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongAiFragmentNoVoiceDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are not turned into container layout
        // params, and the returned root is detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SongAiFragmentNoVoiceDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the layout root, not parent, which is
        // the view bind must search; parent, when given, still supplies the root's layout params.
        View root = inflater.inflate(R.layout.song_ai_fragment_no_voice_default, parent, false);
        // Attaching is done by hand; a true attachToParent requires a non-null parent, since it is
        // dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongAiFragmentNoVoiceDefaultBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each null lookup breaks out of this labeled block to the exception code after it, so the
        // return at its end runs only once all seventeen views are found. The lookup order decides
        // what is reported: if song_ai_default_label3 and song_ai_item_2 are both absent, the
        // break happens at the label3 lookup with id still holding R.id.song_ai_default_label3.
        // item_2 is only reported after label3 is present.
        missingId: {
            id = R.id.song_ai_default_center_1;
            // findChildViewById is generic, so assigning its result to an ImageView inserts a
            // cast: a view of another class under this id throws ClassCastException here instead
            // of taking the missing-view path.
            ImageView songAiDefaultCenter1 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultCenter1 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_center_2;
            ImageView songAiDefaultCenter2 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultCenter2 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_label1;
            BAFTextView songAiDefaultLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLabel1 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_label2;
            BAFTextView songAiDefaultLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLabel2 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_label3;
            BAFTextView songAiDefaultLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLabel3 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_label4;
            BAFTextView songAiDefaultLabel4 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLabel4 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_label5;
            BAFTextView songAiDefaultLabel5 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLabel5 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_label6;
            BAFTextView songAiDefaultLabel6 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLabel6 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_line;
            View songAiDefaultLine = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLine == null) {
                break missingId;
            }

            id = R.id.song_ai_default_lottie;
            LottieAnimationSafelyView songAiDefaultLottie = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultLottie == null) {
                break missingId;
            }

            id = R.id.song_ai_default_start_voice;
            BAFTextView songAiDefaultStartVoice = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultStartVoice == null) {
                break missingId;
            }

            id = R.id.song_ai_default_tip;
            BAFTextView songAiDefaultTip = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultTip == null) {
                break missingId;
            }

            id = R.id.song_ai_default_title_1;
            BAFTextView songAiDefaultTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultTitle1 == null) {
                break missingId;
            }

            id = R.id.song_ai_default_title_2;
            BAFTextView songAiDefaultTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (songAiDefaultTitle2 == null) {
                break missingId;
            }

            id = R.id.song_ai_item_1;
            LinearLayout songAiItem1 = ViewBindings.findChildViewById(rootView, id);
            if (songAiItem1 == null) {
                break missingId;
            }

            id = R.id.song_ai_item_2;
            LinearLayout songAiItem2 = ViewBindings.findChildViewById(rootView, id);
            if (songAiItem2 == null) {
                break missingId;
            }

            id = R.id.song_ai_item_3;
            LinearLayout songAiItem3 = ViewBindings.findChildViewById(rootView, id);
            if (songAiItem3 == null) {
                break missingId;
            }

            // The root is cast only after every child lookup succeeds, so a non-ConstraintLayout
            // root that also lacks a child reports the missing child rather than a
            // ClassCastException.
            return new SongAiFragmentNoVoiceDefaultBinding((ConstraintLayout) rootView, songAiDefaultCenter1,
                    songAiDefaultCenter2, songAiDefaultLabel1, songAiDefaultLabel2, songAiDefaultLabel3,
                    songAiDefaultLabel4, songAiDefaultLabel5, songAiDefaultLabel6, songAiDefaultLine,
                    songAiDefaultLottie, songAiDefaultStartVoice, songAiDefaultTip, songAiDefaultTitle1,
                    songAiDefaultTitle2, songAiItem1, songAiItem2, songAiItem3);
        }
        // getResourceName maps the numeric id kept from the failed lookup to its
        // package:type/entry name, so the message identifies the view rather than printing an
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
