/*
 * Gives typed access to the views of the mk_fragment_why_question layout, whose root must be a
 * ConstraintLayout. Either inflate overload builds that layout and hands the new root to bind;
 * bind can also be called on a root that already exists. bind looks up seventeen views by id in a
 * fixed order and passes them, with the root, to the private constructor. The resulting object
 * keeps each view in a final field and returns the root from getRoot. No field changes after
 * construction, and instances share no state.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mika.widget.StatusBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.BAFRoundView;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.business.base.view.BizTipView2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Each public view field is filled from a lookup that bind has already checked for null, so a
 * constructed instance never holds a null view and callers need no null checks.
 */
public final class MkFragmentWhyQuestionBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, narrowed to ConstraintLayout by the cast in bind's
     * return statement.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MikaActionBar whyQuestionActionBar;

    @NonNull
    public final ConstraintLayout whyQuestionContentLayout;

    /**
     * The left set (border, group, icon, image, text) mirrors the right set declared below. Each
     * of the ten views is bound by its own id, so renaming or removing any one of them in the
     * layout makes bind throw.
     */
    @NonNull
    public final BAFRoundView whyQuestionLeftBorder;

    @NonNull
    public final ConstraintLayout whyQuestionLeftGroup;

    @NonNull
    public final ImageView whyQuestionLeftIcon;

    @NonNull
    public final SimpleDraweeView whyQuestionLeftImage;

    @NonNull
    public final BAFTextView whyQuestionLeftText;

    @NonNull
    public final BAFRoundView whyQuestionRightBorder;

    @NonNull
    public final ConstraintLayout whyQuestionRightGroup;

    @NonNull
    public final ImageView whyQuestionRightIcon;

    @NonNull
    public final SimpleDraweeView whyQuestionRightImage;

    @NonNull
    public final BAFTextView whyQuestionRightText;

    @NonNull
    public final StatusBar whyQuestionStatusBar;

    @NonNull
    public final BizTipView2 whyQuestionTipView;

    @NonNull
    public final BAFTextView whyQuestionTopContent;

    @NonNull
    public final ImageView whyQuestionTopSpeech;

    @NonNull
    public final ImageView whyQuestionTopTip;

    /**
     * Inflates with no parent, so the layout's root-level layout_ attributes produce no
     * LayoutParams, and the view is left detached for the caller to place.
     */
    @NonNull
    public static MkFragmentWhyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only to build LayoutParams for the root. When attachToParent is true, parent
     * must be non-null, because addView is then called on it directly.
     */
    @NonNull
    public static MkFragmentWhyQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching. Because of that, the returned view is
        // always the inflated root and never the parent, which is what bind needs to search and
        // cast.
        View root = inflater.inflate(R.layout.mk_fragment_why_question, parent, false);
        if (attachToParent) {
            // Attachment happens before bind runs, so if bind throws, the inflated view stays in
            // the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the stored root, narrowed to ConstraintLayout. This is allowed because the
     * ViewBinding contract only requires a View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Private, so instances come only from bind, which has checked every argument. The constructor
     * itself stores them without further checks.
     */
    private MkFragmentWhyQuestionBinding(@NonNull ConstraintLayout rootView,
            @NonNull MikaActionBar whyQuestionActionBar, @NonNull ConstraintLayout whyQuestionContentLayout,
            @NonNull BAFRoundView whyQuestionLeftBorder, @NonNull ConstraintLayout whyQuestionLeftGroup,
            @NonNull ImageView whyQuestionLeftIcon, @NonNull SimpleDraweeView whyQuestionLeftImage,
            @NonNull BAFTextView whyQuestionLeftText, @NonNull BAFRoundView whyQuestionRightBorder,
            @NonNull ConstraintLayout whyQuestionRightGroup, @NonNull ImageView whyQuestionRightIcon,
            @NonNull SimpleDraweeView whyQuestionRightImage, @NonNull BAFTextView whyQuestionRightText,
            @NonNull StatusBar whyQuestionStatusBar, @NonNull BizTipView2 whyQuestionTipView,
            @NonNull BAFTextView whyQuestionTopContent, @NonNull ImageView whyQuestionTopSpeech,
            @NonNull ImageView whyQuestionTopTip) {
        this.rootView = rootView;
        this.whyQuestionActionBar = whyQuestionActionBar;
        this.whyQuestionContentLayout = whyQuestionContentLayout;
        this.whyQuestionLeftBorder = whyQuestionLeftBorder;
        this.whyQuestionLeftGroup = whyQuestionLeftGroup;
        this.whyQuestionLeftIcon = whyQuestionLeftIcon;
        this.whyQuestionLeftImage = whyQuestionLeftImage;
        this.whyQuestionLeftText = whyQuestionLeftText;
        this.whyQuestionRightBorder = whyQuestionRightBorder;
        this.whyQuestionRightGroup = whyQuestionRightGroup;
        this.whyQuestionRightIcon = whyQuestionRightIcon;
        this.whyQuestionRightImage = whyQuestionRightImage;
        this.whyQuestionRightText = whyQuestionRightText;
        this.whyQuestionStatusBar = whyQuestionStatusBar;
        this.whyQuestionTipView = whyQuestionTipView;
        this.whyQuestionTopContent = whyQuestionTopContent;
        this.whyQuestionTopSpeech = whyQuestionTopSpeech;
        this.whyQuestionTopTip = whyQuestionTopTip;
    }

    @NonNull
    public static MkFragmentWhyQuestionBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails and the block is left, id
        // still holds the id of the view that was not found.
        int id;
        // Labelled block: each break skips the return and falls through to the error path below.
        // Reaching the return means all seventeen lookups succeeded.
        missingId: {
            id = R.id.why_question_action_bar;
            // findChildViewById returns null when nothing under rootView has this id. A view that
            // has the id but a different class fails the assignment with ClassCastException
            // instead of taking the null path.
            MikaActionBar whyQuestionActionBar = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionActionBar == null) {
                break missingId;
            }

            id = R.id.why_question_content_layout;
            ConstraintLayout whyQuestionContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionContentLayout == null) {
                break missingId;
            }

            id = R.id.why_question_left_border;
            BAFRoundView whyQuestionLeftBorder = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionLeftBorder == null) {
                break missingId;
            }

            id = R.id.why_question_left_group;
            ConstraintLayout whyQuestionLeftGroup = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionLeftGroup == null) {
                break missingId;
            }

            id = R.id.why_question_left_icon;
            ImageView whyQuestionLeftIcon = ViewBindings.findChildViewById(rootView, id);
            // Example: if the layout lacks why_question_left_icon, the four lookups above succeed
            // and this one returns null. The break leaves id equal to R.id.why_question_left_icon,
            // and the later ids are never checked.
            if (whyQuestionLeftIcon == null) {
                break missingId;
            }

            id = R.id.why_question_left_image;
            SimpleDraweeView whyQuestionLeftImage = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionLeftImage == null) {
                break missingId;
            }

            id = R.id.why_question_left_text;
            BAFTextView whyQuestionLeftText = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionLeftText == null) {
                break missingId;
            }

            id = R.id.why_question_right_border;
            BAFRoundView whyQuestionRightBorder = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionRightBorder == null) {
                break missingId;
            }

            id = R.id.why_question_right_group;
            ConstraintLayout whyQuestionRightGroup = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionRightGroup == null) {
                break missingId;
            }

            id = R.id.why_question_right_icon;
            ImageView whyQuestionRightIcon = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionRightIcon == null) {
                break missingId;
            }

            id = R.id.why_question_right_image;
            SimpleDraweeView whyQuestionRightImage = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionRightImage == null) {
                break missingId;
            }

            id = R.id.why_question_right_text;
            BAFTextView whyQuestionRightText = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionRightText == null) {
                break missingId;
            }

            id = R.id.why_question_status_bar;
            StatusBar whyQuestionStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionStatusBar == null) {
                break missingId;
            }

            id = R.id.why_question_tip_view;
            BizTipView2 whyQuestionTipView = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionTipView == null) {
                break missingId;
            }

            id = R.id.why_question_top_content;
            BAFTextView whyQuestionTopContent = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionTopContent == null) {
                break missingId;
            }

            id = R.id.why_question_top_speech;
            ImageView whyQuestionTopSpeech = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionTopSpeech == null) {
                break missingId;
            }

            id = R.id.why_question_top_tip;
            ImageView whyQuestionTopTip = ViewBindings.findChildViewById(rootView, id);
            if (whyQuestionTopTip == null) {
                break missingId;
            }

            // The cast is not checked against the layout: a root of any other class throws
            // ClassCastException here, after all lookups have passed.
            return new MkFragmentWhyQuestionBinding((ConstraintLayout) rootView, whyQuestionActionBar,
                    whyQuestionContentLayout, whyQuestionLeftBorder, whyQuestionLeftGroup, whyQuestionLeftIcon,
                    whyQuestionLeftImage, whyQuestionLeftText, whyQuestionRightBorder, whyQuestionRightGroup,
                    whyQuestionRightIcon, whyQuestionRightImage, whyQuestionRightText, whyQuestionStatusBar,
                    whyQuestionTipView, whyQuestionTopContent, whyQuestionTopSpeech, whyQuestionTopTip);
        }
        // getResourceName returns the full name in package:type/entry form, so the message ends
        // with something like id/why_question_top_tip. It throws Resources.NotFoundException if
        // the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view ends the call with this exception, and no partly filled binding
        // is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
