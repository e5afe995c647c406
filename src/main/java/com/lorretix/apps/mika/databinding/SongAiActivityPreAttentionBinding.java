/*
 * Collects the views of the song_ai_activity_pre_attention layout. inflate builds the tree and
 * hands it to bind, which looks up fourteen child views by id in a fixed order and passes them to
 * the private constructor. Callers then reach each view through a final field and the top
 * ConstraintLayout through getRoot. A single missing id stops binding with an exception, so a
 * returned instance has every field set.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizStatusBar;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SongAiActivityPreAttentionBinding implements ViewBinding {
    /**
     * The view bind received, cast to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is assigned once in the constructor, and bind only calls the constructor
     * after each of the fourteen lookups found a view, so none of them is null.
     */
    @NonNull
    public final MikaActionBar songAiAtyAttentionAction;

    @NonNull
    public final SimpleDraweeView songAiAtyAttentionBottom;

    @NonNull
    public final RecyclerBaseView songAiAtyAttentionList;

    @NonNull
    public final CheckBox songAiAtyAttentionProtocol;

    @NonNull
    public final BAFTextView songAiAtyAttentionRecord;

    /**
     * This field is typed as plain View, so callers get only View methods from it, and bind looks
     * it up without a cast.
     */
    @NonNull
    public final View songAiAtyAttentionSpace;

    @NonNull
    public final BizStatusBar songAiAtyAttentionStatus;

    /**
     * This is a ConstraintLayout Group, which applies its visibility to the views it references.
     * The layout, not this class, decides which views those are.
     */
    @NonNull
    public final Group songAiGroupTime;

    @NonNull
    public final BAFTextView songAiReStartHour;

    /**
     * The two fields below are platform TextView rather than BAFTextView, so the lookup casts for
     * them must match what the layout declares.
     */
    @NonNull
    public final TextView songAiReStartMiddle1;

    @NonNull
    public final TextView songAiReStartMiddle2;

    @NonNull
    public final BAFTextView songAiReStartMinute;

    @NonNull
    public final BAFTextView songAiReStartSecond;

    @NonNull
    public final BAFTextView songAiReStartTime1;

    /**
     * Inflates with no parent and without attaching; the caller places getRoot() into a hierarchy.
     */
    @NonNull
    public static SongAiActivityPreAttentionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * If root is true, viewGroup must be non-null, since addView is called on it. With root false,
     * a null viewGroup is accepted.
     */
    @NonNull
    public static SongAiActivityPreAttentionBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean root) {
        // attachToRoot is always false here, so LayoutInflater uses viewGroup only to build layout
        // params. Attaching is done below and only when root asks for it.
        View view = layoutInflater.inflate(R.layout.song_ai_activity_pre_attention, viewGroup, false);
        if (root) {
            viewGroup.addView(view);
        }
        // bind runs after the optional attach, so if binding fails the view has already been added
        // to viewGroup.
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The constructor is private so that instances come only from bind, which has checked every
     * argument for null.
     */
    private SongAiActivityPreAttentionBinding(@NonNull ConstraintLayout rootView,
            @NonNull MikaActionBar songAiAtyAttentionAction,
            @NonNull SimpleDraweeView songAiAtyAttentionBottom,
            @NonNull RecyclerBaseView songAiAtyAttentionList,
            @NonNull CheckBox songAiAtyAttentionProtocol,
            @NonNull BAFTextView songAiAtyAttentionRecord, @NonNull View songAiAtyAttentionSpace,
            @NonNull BizStatusBar songAiAtyAttentionStatus, @NonNull Group songAiGroupTime,
            @NonNull BAFTextView songAiReStartHour, @NonNull TextView songAiReStartMiddle1,
            @NonNull TextView songAiReStartMiddle2, @NonNull BAFTextView songAiReStartMinute,
            @NonNull BAFTextView songAiReStartSecond, @NonNull BAFTextView songAiReStartTime1) {
        this.rootView = rootView;
        this.songAiAtyAttentionAction = songAiAtyAttentionAction;
        this.songAiAtyAttentionBottom = songAiAtyAttentionBottom;
        this.songAiAtyAttentionList = songAiAtyAttentionList;
        this.songAiAtyAttentionProtocol = songAiAtyAttentionProtocol;
        this.songAiAtyAttentionRecord = songAiAtyAttentionRecord;
        this.songAiAtyAttentionSpace = songAiAtyAttentionSpace;
        this.songAiAtyAttentionStatus = songAiAtyAttentionStatus;
        this.songAiGroupTime = songAiGroupTime;
        this.songAiReStartHour = songAiReStartHour;
        this.songAiReStartMiddle1 = songAiReStartMiddle1;
        this.songAiReStartMiddle2 = songAiReStartMiddle2;
        this.songAiReStartMinute = songAiReStartMinute;
        this.songAiReStartSecond = songAiReStartSecond;
        this.songAiReStartTime1 = songAiReStartTime1;
    }

    /**
     * Performs fourteen lookups among rootView's children with ViewBindings.findChildViewById,
     * each nested inside the previous null check. The first miss skips the rest and drops to the
     * throw at the end.
     */
    @NonNull
    public static SongAiActivityPreAttentionBinding bind(@NonNull View rootView) {
        // i always holds the id of the lookup in progress. For example, if the first nine lookups
        // succeed and song_ai_re_start_middle_1 is missing, i is R.id.song_ai_re_start_middle_1
        // when control leaves the nest, and that name ends up in the message.
        int i = R.id.song_ai_aty_attention_action;
        MikaActionBar songAiAtyAttentionAction = (MikaActionBar)ViewBindings.findChildViewById(rootView, i);
        if (songAiAtyAttentionAction != null) {
            i = R.id.song_ai_aty_attention_bottom;
            SimpleDraweeView songAiAtyAttentionBottom = (SimpleDraweeView)ViewBindings.findChildViewById(rootView, i);
            if (songAiAtyAttentionBottom != null) {
                i = R.id.song_ai_aty_attention_list;
                RecyclerBaseView songAiAtyAttentionList = (RecyclerBaseView)ViewBindings.findChildViewById(rootView, i);
                if (songAiAtyAttentionList != null) {
                    i = R.id.song_ai_aty_attention_protocol;
                    // Each cast relies on the layout's view class for that id; a view of a
                    // different class throws ClassCastException before the null check.
                    CheckBox songAiAtyAttentionProtocol = (CheckBox)ViewBindings.findChildViewById(rootView, i);
                    if (songAiAtyAttentionProtocol != null) {
                        i = R.id.song_ai_aty_attention_record;
                        BAFTextView songAiAtyAttentionRecord = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                        if (songAiAtyAttentionRecord != null) {
                            i = R.id.song_ai_aty_attention_space;
                            View songAiAtyAttentionSpace = ViewBindings.findChildViewById(rootView, i);
                            if (songAiAtyAttentionSpace != null) {
                                i = R.id.song_ai_aty_attention_status;
                                BizStatusBar songAiAtyAttentionStatus = (BizStatusBar)ViewBindings.findChildViewById(rootView, i);
                                if (songAiAtyAttentionStatus != null) {
                                    i = R.id.song_ai_group_time;
                                    // A Group is found like any other child, because it is itself
                                    // a view inside the ConstraintLayout with its own id.
                                    Group songAiGroupTime = (Group)ViewBindings.findChildViewById(rootView, i);
                                    if (songAiGroupTime != null) {
                                        i = R.id.song_ai_re_start_hour;
                                        BAFTextView songAiReStartHour = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                        if (songAiReStartHour != null) {
                                            i = R.id.song_ai_re_start_middle_1;
                                            TextView songAiReStartMiddle1 = (TextView)ViewBindings.findChildViewById(rootView, i);
                                            if (songAiReStartMiddle1 != null) {
                                                i = R.id.song_ai_re_start_middle_2;
                                                TextView songAiReStartMiddle2 = (TextView)ViewBindings.findChildViewById(rootView, i);
                                                if (songAiReStartMiddle2 != null) {
                                                    i = R.id.song_ai_re_start_minute;
                                                    BAFTextView songAiReStartMinute = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                                    if (songAiReStartMinute != null) {
                                                        i = R.id.song_ai_re_start_second;
                                                        BAFTextView songAiReStartSecond = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                                        if (songAiReStartSecond != null) {
                                                            i = R.id.song_ai_re_start_time_1;
                                                            BAFTextView songAiReStartTime1 = (BAFTextView)ViewBindings.findChildViewById(rootView, i);
                                                            if (songAiReStartTime1 != null) {
                                                                // The root cast requires the layout's top view to be
                                                                // a ConstraintLayout; any other class fails here
                                                                // with a ClassCastException after all lookups
                                                                // succeeded.
                                                                return new SongAiActivityPreAttentionBinding((ConstraintLayout) rootView, songAiAtyAttentionAction, songAiAtyAttentionBottom, songAiAtyAttentionList, songAiAtyAttentionProtocol, songAiAtyAttentionRecord, songAiAtyAttentionSpace, songAiAtyAttentionStatus, songAiGroupTime, songAiReStartHour, songAiReStartMiddle1, songAiReStartMiddle2, songAiReStartMinute, songAiReStartSecond, songAiReStartTime1);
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
            }
        }
        // getResourceName maps the id left in i to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        // Failure is reported as a NullPointerException, and no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
