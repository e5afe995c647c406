package blur;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded image into the pipeline's copy of it: each iteration is a box blur of
 * blurRadius pixels, across each row and then down each column; the edge pixels stand for those
 * past the image's edge. The pixels are read from the source here, so the base class's copy (native
 * code) is not needed.
 */
public class BoxBlurPostprocessor extends BasePostprocessor {
    private final int iterations;
    private final int blurRadius;

    public BoxBlurPostprocessor(int iterations, int blurRadius) {
        this.iterations = iterations;
        this.blurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] line = new int[Math.max(width, height)];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < iterations; i++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, y * width, 1, width, line);
            }
            for (int x = 0; x < width; x++) {
                blurLine(pixels, x, width, height, line);
            }
        }
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Sets each of count pixels from start, step apart, to the mean of the window around it. */
    private void blurLine(int[] pixels, int start, int step, int count, int[] out) {
        int size = 2 * blurRadius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int k = -blurRadius; k <= blurRadius; k++) {
            int p = pixels[start + clamp(k, count) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            out[i] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
            int gone = pixels[start + clamp(i - blurRadius, count) * step];
            int next = pixels[start + clamp(i + blurRadius + 1, count) * step];
            a += (next >>> 24) - (gone >>> 24);
            r += ((next >> 16) & 0xff) - ((gone >> 16) & 0xff);
            g += ((next >> 8) & 0xff) - ((gone >> 8) & 0xff);
            b += (next & 0xff) - (gone & 0xff);
        }
        for (int i = 0; i < count; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    private static int clamp(int index, int count) {
        return Math.max(0, Math.min(count - 1, index));
    }
}
