/*
 * Sets up Fresco once through init and then builds and runs image loads for a target view through
 * DraweeRequestBuilder. Setters on the builder only record options, and nothing is loaded until
 * load() or fetchBitmap() runs. For a SimpleDraweeView, load() configures the drawee hierarchy
 * (rounding, border, fade, placeholder, failure and retry images) and attaches a controller whose
 * listener reshapes the view's outline and sets animation loops. For a plain ImageView, and for
 * fetchBitmap, it asks the image pipeline for a decoded image, copies the bitmap out and hands it
 * over on the main thread. The static appContext must be set by init before any request runs or
 * any new hierarchy is built, because both read it.
 */
package imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import blur.BoxBlurPostprocessor;
import app.image.ImageCallback;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.Postprocessor;
import com.facebook.common.references.CloseableReference;
import app.util2.ThreadUtil;

import com.lorretix.baf.imageloader.config.ImageLoaderConfig;
import com.lorretix.baf.imageloader.view.BAFImageView;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;

import com.facebook.drawee.drawable.ScalingUtils;

public abstract class ImageLoaderFacade {

    /**
     * Holds the application context whenever an Activity is passed in, so this static field never
     * keeps an Activity; hierarchies, resource lookups and pipeline fetches all read it.
     */
    private static Context appContext;
    /**
     * The flag is set before Fresco is initialised, so every later call returns at once, even when
     * it passes a different config.
     */
    private static boolean initialized;

