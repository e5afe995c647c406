/*
 * Gives typed access to nine views of mk_widget_complete_state_layout: three plain views, a
 * SimpleDraweeView and five BAFTextViews. inflate adds the layout's views into the caller's parent
 * and then binds against that parent, so the binding's root is the parent, not a view from the
 * layout. bind checks every view in a fixed order and either returns a fully populated binding or
 * throws, so a caller never receives a binding with a null field.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for {@code mk_widget_complete_state_layout.xml}.
 *
 * @see #bind(View)
 * @see #inflate(LayoutInflater, ViewGroup)
 */
public final class MkWidgetCompleteStateLayoutBinding implements ViewBinding {
    /**
     * Set to the view bind received; after inflate it is the parent container rather than anything
     * inflated from this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * {@link View} of {@link R.id#mk_complete_state_bg_v}
     */
    @NonNull
    public final View mkCompleteStateBgV;

    /**
     * {@link BAFTextView} of {@link R.id#mk_complete_state_create_tv}
     */
    @NonNull
    public final BAFTextView mkCompleteStateCreateTv;

    /**
     * {@link BAFTextView} of {@link R.id#mk_complete_state_day_tv}
     */
    @NonNull
    public final BAFTextView mkCompleteStateDayTv;

    /**
     * {@link BAFTextView} of {@link R.id#mk_complete_state_desc_tv}
     */
    @NonNull
    public final BAFTextView mkCompleteStateDescTv;

    /**
     * {@link SimpleDraweeView} of {@link R.id#mk_complete_state_image_sv}
     */
    @NonNull
    public final SimpleDraweeView mkCompleteStateImageSv;

    /**
     * {@link View} of {@link R.id#mk_complete_state_layer_v}
     */
    @NonNull
    public final View mkCompleteStateLayerV;

    /**
     * {@link View} of {@link R.id#mk_complete_state_line_view}
     */
    @NonNull
    public final View mkCompleteStateLineView;

    /**
     * {@link BAFTextView} of {@link R.id#mk_complete_state_month_tv}
     */
    @NonNull
    public final BAFTextView mkCompleteStateMonthTv;

    /**
     * {@link BAFTextView} of {@link R.id#mk_complete_state_title_tv}
     */
    @NonNull
    public final BAFTextView mkCompleteStateTitleTv;

    /**
     * Only bind calls this, after confirming every argument is non-null, so all fields are
     * populated once and never reassigned.
     */
    private MkWidgetCompleteStateLayoutBinding(@NonNull View rootView, @NonNull View mkCompleteStateBgV,
            @NonNull BAFTextView mkCompleteStateCreateTv, @NonNull BAFTextView mkCompleteStateDayTv,
            @NonNull BAFTextView mkCompleteStateDescTv, @NonNull SimpleDraweeView mkCompleteStateImageSv,
            @NonNull View mkCompleteStateLayerV, @NonNull View mkCompleteStateLineView,
            @NonNull BAFTextView mkCompleteStateMonthTv, @NonNull BAFTextView mkCompleteStateTitleTv) {
        this.rootView = rootView;
        this.mkCompleteStateBgV = mkCompleteStateBgV;
        this.mkCompleteStateCreateTv = mkCompleteStateCreateTv;
        this.mkCompleteStateDayTv = mkCompleteStateDayTv;
        this.mkCompleteStateDescTv = mkCompleteStateDescTv;
        this.mkCompleteStateImageSv = mkCompleteStateImageSv;
        this.mkCompleteStateLayerV = mkCompleteStateLayerV;
        this.mkCompleteStateLineView = mkCompleteStateLineView;
        this.mkCompleteStateMonthTv = mkCompleteStateMonthTv;
        this.mkCompleteStateTitleTv = mkCompleteStateTitleTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MkWidgetCompleteStateLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent) {
        // These views cannot be inflated detached; they go straight into parent, so null is
        // rejected up front with a NullPointerException whose message is "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root the two-argument inflate attaches the new views to parent, so
        // bind(parent) finds them among its children.
        layoutInflater.inflate(R.layout.mk_widget_complete_state_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static MkWidgetCompleteStateLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so when a check fails the code after the labeled
        // block knows which view was missing.
        int id;
        missingId: {
            // Lookups run in declaration order; if, say, both the day and title views are absent,
            // the day view is checked first and its name is reported, and the title is never
            // searched.
            id = R.id.mk_complete_state_bg_v;
            View mkCompleteStateBgV = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateBgV == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_create_tv;
            // findChildViewById is generic, so the compiler inserts a cast to the declared type
            // here; a view with this ID that is not a BAFTextView fails with ClassCastException
            // rather than the missing-ID message.
            BAFTextView mkCompleteStateCreateTv = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateCreateTv == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_day_tv;
            BAFTextView mkCompleteStateDayTv = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateDayTv == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_desc_tv;
            BAFTextView mkCompleteStateDescTv = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateDescTv == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_image_sv;
            SimpleDraweeView mkCompleteStateImageSv = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateImageSv == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_layer_v;
            View mkCompleteStateLayerV = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateLayerV == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_line_view;
            View mkCompleteStateLineView = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateLineView == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_month_tv;
            BAFTextView mkCompleteStateMonthTv = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateMonthTv == null) {
                break missingId;
            }

            id = R.id.mk_complete_state_title_tv;
            BAFTextView mkCompleteStateTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (mkCompleteStateTitleTv == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded.
            return new MkWidgetCompleteStateLayoutBinding(rootView, mkCompleteStateBgV, mkCompleteStateCreateTv,
                    mkCompleteStateDayTv, mkCompleteStateDescTv, mkCompleteStateImageSv, mkCompleteStateLayerV,
                    mkCompleteStateLineView, mkCompleteStateMonthTv, mkCompleteStateTitleTv);
        }
        // getResourceName gives the full package:type/entry name, so the message ends in a form
        // such as package:id/mk_complete_state_title_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
