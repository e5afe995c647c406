/*
 * Adapts Glide to the picture selector's ImageEngine interface. It loads plain images, GIFs,
 * square rounded folder and grid thumbnails, and preview images. In the preview path, one of two
 * views is shown depending on whether the bitmap counts as a long image. Each method starts its
 * own Glide request from the given context, and the thumbnail and plain loads skip the memory
 * cache.
 */
package app.image4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.lorretix.apps.mikapad.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import device.DensityUtil;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).sizeMultiplier(0.8f)).skipMemoryCache(true)).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Loading is hidden before the null check, so the indicator also goes away when no
                // bitmap arrives.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // Exactly one of the two views ends up visible: the scale view for long
                    // images, the plain ImageView otherwise.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        // 加载长图
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        // Starts at scale 0 with the view anchored at point (0,0) and no rotation.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Keeps Glide's default error handling of the target before hiding the loading
                // indicator.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }
        });
    }

    public void loadAsGifImage(Context context, String url,
                               ImageView imageView) {
        // Decodes as an animated GIF, so a non-GIF source fails instead of showing a still frame.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // The folder thumbnail is one eighth of the screen width. For example, 1080 px gives a 135
        // px square, and sizeMultiplier 0.5 below shrinks the decode to about 67 px.
        int size = DensityUtil.getScreenWidth(context) / 8;
        // RGB_565 uses two bytes per pixel and drops alpha, which lowers thumbnail memory.
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(url)
                .format(DecodeFormat.PREFER_RGB_565))
                .override(size, size))
                .skipMemoryCache(true))
                .centerCrop())
                .sizeMultiplier(0.5f))
                .placeholder(R.drawable.picture_image_placeholder);
        // Overrides setResource so the decoded bitmap is shown through a rounded drawable rather
        // than set directly.
        request.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // 第一步创建RoundedBitmapDrawable
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // 第二步设置圆角半径
                circularBitmapDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_8));
                // 第三步通过ImageView设置图片
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void loadGridImage(Context context, String url,
                              ImageView imageView) {
        // Grid cells use one sixth of the screen width, for example 180 px on a 1080 px screen,
        // with no extra size multiplier.
        int size = DensityUtil.getScreenWidth(context) / 6;
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(url)
                .format(DecodeFormat.PREFER_RGB_565))
                .override(size, size))
                .skipMemoryCache(true))
                .centerCrop())
                .placeholder(R.drawable.picture_image_placeholder)).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {

            @Override
            protected void setResource(Bitmap resource) {
                // 第一步创建RoundedBitmapDrawable
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // 第二步设置圆角半径
                circularBitmapDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_8));
                // 第三步通过ImageView设置图片
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

}
