/*
 * Gives typed access to eight views of mk_widget_main_top_recommend_layout: a ViewPager2 with a
 * BAFDIndicatorView, a BAFRoundView, three ImageViews, a BAFTextView and a plain view. inflate
 * adds the views into a required parent and binds that parent, so getRoot returns the caller's
 * container. bind finds every view by ID in declaration order and either builds a complete binding
 * or throws on the first missing view, so a returned binding never holds a null field.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.banner.internal.indicator.BAFDIndicatorView;
import com.lorretix.baf.ui.common.BAFRoundView;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * View binding for {@code mk_widget_main_top_recommend_layout.xml}.
 *
 * @see #bind(View)
 * @see #inflate(LayoutInflater, ViewGroup)
 */
public final class MkWidgetMainTopRecommendLayoutBinding implements ViewBinding {
    /**
     * Set from bind's argument; after inflate it is the parent container, not a view created from
     * this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * {@link View} of {@link R.id#mk_home_top_recommend_bg}
     */
    @NonNull
    public final View mkHomeTopRecommendBg;

    /**
     * {@link BAFRoundView} of {@link R.id#mk_home_top_recommend_bottom_area}
     */
    @NonNull
    public final BAFRoundView mkHomeTopRecommendBottomArea;

    /**
     * {@link BAFDIndicatorView} of {@link R.id#mk_home_top_recommend_indicator}
     */
    @NonNull
    public final BAFDIndicatorView mkHomeTopRecommendIndicator;

    /**
     * {@link ImageView} of {@link R.id#mk_home_top_recommend_layer}
     */
    @NonNull
    public final ImageView mkHomeTopRecommendLayer;

    /**
     * {@link ViewPager2} of {@link R.id#mk_home_top_recommend_pager}
     */
    @NonNull
    public final ViewPager2 mkHomeTopRecommendPager;

    /**
     * {@link ImageView} of {@link R.id#mk_home_top_recommend_play}
     */
    @NonNull
    public final ImageView mkHomeTopRecommendPlay;

    /**
     * {@link ImageView} of {@link R.id#mk_home_top_recommend_tag}
     */
    @NonNull
    public final ImageView mkHomeTopRecommendTag;

    /**
     * {@link BAFTextView} of {@link R.id#mk_home_top_recommend_title}
     */
    @NonNull
    public final BAFTextView mkHomeTopRecommendTitle;

    /**
     * Called only from bind, once each of the eight views has been found; fields are final and set
     * exactly once.
     */
    private MkWidgetMainTopRecommendLayoutBinding(@NonNull View rootView, @NonNull View mkHomeTopRecommendBg,
            @NonNull BAFRoundView mkHomeTopRecommendBottomArea,
            @NonNull BAFDIndicatorView mkHomeTopRecommendIndicator, @NonNull ImageView mkHomeTopRecommendLayer,
            @NonNull ViewPager2 mkHomeTopRecommendPager, @NonNull ImageView mkHomeTopRecommendPlay,
            @NonNull ImageView mkHomeTopRecommendTag, @NonNull BAFTextView mkHomeTopRecommendTitle) {
        this.rootView = rootView;
        this.mkHomeTopRecommendBg = mkHomeTopRecommendBg;
        this.mkHomeTopRecommendBottomArea = mkHomeTopRecommendBottomArea;
        this.mkHomeTopRecommendIndicator = mkHomeTopRecommendIndicator;
        this.mkHomeTopRecommendLayer = mkHomeTopRecommendLayer;
        this.mkHomeTopRecommendPager = mkHomeTopRecommendPager;
        this.mkHomeTopRecommendPlay = mkHomeTopRecommendPlay;
        this.mkHomeTopRecommendTag = mkHomeTopRecommendTag;
        this.mkHomeTopRecommendTitle = mkHomeTopRecommendTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MkWidgetMainTopRecommendLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent) {
        // The views are added into parent and parent becomes the root, so it cannot be null; the
        // check throws a NullPointerException with the message "parent" before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to parent, so bind(parent) below can find
        // them under parent.
        layoutInflater.inflate(R.layout.mk_widget_main_top_recommend_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static MkWidgetMainTopRecommendLayoutBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that breaking out of the labeled block leaves the ID of
        // the view that was not found.
        int id;
        missingId: {
            // Example: if the pager and title are both missing, the background, bottom area,
            // indicator and layer are found, the pager lookup breaks out, and the message names
            // mk_home_top_recommend_pager; the title is never searched.
            id = R.id.mk_home_top_recommend_bg;
            View mkHomeTopRecommendBg = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendBg == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_bottom_area;
            // The compiler casts each generic lookup result to its declared type, so a view with
            // this ID of another class throws ClassCastException, not the missing-ID exception.
            BAFRoundView mkHomeTopRecommendBottomArea = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendBottomArea == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_indicator;
            BAFDIndicatorView mkHomeTopRecommendIndicator = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendIndicator == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_layer;
            ImageView mkHomeTopRecommendLayer = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendLayer == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_pager;
            ViewPager2 mkHomeTopRecommendPager = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendPager == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_play;
            ImageView mkHomeTopRecommendPlay = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendPlay == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_tag;
            ImageView mkHomeTopRecommendTag = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendTag == null) {
                break missingId;
            }

            id = R.id.mk_home_top_recommend_title;
            BAFTextView mkHomeTopRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (mkHomeTopRecommendTitle == null) {
                break missingId;
            }

            // Reached only if none of the eight lookups broke out of the block.
            return new MkWidgetMainTopRecommendLayoutBinding(rootView, mkHomeTopRecommendBg,
                    mkHomeTopRecommendBottomArea, mkHomeTopRecommendIndicator, mkHomeTopRecommendLayer,
                    mkHomeTopRecommendPager, mkHomeTopRecommendPlay, mkHomeTopRecommendTag, mkHomeTopRecommendTitle);
        }
        // getResourceName yields package:id/entry, which is appended to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
