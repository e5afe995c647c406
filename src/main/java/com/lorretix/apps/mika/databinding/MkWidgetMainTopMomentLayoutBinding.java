/*
 * Gives typed access to seven views of mk_widget_main_top_moment_layout: two plain views, a
 * SimpleDraweeView, an ImageView and three BAFTextViews. inflate places the layout's views
 * directly into a required parent and binds that parent, so the binding's root is the caller's
 * container. bind searches for each view in a fixed order and throws on the first one absent,
 * naming it by resource name.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for {@code mk_widget_main_top_moment_layout.xml}.
 *
 * @see #bind(View)
 * @see #inflate(LayoutInflater, ViewGroup)
 */
public final class MkWidgetMainTopMomentLayoutBinding implements ViewBinding {
    /**
     * The view bind was given; through inflate this is the parent, which may hold other children
     * besides this layout's views.
     */
    @NonNull
    private final View rootView;

    /**
     * {@link View} of {@link R.id#mk_main_moment_bg_v}
     */
    @NonNull
    public final View mkMainMomentBgV;

    /**
     * {@link BAFTextView} of {@link R.id#mk_main_moment_day_tv}
     */
    @NonNull
    public final BAFTextView mkMainMomentDayTv;

    /**
     * {@link BAFTextView} of {@link R.id#mk_main_moment_desc_tv}
     */
    @NonNull
    public final BAFTextView mkMainMomentDescTv;

    /**
     * {@link SimpleDraweeView} of {@link R.id#mk_main_moment_image_sv}
     */
    @NonNull
    public final SimpleDraweeView mkMainMomentImageSv;

    /**
     * {@link View} of {@link R.id#mk_main_moment_line_view}
     */
    @NonNull
    public final View mkMainMomentLineView;

    /**
     * {@link BAFTextView} of {@link R.id#mk_main_moment_month_tv}
     */
    @NonNull
    public final BAFTextView mkMainMomentMonthTv;

    /**
     * {@link ImageView} of {@link R.id#mk_main_moment_quote_iv}
     */
    @NonNull
    public final ImageView mkMainMomentQuoteIv;

    /**
     * Private so a binding exists only through bind, which passes every view already checked
     * non-null.
     */
    private MkWidgetMainTopMomentLayoutBinding(@NonNull View rootView, @NonNull View mkMainMomentBgV,
            @NonNull BAFTextView mkMainMomentDayTv, @NonNull BAFTextView mkMainMomentDescTv,
            @NonNull SimpleDraweeView mkMainMomentImageSv, @NonNull View mkMainMomentLineView,
            @NonNull BAFTextView mkMainMomentMonthTv, @NonNull ImageView mkMainMomentQuoteIv) {
        this.rootView = rootView;
        this.mkMainMomentBgV = mkMainMomentBgV;
        this.mkMainMomentDayTv = mkMainMomentDayTv;
        this.mkMainMomentDescTv = mkMainMomentDescTv;
        this.mkMainMomentImageSv = mkMainMomentImageSv;
        this.mkMainMomentLineView = mkMainMomentLineView;
        this.mkMainMomentMonthTv = mkMainMomentMonthTv;
        this.mkMainMomentQuoteIv = mkMainMomentQuoteIv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MkWidgetMainTopMomentLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent) {
        // A parent is mandatory because the layout's views are added into it and it becomes the
        // root; null throws a NullPointerException with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so calling this twice on one parent adds
        // the views twice.
        layoutInflater.inflate(R.layout.mk_widget_main_top_moment_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static MkWidgetMainTopMomentLayoutBinding bind(@NonNull View rootView) {
        // Tracks the ID being searched so the failure path can name it.
        int id;
        missingId: {
            // Order matters only for reporting: with both the background and quote views absent,
            // id is left at mk_main_moment_bg_v and that is the name in the exception.
            id = R.id.mk_main_moment_bg_v;
            View mkMainMomentBgV = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentBgV == null) {
                break missingId;
            }

            id = R.id.mk_main_moment_day_tv;
            BAFTextView mkMainMomentDayTv = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentDayTv == null) {
                break missingId;
            }

            id = R.id.mk_main_moment_desc_tv;
            BAFTextView mkMainMomentDescTv = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentDescTv == null) {
                break missingId;
            }

            id = R.id.mk_main_moment_image_sv;
            SimpleDraweeView mkMainMomentImageSv = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentImageSv == null) {
                break missingId;
            }

            id = R.id.mk_main_moment_line_view;
            View mkMainMomentLineView = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentLineView == null) {
                break missingId;
            }

            id = R.id.mk_main_moment_month_tv;
            BAFTextView mkMainMomentMonthTv = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentMonthTv == null) {
                break missingId;
            }

            id = R.id.mk_main_moment_quote_iv;
            // The compiler casts the generic lookup result to ImageView here, so a differently
            // typed view under this ID throws ClassCastException instead of reaching the
            // missing-ID path.
            ImageView mkMainMomentQuoteIv = ViewBindings.findChildViewById(rootView, id);
            if (mkMainMomentQuoteIv == null) {
                break missingId;
            }

            // Reached only after all seven lookups found a view.
            return new MkWidgetMainTopMomentLayoutBinding(rootView, mkMainMomentBgV, mkMainMomentDayTv,
                    mkMainMomentDescTv, mkMainMomentImageSv, mkMainMomentLineView, mkMainMomentMonthTv,
                    mkMainMomentQuoteIv);
        }
        // Resolves id to its package:id/entry name for the message; the exception type is
        // NullPointerException even though the cause is a layout mismatch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
