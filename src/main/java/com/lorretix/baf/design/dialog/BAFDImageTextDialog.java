/*
 * Shows a centered dialog with an image on top, a text block below it and a close button and a
 * positive button, all filled from private fields that onCreate reads once. onCreate sets the
 * window width to the content width, then picks one of two image layouts: a regular rounded image
 * when imageUrl is set, or a taller "special" image otherwise. It then inflates exactly one of two
 * ViewStubs: a content-plus-checkbox block when content is non-empty, or a title/description
 * block. The checkbox reference that the content path stores decides what the positive button
 * does. With no checkbox, or with it checked, the tap goes to positiveListener; otherwise
 * toastMessage is shown.
 */
package com.lorretix.baf.design.dialog;

import imageloader.ImageLoaderFacade;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;

import device.DensityUtil;

import app.ui.ViewTouchHelper;

import app.util4.ContextUtil;

import toast.ToastUtils;

public class BAFDImageTextDialog extends BAFDialog {
    private String imageUrl;
    private String specialImageUrl;
    private String title;
    private String desc;
    private String positiveText;
    private CharSequence content;
    /**
     * Shown only when the positive button is tapped while the checkbox exists and is unchecked; an
     * empty message means such taps do nothing.
     */
    private String toastMessage;

    /**
     * Each color field holds a color resource id resolved through getColor; 0 means the layout's
     * own color is kept.
     */
    private int titleColor;
    private int descColor;
    private int contentColor;
    private int positiveColor;
    private View.OnClickListener positiveListener;
    private View.OnClickListener closeListener;
    /**
     * Stays null unless setupCheckboxContent ran, and the positive click handler reads a null
     * checkbox as agreement.
     */
    private CheckBox checkBox;
    private MovementMethod movementMethod;
    private int placeholderRes;
    private int specialPlaceholderRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baf_d_dialog_imagetext);

        // If there is no window this stays 0, so both image binders compute heights and widths of
        // 0.
        double contentWidth = 0;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_motion);
            WindowManager.LayoutParams lp = window.getAttributes();
            contentWidth = ContextUtil.getContentWidth(getContext());
            lp.width = (int) contentWidth;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);

        // 加载图片
        if (!TextUtils.isEmpty(imageUrl)) {
            bindImage(contentWidth);
        } else {
            bindSpecialImage(contentWidth);
        }

        // 关闭按钮
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(closeListener);
        ViewTouchHelper.setDefaultTouchAlpha(iv_close);

        // The two text layouts are exclusive, so once content is set, title and desc are never
        // displayed.
        if (!TextUtils.isEmpty(content)) {
            setupCheckboxContent();
        } else {
            bindTitleDesc();
        }

        // 确定按钮
        TextView positiveView = findViewById(R.id.tv_positive);
        positiveView.setText(positiveText);
        if (positiveColor != 0) {
            positiveView.setTextColor(getContext().getResources().getColor(positiveColor));
        }
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return after forwarding means the toast can only appear when a checkbox
                // exists and is unchecked; the dialog itself is not dismissed here, so any closing
                // is left to positiveListener.
                if (checkBox == null || checkBox.isChecked()) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    return;
                }

                // add toast
                if (!TextUtils.isEmpty(toastMessage)) {
                    ToastUtils.showToast(getContext(), toastMessage, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });
        ViewTouchHelper.setDefaultTouchAlpha(positiveView);
    }

    private void bindImage(double contentWidth) {
        Space space = findViewById(R.id.space_image);
        ViewGroup.LayoutParams lp = space.getLayoutParams();
        // The image height is 140/270 of the width, so a 540 px width gives 280 px. The Space gets
        // the same height so that the views after it start below the image.
        int iv_image_height = (int) (contentWidth * 140 / 270);
        lp.height = iv_image_height;
        space.setLayoutParams(lp);

        ImageView iv_image = findViewById(R.id.iv_image);
        ViewGroup.LayoutParams iv_lp = iv_image.getLayoutParams();
        iv_lp.width = (int) contentWidth;
        iv_lp.height = iv_image_height;
        iv_image.setLayoutParams(iv_lp);
            // The corner radius is converted from 12 dp to pixels, and only the two top corners
            // are rounded.
            int radiusPix = DensityUtil.dpToPx(getContext(), 12);
        ImageLoaderFacade.builderFor(iv_image)
                .setUri(imageUrl)
                .setResourceId(placeholderRes)
                .setFailureResId(R.color.baf_d_color_theme_negative_6)
                .setPlaceholderResId(R.color.baf_d_color_theme_negative_6)
                .setRadiusTopLeft(radiusPix)
                .setRadiusTopRight(radiusPix)
                .load();
    }

    private void bindSpecialImage(double contentWidth) {
        Space space = findViewById(R.id.space_image);
        ViewGroup.LayoutParams lp = space.getLayoutParams();
        // The reserved space is 132/270 of the width, while the image itself is 182/270 with a
        // negative bottom margin of the space height. At a 540 px width that is a 264 px space, a
        // 364 px image and a -264 px margin.
        int iv_image_height = (int) (contentWidth * 132 / 270);
        lp.height = iv_image_height;
        space.setLayoutParams(lp);

        ImageView iv_specialimage = findViewById(R.id.iv_specialimage);
        RelativeLayout.LayoutParams iv_lp = (RelativeLayout.LayoutParams) iv_specialimage.getLayoutParams();
        iv_lp.width = (int) contentWidth;
        iv_lp.height = (int) (contentWidth * 182 / 270);
        iv_lp.bottomMargin = -iv_image_height;
        iv_specialimage.setLayoutParams(iv_lp);
        String uri = !TextUtils.isEmpty(specialImageUrl) ? specialImageUrl : "";
        // A zero specialPlaceholderRes is passed to the loader as -1, while bindImage passes
        // placeholderRes unchanged.
        int resourceId = specialPlaceholderRes == 0 ? -1 : specialPlaceholderRes;
        ImageLoaderFacade.builderFor(iv_specialimage)
                .setUri(uri)
                .setResourceId(resourceId)
                .setFailureResId(R.color.baf_d_color_theme_negative_6)
                .setPlaceholderResId(R.color.baf_d_color_theme_negative_6)
                .load();
        // The special image is made visible only on this path; bindImage never changes its
        // visibility.
        iv_specialimage.setVisibility(View.VISIBLE);
    }

    private void bindTitleDesc() {
        // A ViewStub can be inflated once; onCreate calls either this method or
        // setupCheckboxContent, never both.
        View view_titledesc = ((ViewStub) findViewById(R.id.vs_titledesc)).inflate();
        TextView titleView = view_titledesc.findViewById(R.id.tv_title);
        titleView.setText(title);
        if (titleColor != 0) {
            titleView.setTextColor(getContext().getResources().getColor(titleColor));
        }

        TextView descView = view_titledesc.findViewById(R.id.tv_desc);
        descView.setText(desc);
        if (descColor != 0) {
            descView.setTextColor(getContext().getResources().getColor(descColor));
        }
    }

    private void setupCheckboxContent() {
        View view_checkbox = ((ViewStub) findViewById(R.id.vs_checkbox)).inflate();
        TextView contentView = view_checkbox.findViewById(R.id.tv_content);
        if (movementMethod != null) {
            contentView.setMovementMethod(movementMethod);
        }
        contentView.setText(content);
        if (contentColor != 0) {
            contentView.setTextColor(getContext().getResources().getColor(contentColor));
        }
        // Stores the checkbox that the positive button's click handler checks before calling
        // positiveListener.
        checkBox = view_checkbox.findViewById(R.id.cb);
    }

    protected BAFDImageTextDialog() {
        super(null, 0);
    }
}
