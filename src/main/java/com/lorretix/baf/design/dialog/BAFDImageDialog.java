/*
 * Shows a remote image in a dialog with a close button, sized to the content width and starting at
 * a 3:4 box until the real size is known. onCreate loads the image through ImageLoaderFacade, and
 * the load callback resizes the view to the image's aspect ratio, hides the progress wheel,
 * enables the click listener and optionally schedules an automatic click. dismiss cancels any
 * pending automatic click.
 */
package com.lorretix.baf.design.dialog;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;
import com.lorretix.baf.design.loading.widget.ProgressWheel;

import app.ui.ViewTouchHelper;

import app.util4.ContextUtil;

import imageloader.ImageLoaderFacade;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 *  带图片
 */

public class BAFDImageDialog extends BAFDialog {
    private ImageView imageView;
    private int placeholderRes;
    private String imageUrl;
    private View.OnClickListener closeListener;
    private View.OnClickListener clickListener;
    /**
     * Delay in milliseconds before the image is clicked automatically; 0 disables it.
     */
    private long autoClickDelay;
    private Runnable autoClickRunnable;

    /**
     * 创建 自动点击 Runnable
     * @return
     */
    private Runnable createAutoClickRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.onClick(imageView);
                }
            }
        };
    }

    /**
     * Passes the context and theme 0 to the base class.
     */
    protected BAFDImageDialog(Context context) {
        // Theme 0 lets the Dialog use the context's default dialog theme.
        super(context, 0);
    }

    @Override
    public void dismiss() {
        // imageView stays null when imageUrl is empty, so the guard avoids removing callbacks from
        // a missing view.
        if (null != imageView) {
            imageView.removeCallbacks(autoClickRunnable);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.baf_d_dialog_image);
        // Holds the window content width; it stays 0 if there is no window, which would size the
        // image to 0.
        double front = 0;
        Window window = this.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.baf_d_dialog_animation_motion);
            WindowManager.LayoutParams lp = window.getAttributes();
            front = ContextUtil.getContentWidth(getContext());
            lp.width = (int) front;
            window.setAttributes(lp);
        }
        // Only the close button or a listener can end the dialog; touching outside does not.
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView = findViewById(R.id.iv_image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) front;
            // Placeholder height is width × 4 / 3; e.g. a width of 1080 gives 1440 until the image
            // arrives.
            layoutParams.height = (int) (front * 4 / 3);
            imageView.setLayoutParams(layoutParams);

            final ProgressWheel loadingView = findViewById(R.id.avloading);
            ImageLoaderFacade.builderFor(imageView)
                    .setUri(imageUrl)
                    .setPlaceholderResId(placeholderRes)
                    .setControllerListener(new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object img, Animatable animatable) {

                            // The final image object is cast to ImageInfo so its pixel size can
                            // drive the layout.
                            onImageLoaded(id, (ImageInfo) img, animatable);
                        }

                        public void onImageLoaded(String id, ImageInfo img, Animatable animatable) {

                            if (null == imageView || null == loadingView) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                            if (layoutParams1 == null) {
                                return;
                            }
                            // Height follows the image's aspect ratio using integer math,
                            // multiplied before dividing to keep precision; e.g. width 1080 with a
                            // 600 × 900 image gives 1080 × 900 / 600 = 1620.
                            layoutParams1.height = layoutParams1.width * img.getHeight() / img.getWidth();
                            imageView.setLayoutParams(layoutParams1);
                            loadingView.setVisibility(View.GONE);

                            // The click listener is attached only after the image has loaded, so
                            // taps on the placeholder do nothing.
                            imageView.setOnClickListener(clickListener);
                            // 自动点击
                            if (autoClickDelay != 0) {
                                autoClickRunnable = createAutoClickRunnable();
                                // The runnable is kept in a field so dismiss can remove it if the
                                // dialog closes before the delay ends.
                                imageView.postDelayed(autoClickRunnable, autoClickDelay);
                            }
                        }
                    })
                    .load();
        }

        ImageView imageClose = findViewById(R.id.iv_close);
        // The close button gets only closeListener, with no dismiss added, so closing is up to
        // that listener.
        imageClose.setOnClickListener(closeListener);
        ViewTouchHelper.setDefaultTouchAlpha(imageClose);
    }




}
