/*
 * Resizes an ImageView's height once the image pipeline reports the final image, so the view keeps
 * the image's aspect ratio at its current width. The listener holds the view only weakly and does
 * nothing if the view, its layout params or a usable width is gone.
 */
package app.image3;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.controller.BaseControllerListener;

/**
 * 最终图片设置后，按图片宽高比调整 ImageView 的高度
 */
public class ImageAspectRatioListener extends BaseControllerListener {

    /**
     * ImageView的弱引用
     */
    private WeakReference viewRef;

    public ImageAspectRatioListener(ImageView view) {
        // Weak so the listener does not keep a discarded view alive; get() then returns null and
        // the resize is skipped.
        viewRef = new WeakReference(view);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // The cast fails with ClassCastException if the image info is not an ImageInfo.
        adjustHeight(id, (ImageInfo) imageInfo, anim);
    }

    /**
     * 调整图片高度
     */
    public void adjustHeight(String id, ImageInfo imageInfo, Animatable anim) {
        if (imageInfo == null) {
            return;
        }
        if (viewRef == null) {
            return;
        }
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Layout widths such as MATCH_PARENT or WRAP_CONTENT are negative, so the measured width
        // is used instead; before layout that is 0 and nothing is changed.
        int width = layoutParams.width;
        if (width <= 0) {
            width = imageView.getWidth();
        }
        if (width <= 0) {
            return;
        }
        // Scales the image height by view width over image width, e.g. width 600 with a 1200x800
        // image gives 600 * 800 / 1200 = 400 (integer division).
        int height = width * imageInfo.getHeight() / imageInfo.getWidth();
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }
}
