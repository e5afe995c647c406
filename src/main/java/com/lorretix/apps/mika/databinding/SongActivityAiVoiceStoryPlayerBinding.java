/*
 * Collects the views of the song_activity_ai_voice_story_player layout into one object, with a
 * typed field for each view that has an id. The inflate overloads build the view tree from the
 * layout resource and pass it to bind. bind finds each child by id, checks that none is missing
 * and hands them all to the private constructor. Either every view is found and an instance is
 * returned, or bind throws, so an instance never holds a null view.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lorretix.apps.mika.page.ai.widget.AITipView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.tab.BAFTabLayout;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.business.base.view.BizStatusBar;
import com.google.android.material.appbar.AppBarLayout;

public final class SongActivityAiVoiceStoryPlayerBinding implements ViewBinding {
    /**
     * Holds the top view that bind received, already cast to ConstraintLayout. getRoot returns it
     * to satisfy the ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and set once in the constructor. bind reaches the constructor
     * only after every lookup returned a view, so none of these fields can be null.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MikaActionBar songAiActionBar;

    @NonNull
    public final FrameLayout songAiFlFragment;

    @NonNull
    public final ImageView songAiIvShare;

    @NonNull
    public final AITipView songAiPlayerTipView;

    @NonNull
    public final BAFTextView songAiPlayerToast;

    @NonNull
    public final BizStatusBar songAiStatusBar;

    @NonNull
    public final BAFTabLayout songAiTabLayout;

    @NonNull
    public final BAFTextView songAiTvInviteCode;

    @NonNull
    public final ViewPager songAiViewpager;

    @NonNull
    public final BAFTextView songAiVoiceAdmin;

    @NonNull
    public final BAFTextView songAiVoiceNum;

    /**
     * Inflates without a parent and without attaching the view, so the caller must place getRoot()
     * into a hierarchy itself.
     */
    @NonNull
    public static SongActivityAiVoiceStoryPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When root is true, viewGroup must not be null, because the new view is added to it. When
     * root is false, viewGroup may be null.
     */
    @NonNull
    public static SongActivityAiVoiceStoryPlayerBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean root) {
        // The parent is passed with attachToRoot set to false so that LayoutInflater can build
        // layout params from viewGroup without attaching the view yet. Attaching happens only
        // below, and only when root asks for it.
        View view = layoutInflater.inflate(R.layout.song_activity_ai_voice_story_player, viewGroup, false);
        if (root) {
            viewGroup.addView(view);
        }
        // bind runs after any attach, so if an id is missing the exception comes after the view
        // has already been added to viewGroup.
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The constructor is private, so instances come only from bind, which has checked every
     * argument for null first.
     */
    private SongActivityAiVoiceStoryPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull MikaActionBar songAiActionBar,
            @NonNull FrameLayout songAiFlFragment, @NonNull ImageView songAiIvShare,
            @NonNull AITipView songAiPlayerTipView, @NonNull BAFTextView songAiPlayerToast,
            @NonNull BizStatusBar songAiStatusBar, @NonNull BAFTabLayout songAiTabLayout,
            @NonNull BAFTextView songAiTvInviteCode, @NonNull ViewPager songAiViewpager,
            @NonNull BAFTextView songAiVoiceAdmin, @NonNull BAFTextView songAiVoiceNum) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.songAiActionBar = songAiActionBar;
        this.songAiFlFragment = songAiFlFragment;
        this.songAiIvShare = songAiIvShare;
        this.songAiPlayerTipView = songAiPlayerTipView;
        this.songAiPlayerToast = songAiPlayerToast;
        this.songAiStatusBar = songAiStatusBar;
        this.songAiTabLayout = songAiTabLayout;
        this.songAiTvInviteCode = songAiTvInviteCode;
        this.songAiViewpager = songAiViewpager;
        this.songAiVoiceAdmin = songAiVoiceAdmin;
        this.songAiVoiceNum = songAiVoiceNum;
    }

    /**
     * Looks up twelve ids one after another among rootView's children with
     * ViewBindings.findChildViewById. Each lookup is nested inside the previous null check, so any
     * miss skips all the remaining lookups.
     */
    @NonNull
    public static SongActivityAiVoiceStoryPlayerBinding bind(@NonNull View rootView) {
        // i is reassigned before each lookup, so when a lookup returns null and control falls out
        // of the nest, i still holds that failing id. For example, if app_bar is found but
        // song_ai_action_bar is not, i is R.id.song_ai_action_bar at the throw.
        int i = R.id.app_bar;
        // The cast relies on the layout's view classes: a view of another class with this id
        // throws ClassCastException instead of reaching the null check.
        AppBarLayout appBar = (AppBarLayout)ViewBindings.findChildViewById(rootView, i);
        if (appBar != null) {
            i = R.id.song_ai_action_bar;
            MikaActionBar songAiActionBar = (MikaActionBar)ViewBindings.findChildViewById(rootView, i);
            if (songAiActionBar != null) {
                i = R.id.song_ai_fl_fragment;
                FrameLayout songAiFlFragment = (FrameLayout)ViewBindings.findChildViewById(rootView, i);
                if (songAiFlFragment != null) {
                    i = R.id.song_ai_iv_share;
                    ImageView songAiIvShare = (ImageView)ViewBindings.findChildViewById(rootView, i);
                    if (songAiIvShare != null) {
                        i = R.id.song_ai_player_tip_view;
                        AITipView songAiPlayerTipView = (AITipView)ViewBindings.findChildViewById(rootView, i);
                        if (songAiPlayerTipView != null) {
                            i = R.id.song_ai_player_toast;
                            BAFTextView songAiPlayerToast = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                            if (songAiPlayerToast != null) {
                                i = R.id.song_ai_status_bar;
                                BizStatusBar songAiStatusBar = (BizStatusBar)ViewBindings.findChildViewById(rootView, i);
                                if (songAiStatusBar != null) {
                                    i = R.id.song_ai_tab_layout;
                                    BAFTabLayout songAiTabLayout = (BAFTabLayout)ViewBindings.findChildViewById(rootView, i);
                                    if (songAiTabLayout != null) {
                                        i = R.id.song_ai_tv_invite_code;
                                        BAFTextView songAiTvInviteCode = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                        if (songAiTvInviteCode != null) {
                                            i = R.id.song_ai_viewpager;
                                            ViewPager songAiViewpager = (ViewPager)ViewBindings.findChildViewById(rootView, i);
                                            if (songAiViewpager != null) {
                                                i = R.id.song_ai_voice_admin;
                                                BAFTextView songAiVoiceAdmin = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                                if (songAiVoiceAdmin != null) {
                                                    i = R.id.song_ai_voice_num;
                                                    BAFTextView songAiVoiceNum = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                                    if (songAiVoiceNum != null) {
                                                        // rootView is cast to ConstraintLayout here, so
                                                        // binding a tree whose top view is some other class
                                                        // fails with a ClassCastException even when all
                                                        // twelve children were found.
                                                        return new SongActivityAiVoiceStoryPlayerBinding((ConstraintLayout) rootView, appBar, songAiActionBar, songAiFlFragment, songAiIvShare, songAiPlayerTipView, songAiPlayerToast, songAiStatusBar, songAiTabLayout, songAiTvInviteCode, songAiViewpager, songAiVoiceAdmin, songAiVoiceNum);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(i);
        // A missing view is reported as a NullPointerException, and no partly filled binding is
        // ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
