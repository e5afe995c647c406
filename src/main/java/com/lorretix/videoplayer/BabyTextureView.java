/*
 * Sizes a TextureView to the video's aspect ratio in one of three measure modes chosen by flags,
 * or uses the stock measurement. setVideoSize and setRotation request a layout only when their
 * value changes, which runs onMeasure, and onMeasure picks the mode; the flag setters request no
 * layout themselves. Each mode swaps the width and height specs for 90 or 270 degree rotation, and
 * keeps View.getDefaultSize results while the video size is still zero.
 */
package com.lorretix.videoplayer;

import android.content.Context;
import android.graphics.Point;
import android.view.TextureView;
import android.view.View;

public class BabyTextureView extends TextureView {
    protected boolean isFitWidth;
    /**
     * Defaults to true, so the custom modes apply unless this is turned off.
     */
    protected boolean isMeasure = true;
    protected boolean isScale;
    /**
     * Starts at 0x0; while either side is zero or less, every mode keeps the getDefaultSize
     * result.
     */
    protected Point videoSize;

    public BabyTextureView(Context context) {
        super(context);
        initVideoSize();
    }

    private void initVideoSize() {
        videoSize = new Point(0, 0);
    }

    /**
     * Fills the available width and derives the height from the video's aspect ratio.
     */
    protected void measureFitWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec;
        int heightSpec;
        int rotation = (int) getRotation();
        int videoWidth = this.videoSize.x;
        int videoHeight = this.videoSize.y;
        // The int cast means only rotations that truncate to exactly 90 or 270 swap the specs, so
        // the unrotated bounds are measured against the parent's swapped sides.
        if (rotation != 90 && rotation != 270) {
            widthSpec = widthMeasureSpec;
            heightSpec = heightMeasureSpec;
        } else {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        if (!(videoWidth <= 0 || videoHeight <= 0)) {
            int size = View.MeasureSpec.getSize(widthSpec);
            // Height follows the width spec's size over the aspect ratio, ignoring the height
            // spec: a 1080 width with a 1920x1080 video gives 1080 / 1.777... = 607 after
            // truncation.
            height = (int) (((float) size) / (((float) videoWidth) / ((float) videoHeight)));
            width = size;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Fits the video inside the available space while honouring the measure spec modes.
     */
    protected void measureWithSpecModes(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec;
        int heightSpec;
        int rotation = (int) getRotation();
        int videoWidth = this.videoSize.x;
        int videoHeight = this.videoSize.y;
        if (rotation != 90 && rotation != 270) {
            widthSpec = widthMeasureSpec;
            heightSpec = heightMeasureSpec;
        } else {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            width = View.MeasureSpec.getSize(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                // both sizes fixed: shrink one side to keep the aspect ratio
                int scaledWidth = videoWidth * heightSize;
                int scaledHeight = width * videoHeight;
                if (scaledWidth < scaledHeight) {
                    width = scaledWidth / videoHeight;
                    height = heightSize;
                } else if (scaledWidth <= scaledHeight) {
                    height = heightSize;
                } else {
                    height = scaledHeight / videoWidth;
                }
            } else if (widthMode != View.MeasureSpec.EXACTLY) {
                int desiredWidth;
                if (heightMode == View.MeasureSpec.EXACTLY) {
                    // With a fixed height the width follows the ratio, but past an AT_MOST limit
                    // the width keeps that limit and the height is derived from it instead.
                    desiredWidth = heightSize * videoWidth / videoHeight;
                    if (widthMode == View.MeasureSpec.AT_MOST && desiredWidth > width) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = desiredWidth;
                        height = heightSize;
                    }
                } else {
                    // With a free height, a video taller than an AT_MOST limit is scaled down to
                    // it; otherwise the video's own size is the target before the width limit is
                    // applied.
                    if (heightMode == View.MeasureSpec.AT_MOST && videoHeight > heightSize) {
                        desiredWidth = heightSize * videoWidth / videoHeight;
                    } else {
                        heightSize = videoHeight;
                        desiredWidth = videoWidth;
                    }
                    if (widthMode == View.MeasureSpec.AT_MOST && desiredWidth > width) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = desiredWidth;
                        height = heightSize;
                    }
                }
            } else {
                // With a fixed width the height follows the ratio, and past an AT_MOST limit the
                // height is clamped and the width narrowed to match.
                height = width * videoHeight / videoWidth;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    width = videoWidth * heightSize / videoHeight;
                    height = heightSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Covers the available space, overflowing one side to keep the aspect ratio.
     */
    protected void measureFitAspect(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec;
        int heightSpec;
        int rotation = (int) getRotation();
        int videoWidth = this.videoSize.x;
        int videoHeight = this.videoSize.y;
        if (rotation != 90 && rotation != 270) {
            widthSpec = widthMeasureSpec;
            heightSpec = heightMeasureSpec;
        } else {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            width = View.MeasureSpec.getSize(widthSpec);
            height = View.MeasureSpec.getSize(heightSpec);
            // The smaller side is stretched so both spec sizes are covered: with 1080x1920
            // available and a 1920x1080 video the width becomes 1920 * 1.777... = 3413,
            // overflowing the parent.
            float ratio = ((float) videoWidth) / videoHeight;
            float widthF = (float) width;
            float heightF = (float) height;
            if (ratio < widthF / heightF) {
                height = (int) (widthF / ratio);
            } else {
                width = (int) (heightF * ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Undoes translation and scale on the view, leaving rotation as it is.
     */
    public void resetTransform() {
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // isScale takes priority over isFitWidth; with isMeasure off, TextureView's own
        // measurement is used.
        if (this.isMeasure) {
            if (this.isScale) {
                measureFitAspect(widthMeasureSpec, heightMeasureSpec);
            } else if (this.isFitWidth) {
                measureFitWidth(widthMeasureSpec, heightMeasureSpec);
            } else {
                measureWithSpecModes(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setIsFitWidth(boolean fitWidth) {
        this.isFitWidth = fitWidth;
    }

    public void setIsMeasure(boolean measure) {
        this.isMeasure = measure;
    }

    public void setIsScale(boolean scale) {
        this.isScale = scale;
    }

    @Override
    public void setRotation(float rotation) {
        // A new layout is needed because the measure modes swap specs for quarter turns; an
        // unchanged value skips the pass.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    public void setVideoSize(Point point) {
        try {
            // Point.equals compares x and y, so an equal size is ignored; the passed object itself
            // becomes the stored size.
            if (point != null && !this.videoSize.equals(point)) {
                VideoLog.logInfo("BabyVideoLog", "setVideoSize videoSize=" + point + "]");
                this.videoSize = point;
                requestLayout();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
