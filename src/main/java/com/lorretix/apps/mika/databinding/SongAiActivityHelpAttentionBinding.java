/*
 * Collects the views of the song_ai_activity_help_attention layout. inflate builds the tree from
 * that resource and passes it to bind, which finds five child views by id and stores them as
 * fields next to the ConstraintLayout root that getRoot returns. If any id is not found, bind
 * throws instead of returning a partial object.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizStatusBar;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongAiActivityHelpAttentionBinding implements ViewBinding {
    /**
     * The root that bind received, cast to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SimpleDraweeView songAiAtyHelpAttentionBottom;

    @NonNull
    public final RecyclerBaseView songAiAtyHelpAttentionList;

    @NonNull
    public final BizStatusBar songAiAtyHelpAttentionStatus;

    @NonNull
    public final SimpleDraweeView songAiAtyHelpAttentionTop;

    /**
     * This field is typed only as View, so callers get no widget-specific methods from it, and
     * bind needs no cast for this lookup.
     */
    @NonNull
    public final View songAiAtyTestTop;

    /**
     * Uses no parent and does not attach; the caller adds getRoot() to a hierarchy.
     */
    @NonNull
    public static SongAiActivityHelpAttentionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With root true, viewGroup must be non-null because the view is added to it. The parent is
     * still passed to inflate with attachToRoot false, so layout params can be built from it
     * without attaching.
     */
    @NonNull
    public static SongAiActivityHelpAttentionBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean root) {
        View view = layoutInflater.inflate(R.layout.song_ai_activity_help_attention, viewGroup, false);
        if (root) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Reached only from bind, after all five lookups have returned views.
     */
    private SongAiActivityHelpAttentionBinding(@NonNull ConstraintLayout rootView,
            @NonNull SimpleDraweeView songAiAtyHelpAttentionBottom,
            @NonNull RecyclerBaseView songAiAtyHelpAttentionList,
            @NonNull BizStatusBar songAiAtyHelpAttentionStatus,
            @NonNull SimpleDraweeView songAiAtyHelpAttentionTop, @NonNull View songAiAtyTestTop) {
        this.rootView = rootView;
        this.songAiAtyHelpAttentionBottom = songAiAtyHelpAttentionBottom;
        this.songAiAtyHelpAttentionList = songAiAtyHelpAttentionList;
        this.songAiAtyHelpAttentionStatus = songAiAtyHelpAttentionStatus;
        this.songAiAtyHelpAttentionTop = songAiAtyHelpAttentionTop;
        this.songAiAtyTestTop = songAiAtyTestTop;
    }

    @NonNull
    public static SongAiActivityHelpAttentionBinding bind(@NonNull View rootView) {
        // i is reassigned before each lookup, so at the first null result it still holds that
        // lookup's id. For example, if only song_ai_aty_help_attention_status is absent, the first
        // two lookups succeed, i stays at that status id, and the message names it.
        int i = R.id.song_ai_aty_help_attention_bottom;
        SimpleDraweeView songAiAtyHelpAttentionBottom = (SimpleDraweeView)ViewBindings.findChildViewById(rootView, i);
        if (songAiAtyHelpAttentionBottom != null) {
            i = R.id.song_ai_aty_help_attention_list;
            RecyclerBaseView songAiAtyHelpAttentionList = (RecyclerBaseView)ViewBindings.findChildViewById(rootView, i);
            if (songAiAtyHelpAttentionList != null) {
                i = R.id.song_ai_aty_help_attention_status;
                BizStatusBar songAiAtyHelpAttentionStatus = (BizStatusBar)ViewBindings.findChildViewById(rootView, i);
                if (songAiAtyHelpAttentionStatus != null) {
                    i = R.id.song_ai_aty_help_attention_top;
                    SimpleDraweeView songAiAtyHelpAttentionTop = (SimpleDraweeView)ViewBindings.findChildViewById(rootView, i);
                    if (songAiAtyHelpAttentionTop != null) {
                        i = R.id.song_ai_aty_test_top;
                        View songAiAtyTestTop = ViewBindings.findChildViewById(rootView, i);
                        if (songAiAtyTestTop != null) {
                            // The root cast requires the layout's top view to be a
                            // ConstraintLayout; otherwise a ClassCastException is thrown here.
                            return new SongAiActivityHelpAttentionBinding((ConstraintLayout) rootView, songAiAtyHelpAttentionBottom, songAiAtyHelpAttentionList, songAiAtyHelpAttentionStatus, songAiAtyHelpAttentionTop, songAiAtyTestTop);
                        }
                    }
                }
            }
        }
        // Converts the failing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
