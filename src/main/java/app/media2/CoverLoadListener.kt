/*
 * Averages pixels from the bottom quarter of a decoded cover and paints that colour, at fixed
 * alpha, as the background of the count layout. The same tint runs when the image pipeline
 * post-processes the bitmap and when the controller reports the final image.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.view.View
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * Tints an album cover's play-count strip with the mean colour of the cover's lower part once the
 * cover is decoded. Works as the cover request's postprocessor (cache key: url + strip size) or as
 * its controller listener.
 */
class CoverLoadListener(
    private val context: Context?,
    private val cover: View?,
    private val countLayout: View,
    private val coverUrl: String?,
    private val requestSize: String,
) : BasePostprocessor(), ControllerListener<ImageInfo> {

    override fun getName(): String = "CoverLoadListener"

    /**
     * Including the size means the same url requested at another size is post-processed and cached
     * separately.
     */
    override fun getPostprocessorCacheKey(): CacheKey = SimpleCacheKey("$coverUrl#$requestSize")

    override fun process(bitmap: Bitmap) = tint(bitmap)

    private fun tint(bitmap: Bitmap) {
        val w = bitmap.width
        val h = bitmap.height
        if (w <= 0 || h <= 0) return
        var r = 0L; var g = 0L; var b = 0L; var n = 0L
        // The step comes from the width alone and is used for both rows and columns. For example,
        // a 320x320 bitmap gives a step of 20, rows 240 to 300 and columns 0 to 300, so 4 × 16 =
        // 64 samples.
        val step = maxOf(1, w / 16)
        for (y in h * 3 / 4 until h step step) for (x in 0 until w step step) {
            val c = bitmap.getPixel(x, y)
            r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++
        }
        if (n == 0L) return
        // Each channel is the integer mean of the samples; alpha is fixed at 0xCC.
        val color = Color.argb(0xCC, (r / n).toInt(), (g / n).toInt(), (b / n).toInt())
        // post() puts the change on the view's queue, because process may run off the main thread.
        countLayout.post { countLayout.setBackgroundColor(color) }
    }

    /**
     * Only bitmap-backed images are tinted; any other image info leaves the layout unchanged.
     */
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        (imageInfo as? CloseableBitmap)?.underlyingBitmap?.let { tint(it) }
    }

    override fun onSubmit(id: String?, callerContext: Any?) {}
    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {}
    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {}
    override fun onFailure(id: String?, throwable: Throwable?) {}
    override fun onRelease(id: String?) {}
}
