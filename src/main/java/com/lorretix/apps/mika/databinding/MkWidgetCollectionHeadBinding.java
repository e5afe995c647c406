/*
 * Gives typed access to the two views of mk_widget_collection_head, a ViewPager2 and a
 * BAFDIndicatorView, which inflate adds straight into a caller's container. inflate runs first, or
 * the views must already sit under the given view. bind then finds each required child by ID and
 * builds the binding, whose root is the container itself.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.banner.internal.indicator.BAFDIndicatorView;

/**
 * View binding for {@code mk_widget_collection_head.xml}.
 *
 * @see #bind(View)
 * @see #inflate(LayoutInflater, ViewGroup)
 */
public final class MkWidgetCollectionHeadBinding implements ViewBinding {
    /**
     * Holds the view passed to bind; through inflate this is the caller's parent, not a view from
     * the layout, so it may also hold unrelated children.
     */
    @NonNull
    private final View rootView;

    /**
     * {@link ViewPager2} of {@link R.id#collect_view_pager_view}
     */
    @NonNull
    public final ViewPager2 collectViewPagerView;

    /**
     * {@link BAFDIndicatorView} of {@link R.id#mk_top_recommend_indicator}
     */
    @NonNull
    public final BAFDIndicatorView mkTopRecommendIndicator;

    private MkWidgetCollectionHeadBinding(@NonNull View rootView, @NonNull ViewPager2 collectViewPagerView,
            @NonNull BAFDIndicatorView mkTopRecommendIndicator) {
        this.rootView = rootView;
        this.collectViewPagerView = collectViewPagerView;
        this.mkTopRecommendIndicator = mkTopRecommendIndicator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MkWidgetCollectionHeadBinding inflate(@NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent) {
        // The views are bound through the parent, so there is nothing to bind without one; null
        // fails here with the message "parent" despite the annotation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent, which is why bind searches
        // parent rather than a returned view.
        layoutInflater.inflate(R.layout.mk_widget_collection_head, parent);
        return bind(parent);
    }

    @NonNull
    public static MkWidgetCollectionHeadBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so breaking out leaves id at the first
        // missing view, which the lines after the block turn into a resource name for the
        // exception.
        missingId: {
            id = R.id.collect_view_pager_view;
            ViewPager2 collectViewPagerView = ViewBindings.findChildViewById(rootView, id);
            if (collectViewPagerView == null) {
                break missingId;
            }

            id = R.id.mk_top_recommend_indicator;
            BAFDIndicatorView mkTopRecommendIndicator = ViewBindings.findChildViewById(rootView, id);
            if (mkTopRecommendIndicator == null) {
                break missingId;
            }

            return new MkWidgetCollectionHeadBinding(rootView, collectViewPagerView, mkTopRecommendIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