    public static void init(Context context, ImageLoaderConfig config) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
        // A null config falls back to a default ImageLoaderConfig built from the stored context.
        if (config == null) {
            config = new ImageLoaderConfig(appContext);
        }
        Fresco.initialize(appContext, config.build());
    }

    public static class DraweeRequestBuilder {
        /**
         * -1 means no resource is set; the request uses this id only when imageUri is null.
         */
        private int resourceId = -1;
        private Uri imageUri;
        /**
         * Both sizes must be above zero before a ResizeOptions is made from them; a set
         * resizeOptions takes precedence over them.
         */
        private int resizeWidth = -1;
        private int resizeHeight = -1;
        private ResizeOptions resizeOptions;
        /**
         * Only a ratio above zero is passed to the drawee view, so the default of -1 leaves the
         * view's own ratio alone.
         */
        private float aspectRatio = -1;
        private Drawable retryImage;
        private int retryResId = -1;
        private int failureResId = -1;
        private Drawable failureImage;
        private ScalingUtils.ScaleType failureScaleType;
        /**
         * -1 keeps the hierarchy's current fade duration; any other value, including 0, replaces
         * it.
         */
        private int fadeDuration = -1;
        private ScalingUtils.ScaleType progressScaleType;
        private boolean progressiveRendering;
        private View view;
        private boolean circle;
        private Drawable placeholder;
        private int placeholderResId = -1;
        private Drawable overlayDrawable;
        private int overlayIndex;
        private ControllerListener<ImageInfo> controllerListener;
        private ScalingUtils.ScaleType placeholderScaleType;
        private Postprocessor postprocessor;
        private Drawable backgroundDrawable;
        private boolean localThumbnailPreview;
        private DraweeController oldController;
        private ImageDecodeOptions imageDecodeOptions;
        private ImageCallback bitmapCallback;
        private ScalingUtils.ScaleType retryScaleType;
        /**
         * On by default and passed straight to the controller builder.
         */
        private boolean tapToRetry = true;
        /**
         * -1 means unset; buildHierarchy rounds for any other value, while updateClipOutline clips
         * only when it is above zero, so a radius of 0 rounds by zero and never clips.
         */
        private float cornerRadius = -1;
        /**
         * -1 means no border; any other width adds a border in borderColor, which stays 0 unless
         * setBorderColor is called.
         */
        private float borderWidth = -1;
        /**
         * A value of 0 means this corner is unset; if any of the four corners is non-zero, the
         * per-corner radii take precedence over cornerRadius and circle.
         */
        private float radiusTopLeft;
        private float radiusTopRight;
        private float radiusBottomRight;
        private float radiusBottomLeft;
        /**
         * -1 means no blur; any other value adds a BoxBlurPostprocessor, but only when no
         * postprocessor was set.
         */
        private int blurRadius = -1;
        private int borderColor;
        private boolean retainOnFailure;
        private boolean autoRotateEnabled;
        private boolean forceRotation;
        private boolean smallCache;
        /**
         * -1 leaves animation loops alone; 0 loops forever; any other value uses loopCount.
         */
        private int animationLoopMode = -1;
        private int loopCount = 1;

        public DraweeRequestBuilder(View view) {
            this.view = view;
        }

        public DraweeRequestBuilder setAspectRatio(float ratio) {
            this.aspectRatio = ratio;
            return this;
        }

        public DraweeRequestBuilder setResourceId(int res) {
            this.resourceId = res;
            return this;
        }

        /**
         * A null uri becomes an empty string, so imageUri is non-null after any call and later
         * requests take the URI path instead of resourceId.
         */
        public DraweeRequestBuilder setUri(String uri) {
            if (uri == null) {
                uri = "";
            }
            this.imageUri = Uri.parse(uri);
            return this;
        }

        /**
         * The index picks the overlay layer that hierarchy.setOverlayImage replaces on a
         * SimpleDraweeView.
         */
        public DraweeRequestBuilder setOverlay(int index, Drawable drawable) {
            this.overlayIndex = index;
            this.overlayDrawable = drawable;
            return this;
        }

        public DraweeRequestBuilder setPlaceholderResId(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        public DraweeRequestBuilder setPlaceholder(Drawable drawable) {
            this.placeholder = drawable;
            return this;
        }

        /**
         * Goes through toFrescoScaleType, so a type with no mapping (such as MATRIX) stores null,
         * which means the default scale type is kept, and a null argument throws
         * NullPointerException from the switch.
         */
        public DraweeRequestBuilder setPlaceholderScaleType(ImageView.ScaleType st) {
            this.placeholderScaleType = toFrescoScaleType(st);
            return this;
        }

        public DraweeRequestBuilder setPlaceholderScaleType(ScalingUtils.ScaleType st) {
            this.placeholderScaleType = st;
            return this;
        }

        public DraweeRequestBuilder setBorderWidth(float width) {
            this.borderWidth = width;
            return this;
        }

        public DraweeRequestBuilder setFailureResId(int resId) {
            this.failureResId = resId;
            return this;
        }

        public DraweeRequestBuilder setFailureImage(Drawable drawable) {
            this.failureImage = drawable;
            return this;
        }

        /**
         * buildHierarchy may also turn this on when the view's existing hierarchy already rounds
         * as a circle, and per-corner radii and cornerRadius both take precedence over it.
         */
        public DraweeRequestBuilder setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public DraweeRequestBuilder setRoundingRadius(float radius) {
            this.cornerRadius = radius;
            return this;
        }

        public DraweeRequestBuilder setRadiusTopLeft(float radius) {
            this.radiusTopLeft = radius;
            return this;
        }

        public DraweeRequestBuilder setRadiusTopRight(float radius) {
            this.radiusTopRight = radius;
            return this;
        }

        public DraweeRequestBuilder setRadiusBottomRight(float radius) {
            this.radiusBottomRight = radius;
            return this;
        }

        public DraweeRequestBuilder setRadiusBottomLeft(float radius) {
            this.radiusBottomLeft = radius;
            return this;
        }

        public DraweeRequestBuilder setFailureScaleType(ImageView.ScaleType st) {
            this.failureScaleType = toFrescoScaleType(st);
            return this;
        }

        public DraweeRequestBuilder setFailureScaleType(ScalingUtils.ScaleType st) {
            this.failureScaleType = st;
            return this;
        }

        public DraweeRequestBuilder setPostprocessor(Postprocessor processor) {
            this.postprocessor = processor;
            return this;
        }

        /**
         * Read only by buildHierarchy, so it affects only SimpleDraweeView targets.
         */
        public DraweeRequestBuilder setFadeDuration(int ms) {
            this.fadeDuration = ms;
            return this;
        }

        public DraweeRequestBuilder setControllerListener(ControllerListener<ImageInfo> listener) {
            this.controllerListener = listener;
            return this;
        }

        public DraweeRequestBuilder setBackground(Drawable drawable) {
            this.backgroundDrawable = drawable;
            return this;
        }

        public DraweeRequestBuilder setLocalThumbnailPreview(boolean enabled) {
            this.localThumbnailPreview = enabled;
            return this;
        }

        public DraweeRequestBuilder setResizeDimensions(int w, int h) {
            this.resizeWidth = w;
            this.resizeHeight = h;
            return this;
        }

        /**
         * Used by the plain ImageView path and by fetchBitmap: it gets the copied bitmap or the
         * failure message, and on a plain ImageView it replaces setting the image.
         */
        public DraweeRequestBuilder setCallback(ImageCallback callback) {
            this.bitmapCallback = callback;
            return this;
        }

        public DraweeRequestBuilder setRetryImage(Drawable drawable) {
            this.retryImage = drawable;
            return this;
        }

        public DraweeRequestBuilder setRetryScaleType(ScalingUtils.ScaleType scaleType) {
            this.retryScaleType = scaleType;
            return this;
        }

        public DraweeRequestBuilder setRetainImageOnFailure(boolean enabled) {
            this.retainOnFailure = enabled;
            return this;
        }

        /**
         * A null view does nothing, and so does a view that is neither kind. SimpleDraweeView is
         * checked first because it is itself an ImageView subclass and would otherwise take the
         * plain bitmap path.
         */
        public void load() {
            if (view == null) {
                return;
            }
            if (view instanceof SimpleDraweeView) {
                bindSimpleDraweeView();
            } else if (view instanceof ImageView) {
                loadIntoImageView();
            }
        }

        /**
         * Fetches a decoded image through submitRequest and applies the result to the ImageView by
         * hand, since a plain ImageView has no drawee controller.
         */
        private void loadIntoImageView() {
            com.facebook.datasource.BaseDataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new com.facebook.datasource.BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                public void onFailureImpl(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Failure callbacks run on the UI-thread executor that submitRequest is given,
                    // so the ImageView is touched directly here.
                    Throwable throwable = dataSource.getFailureCause();
                    // With a callback and a known cause, only the message is reported and the view
                    // is left as it is; otherwise the first fallback that is set is shown.
                    if (null != bitmapCallback && throwable != null) {
                        bitmapCallback.onImageUrl(throwable.getMessage());
                    } else {
                        // Fallback order: placeholder resource, placeholder drawable, failure
                        // resource, failure drawable. If none is set the view keeps what it
                        // already shows.
                        if (placeholderResId != -1) {
                            ((ImageView) view).setImageResource(placeholderResId);
                        } else if (null != placeholder) {
                            ((ImageView) view).setImageDrawable(placeholder);
                        } else if (failureResId != -1) {
                            ((ImageView) view).setImageResource(failureResId);
                        } else if (failureImage != null) {
                            ((ImageView) view).setImageDrawable(failureImage);
                        }
                    }
                }

                @Override
                public void onNewResultImpl(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The bitmap is copied out before the data source is closed, which
                    // BaseDataSubscriber does after a finished result. An unfinished, intermediate
                    // result gives null, and that null is passed on just the same.
                    final Bitmap bitmap = extractBitmap(dataSource);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // A callback takes the place of setting the bitmap, so with a callback
                            // the view is not updated here.
                            if (null != bitmapCallback) {
                                bitmapCallback.onBitmapLoaded(bitmap);
                            } else {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            };
            submitRequest(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        }

        /**
         * Works without a view, so a builder from builder() can use it; the bitmap goes only to
         * bitmapCallback, and nothing happens when there is no callback.
         */
        public void fetchBitmap() {
            com.facebook.datasource.BaseDataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new com.facebook.datasource.BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                public void onFailureImpl(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Throwable throwable = dataSource.getFailureCause();
                    // A failure with no callback, or with no cause, is dropped silently.
                    if (null != bitmapCallback && throwable != null) {
                        bitmapCallback.onImageUrl(throwable.getMessage());
                    }
                }

                @Override
                public void onNewResultImpl(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
                    final Bitmap bitmap = extractBitmap(dataSource);
                    // Delivery goes through ThreadUtil instead of view.post, since view may be
                    // null on this path.
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != bitmapCallback) {
                                bitmapCallback.onBitmapLoaded(bitmap);
                            }
                        }
                    });
                }
            };
            submitRequest(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        }

        /**
         * Order matters: buildHierarchy may turn circle on and sets rounding params.
         * applyFallbackForApi28 reads those params and may rewrite resourceId and
         * progressScaleType. Then applyToHierarchy and the request builder read the rewritten
         * values.
         */
        private void bindSimpleDraweeView() {
            SimpleDraweeView draweeView = (SimpleDraweeView) view;
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = buildHierarchy(draweeView);
            applyFallbackForApi28(hierarchy);
            applyToHierarchy(hierarchy);

            // Built after the fallback step, so on API 28+ a placeholder or failure resource
            // chosen there becomes the request source.
            ImageRequestBuilder b = imageUri != null ?
                    ImageRequestBuilder.newBuilderWithSource(imageUri) :
                    ImageRequestBuilder.newBuilderWithResourceId(resourceId);

            if (aspectRatio > 0) {
                draweeView.setAspectRatio(aspectRatio);
            }

            // A set resizeOptions wins; otherwise, for example, 200 and 100 give
            // ResizeOptions(200, 100), and a width of 0 or -1 adds no resize.
            if (resizeOptions != null) {
                b.setResizeOptions(resizeOptions);
            } else if (resizeWidth > 0 && resizeHeight > 0) {
                b.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));
            }

            b.setLocalThumbnailPreviewsEnabled(localThumbnailPreview);
            b.setProgressiveRenderingEnabled(progressiveRendering);

            if (imageDecodeOptions != null) {
                b.setImageDecodeOptions(imageDecodeOptions);
            }
            if (smallCache) {
                b.setCacheChoice(ImageRequest.CacheChoice.SMALL);
            }
            if (postprocessor != null) {
                b.setPostprocessor(postprocessor);
            } else if (blurRadius != -1) {
                b.setPostprocessor(new BoxBlurPostprocessor(1, blurRadius));
            }
            // Rotation options are set only when one of the two flags is on, with autoRotate
            // taking precedence over forceRotation.
            if (autoRotateEnabled || forceRotation) {
                b.setRotationOptions(autoRotateEnabled ? RotationOptions.autoRotate() : RotationOptions.disableRotation());
            }

            AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Reuses the given old controller or the view's current one, so the view's existing
            // controller is passed on to the new one.
            DraweeController controller = builder
                    .setOldController(oldController != null ? oldController : draweeView.getController())
                    .setImageRequest(b.build())
                    .setTapToRetryEnabled(tapToRetry)
                    .setRetainImageOnFailure(retainOnFailure)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        // Every wrapper method calls super first and then forwards to the user
                        // listener, if one is set, with the same arguments.
                        public void onIntermediateImageSet(String id, ImageInfo image) {
                            super.onIntermediateImageSet(id, image);
                            if (null != controllerListener) {
                                controllerListener.onIntermediateImageSet(id, image);
                            }
                        }

                        public void onIntermediateImage(String id, Object image) {
                            // The image is cast to ImageInfo, so any other type throws
                            // ClassCastException here.
                            onIntermediateImageSet(id, (ImageInfo) image);
                        }

                        // Reshapes the outline and sets the loops before the user listener is
                        // told, so the listener sees the view in its final state.
                        public void onFinalImageSet(String id, ImageInfo image, Animatable anim) {
                            super.onFinalImageSet(id, image, anim);
                            updateClipOutline(draweeView, anim);
                            applyAnimationLoops(image, anim);
                            if (null != controllerListener) {
                                controllerListener.onFinalImageSet(id, image, anim);
                            }
                        }

                        // Casts the image to ImageInfo the same way onIntermediateImage does, so
                        // an image of any other type throws ClassCastException.
                        public void onFinalImage(String id, Object image, Animatable anim) {
                            onFinalImageSet(id, (ImageInfo) image, anim);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            if (null != controllerListener) {
                                controllerListener.onFailure(id, throwable);
                            }
                        }

                        @Override
                        public void onRelease(String id) {
                            super.onRelease(id);
                            if (null != controllerListener) {
                                controllerListener.onRelease(id);
                            }
                        }

                        @Override
                        public void onSubmit(String id, Object a) {
                            super.onSubmit(id, a);
                            if (null != controllerListener) {
                                controllerListener.onSubmit(id, a);
                            }
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            super.onIntermediateImageFailed(id, throwable);
                            if (null != controllerListener) {
                                controllerListener.onIntermediateImageFailed(id, throwable);
                            }
                        }
                    })
                    .build();
            // The hierarchy is set before the controller, so the controller attaches to the
            // configured layers.
            draweeView.setHierarchy(hierarchy);
            draweeView.setController(controller);
        }

        // On API 28+, with no source set, a placeholder or failure resource that is not a color
        // is loaded as the image itself.
        private void applyFallbackForApi28(com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
            // Returns unless the API level is at least 28, no source was set, and buildHierarchy
            // left rounding params on the hierarchy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            if (imageUri != null || resourceId != -1 || hierarchy.getRoundingParams() == null) {
                return;
            }
            // The placeholder takes priority: when placeholderResId is set but resolves to a
            // color, the failure resource is not tried. For example, a placeholder drawable id
            // with resourceId -1 becomes the request source and its scale type becomes the
            // actual-image scale type.
            if (placeholderResId != -1) {
                if (!isResolvableColor(placeholderResId)) {
                    // This write stays on the builder, so a later load() from the same builder
                    // starts with this resourceId.
                    resourceId = placeholderResId;
                    if (placeholderScaleType != null) {
                        progressScaleType = placeholderScaleType;
                    }
                }
            } else if (failureResId != -1 && !isResolvableColor(failureResId)) {
                resourceId = failureResId;
                if (failureScaleType != null) {
                    progressScaleType = failureScaleType;
                }
            }
        }

        /**
         * True only for an id that resolves to a non-zero color. A color value of 0 and any lookup
         * that throws, such as an id that names no color, are logged where they throw and both
         * give false.
         */
        private boolean isResolvableColor(int id) {
            try {
                return ContextCompat.getColor(appContext, id) != 0;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }

        /**
         * Clipping is used only when the final image is animated: circle takes precedence and
         * gives an oval, and otherwise a radius above zero gives a rounded rectangle, for example
         * 8 gives 8-pixel corners. A still image, or neither shape, turns clipping off.
         */
        private void updateClipOutline(SimpleDraweeView draweeView, Animatable anim) {
            if (anim != null) {
                if (circle) {
                    draweeView.setOutlineProvider(new OvalOutlineProvider());
                    // setClipToOutline is called only when the current value differs.
                    if (!draweeView.getClipToOutline()) {
                        draweeView.setClipToOutline(true);
                    }
                } else if (cornerRadius > 0) {
                    draweeView.setOutlineProvider(new RoundedOutlineProvider(cornerRadius));
                    if (!draweeView.getClipToOutline()) {
                        draweeView.setClipToOutline(true);
                    }
                } else if (draweeView.getClipToOutline()) {
                    draweeView.setClipToOutline(false);
                }
            } else if (draweeView.getClipToOutline()) {
                draweeView.setClipToOutline(false);
            }
        }

        /**
         * For each layer a drawable takes precedence over a resource id, and a scale type is
         * passed only when one was set. progressScaleType ends up as the actual-image scale type,
         * not a progress-bar setting.
         */
        private void applyToHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
            if (backgroundDrawable != null) {
                hierarchy.setBackgroundImage(backgroundDrawable);
            }
            if (placeholder != null) {
                if (placeholderScaleType != null) {
                    hierarchy.setPlaceholderImage(placeholder, placeholderScaleType);
                } else {
                    hierarchy.setPlaceholderImage(placeholder);
                }
            } else if (placeholderResId != -1) {
                if (placeholderScaleType != null) {
                    hierarchy.setPlaceholderImage(placeholderResId, placeholderScaleType);
                } else {
                    hierarchy.setPlaceholderImage(placeholderResId);
                }
            }
            if (failureImage != null) {
                if (failureScaleType != null) {
                    hierarchy.setFailureImage(failureImage, failureScaleType);
                } else {
                    hierarchy.setFailureImage(failureImage);
                }
            } else if (failureResId != -1) {
                if (failureScaleType != null) {
                    hierarchy.setFailureImage(failureResId, failureScaleType);
                } else {
                    hierarchy.setFailureImage(failureResId);
                }
            }
            if (retryImage != null) {
                if (retryScaleType != null) {
                    hierarchy.setRetryImage(retryImage, retryScaleType);
                } else {
                    hierarchy.setRetryImage(retryImage);
                }
            } else if (retryResId != -1) {
                if (retryScaleType != null) {
                    hierarchy.setRetryImage(retryResId, retryScaleType);
                } else {
                    hierarchy.setRetryImage(retryResId);
                }
            }
            // This may be a scale type copied in by applyFallbackForApi28 from the placeholder or
            // failure settings.
            if (progressScaleType != null) {
                hierarchy.setActualImageScaleType(progressScaleType);
            }
            if (overlayDrawable != null) {
                hierarchy.setOverlayImage(overlayIndex, overlayDrawable);
            }
        }

        /**
         * Reuses the view's hierarchy when it has one, so layers set earlier stay unless
         * overwritten; otherwise a new one is built from appContext resources.
         */
        private com.facebook.drawee.generic.GenericDraweeHierarchy buildHierarchy(SimpleDraweeView draweeView) {
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy;
            if (draweeView.hasHierarchy()) {
                hierarchy = draweeView.getHierarchy();
                // Turns the builder's circle flag on when the existing hierarchy already rounds as
                // a circle, and that flag later drives updateClipOutline.
                if (hierarchy.getRoundingParams() != null && hierarchy.getRoundingParams().getRoundAsCircle()) {
                    circle = true;
                }
            } else {
                hierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(appContext.getResources()).build();
            }
            // Rounding precedence: per-corner radii, then cornerRadius, then circle, then a border
            // alone. For example, radii 8, 8, 0, 0 round only the top corners. With none of these
            // set and no border, the existing rounding params are left as they are.
            if (radiusTopLeft != 0 || radiusTopRight != 0 || radiusBottomRight != 0 || radiusBottomLeft != 0) {
                RoundingParams rp = RoundingParams.fromCornersRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
                if (borderWidth != -1) {
                    rp.setBorder(borderColor, borderWidth);
                }
                hierarchy.setRoundingParams(rp);
            } else if (cornerRadius != -1) {
                RoundingParams rp = RoundingParams.fromCornersRadius(cornerRadius);
                if (borderWidth != -1) {
                    rp.setBorder(borderColor, borderWidth);
                }
                hierarchy.setRoundingParams(rp);
            } else if (circle) {
                RoundingParams rp = RoundingParams.asCircle();
                if (borderWidth != -1) {
                    rp.setBorder(borderColor, borderWidth);
                }
                hierarchy.setRoundingParams(rp);
            } else if (borderWidth != -1) {
                // A plain RoundingParams carries just the border, with no rounding.
                RoundingParams rp = new RoundingParams();
                rp.setBorder(borderColor, borderWidth);
                hierarchy.setRoundingParams(rp);
            }
            if (fadeDuration != -1) {
                hierarchy.setFadeDuration(fadeDuration);
            }
            return hierarchy;
        }

        /**
         * Maps the seven ImageView scale types with the same names; MATRIX and any other value
         * return null, which callers treat as unset.
         */
        private ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType st) {
            switch (st) {
                case FIT_XY:
                    return ScalingUtils.ScaleType.FIT_XY;
                case FIT_START:
                    return ScalingUtils.ScaleType.FIT_START;
                case FIT_CENTER:
                    return ScalingUtils.ScaleType.FIT_CENTER;
                case FIT_END:
                    return ScalingUtils.ScaleType.FIT_END;
                case CENTER:
                    return ScalingUtils.ScaleType.CENTER;
                case CENTER_CROP:
                    return ScalingUtils.ScaleType.CENTER_CROP;
                case CENTER_INSIDE:
                    return ScalingUtils.ScaleType.CENTER_INSIDE;
            }
            return null;
        }

        /**
         * Returns a bitmap that the caller owns, or null when the source is unfinished, has no
         * result, holds an unsupported image type, or throws. The copy is needed because both
         * references are closed before returning.
         */
        private Bitmap extractBitmap(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
            if (!dataSource.isFinished()) {
                return null;
            }
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            if (ref == null) {
                return null;
            }
            // The clone and the original reference are both closed in finally, so the pipeline's
            // image is released on every path, including the early returns.
            CloseableReference<CloseableImage> bitmapRef = ref.clone();
            try {
                CloseableImage image = bitmapRef.get();
                if (image instanceof CloseableAnimatedImage) {
                    AnimatedImageResult animatedEntry = ((CloseableAnimatedImage) image).getImageResult();
                    if (animatedEntry == null || animatedEntry.getImage() == null) {
                        return null;
                    }
                    int width = animatedEntry.getImage().getWidth();
                    int height = animatedEntry.getImage().getHeight();
                    // An animated image is turned into one still bitmap by drawing its first frame
                    // at the image's full size into a new ARGB_8888 bitmap. The frame is disposed
                    // even if drawing throws.
                    Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    AnimatedImageFrame frame = animatedEntry.getImage().getFrame(0);
                    try {
                        frame.renderFrame(width, height, copy);
                    } finally {
                        frame.dispose();
                    }
                    return copy;
                } else if (image instanceof CloseableStaticBitmap) {
                    Bitmap original = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                    if (original == null || original.isRecycled()) {
                        return null;
                    }
                    // A still bitmap is copied with the same config and is immutable; a recycled
                    // source gives null instead of a copy.
                    return original.copy(original.getConfig(), false);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                ref.close();
                bitmapRef.close();
            }
            return null;
        }

        /**
         * Builds the same request as bindSimpleDraweeView except for rotation options, which are
         * not set here, and subscribes to the decoded image with appContext as the caller context.
         * The subscriber's callbacks run on the given executor.
         */
        private void submitRequest(com.facebook.datasource.DataSubscriber<CloseableReference<CloseableImage>> ds, Executor executor) {
            ImageRequestBuilder b = imageUri != null ?
                    ImageRequestBuilder.newBuilderWithSource(imageUri) :
                    ImageRequestBuilder.newBuilderWithResourceId(resourceId);
            if (resizeOptions != null) {
                b.setResizeOptions(resizeOptions);
            } else if (resizeWidth > 0 && resizeHeight > 0) {
                b.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));
            }
            b.setLocalThumbnailPreviewsEnabled(localThumbnailPreview);
            b.setProgressiveRenderingEnabled(progressiveRendering);
            if (imageDecodeOptions != null) {
                b.setImageDecodeOptions(imageDecodeOptions);
            }
            if (smallCache) {
                b.setCacheChoice(ImageRequest.CacheChoice.SMALL);
            }
            if (postprocessor != null) {
                b.setPostprocessor(postprocessor);
            } else if (blurRadius != -1) {
                b.setPostprocessor(new BoxBlurPostprocessor(1, blurRadius));
            }
            // Each call starts a new fetch; nothing here cancels an earlier one for the same view.
            com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> fetchDs = Fresco.getImagePipeline().fetchDecodedImage(b.build(), appContext);
            fetchDs.subscribe(ds, executor);
        }

        /**
         * Only the SimpleDraweeView path reads this, as the actual-image scale type. A type with
         * no mapping stores null.
         */
        public DraweeRequestBuilder setProgressScaleType(ImageView.ScaleType st) {
            this.progressScaleType = toFrescoScaleType(st);
            return this;
        }

        public DraweeRequestBuilder setProgressScaleType(ScalingUtils.ScaleType st) {
            this.progressScaleType = st;
            return this;
        }

        public DraweeRequestBuilder setTapToRetry(boolean enabled) {
            this.tapToRetry = enabled;
            return this;
        }

        /**
         * Used in both request paths with a first argument of 1, and only when no postprocessor is
         * set.
         */
        public DraweeRequestBuilder setBlurRadius(int radius) {
            this.blurRadius = radius;
            return this;
        }

        public DraweeRequestBuilder setBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        /**
         * Rounds the whole view bounds by a fixed radius in pixels. It is read again on each
         * outline update, so it follows size changes.
         */
        static final class RoundedOutlineProvider extends ViewOutlineProvider {
            private final float radius;

            public RoundedOutlineProvider(float r) {
                this.radius = r;
            }

            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        }


        // Wraps an animation backend to override its loop count.
        static class LoopCountBackend extends AnimationBackendDelegate {
            private final int loopCount;

            public LoopCountBackend(AnimationBackend backend, int count) {
                super(backend);
                this.loopCount = count;
            }

            @Override
            public int getLoopCount() {
                return loopCount;
            }
        }

        /**
         * Fills the view bounds, so a view that is not square gets an ellipse rather than a
         * circle.
         */
        static final class OvalOutlineProvider extends ViewOutlineProvider {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        }

        // A loop mode of 0 loops forever; any other value plays loopCount times (at least once).
        private void applyAnimationLoops(ImageInfo image, Animatable anim) {
            // The default of -1 leaves the drawable's own loop count alone.
            if (animationLoopMode == -1) {
                return;
            }
            try {
                if (anim instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 animatedImage = (AnimatedDrawable2) anim;
                    if (animationLoopMode == 0) {
                        // Integer.MAX_VALUE stands in for loop forever; for the other modes, a
                        // loopCount of 0 or less is raised to 1.
                        animatedImage.setAnimationBackend(new LoopCountBackend(animatedImage.getAnimationBackend(), Integer.MAX_VALUE));
                    } else {
                        int count = Math.max(1, loopCount);
                        animatedImage.setAnimationBackend(new LoopCountBackend(animatedImage.getAnimationBackend(), count));
                    }
                    // Only AnimatedDrawable2 instances are wrapped and started. Other animatables
                    // are left as they are.
                    anim.start();
                }
            } catch (Exception e1) {
                // Any failure while wrapping or starting is logged, and the animation keeps its
                // own settings.
                e1.printStackTrace();
            }
        }
    }

    /**
     * With no view, load() does nothing, so this builder is useful only for fetchBitmap.
     */
    public static DraweeRequestBuilder builder() {
        return builderFor(null);
    }

    /**
     * A BAFImageView that already holds a builder gets that same instance back, so options set on
     * it earlier, and values rewritten during an earlier load, carry over. Any other view gets a
     * new builder.
     */
    public static DraweeRequestBuilder builderFor(View target) {
        if (target == null) {
            return new DraweeRequestBuilder(target);
        }
        if (target instanceof BAFImageView && ((BAFImageView) target).getBuilder() != null) {
            return ((BAFImageView) target).getBuilder();
        }
        return new DraweeRequestBuilder(target);
    }
}
