/*
 * Sets up the Fresco image pipeline once, through ImageLoaderFacade, with an OkHttp fetcher and
 * RGB_565 bitmaps. If that setup throws, it falls back to a default Fresco initialization.
 * clearMemory and trimMemory both clear Fresco's memory caches, the latter only under high memory
 * pressure.
 */
package app.image4;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.TimeUnit;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.lorretix.baf.util.net.HttpClientFactory;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import imageloader.ImageLoaderFacade;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

public final class ImageLoader {

    /**
     * Static, and set from config.build(); it serves as the guard against running init twice.
     */
    private static ImagePipelineConfig loader ;

    public static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    private void releaseResources() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        if (loader != null) {
            return;
        }
        try {
            // Derived from the shared redirect-following client, with connect, read and write
            // timeouts of 20 seconds each.
            OkHttpClient client = (
                    HttpClientFactory.getRedirectClient()
                            .newBuilder()
                            .connectTimeout(20L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS)
                            .writeTimeout(20L, TimeUnit.SECONDS)).build();
            com.lorretix.baf.imageloader.config.ImageLoaderConfig config = new com.lorretix.baf.imageloader.config.ImageLoaderConfig(context).
                    setFetcher(new OkHttpNetworkFetcher(client)).
                    setBitmapConfig(Bitmap.Config.RGB_565);
            loader = config.build();
            // The built pipeline config is attached back to the same config before the facade is
            // initialized with it.
            config.setEngine(loader);
            ImageLoaderFacade.init(context, config);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                // Fallback with Fresco's default configuration when the custom setup throws.
                Fresco.initialize(context);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void clearMemory() {
        releaseResources();
    }

    public void trimMemory(int level) {
        // 15 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL; it and every higher level, such
        // as UI hidden or complete, clear the caches.
        if (level >= 15) {
            releaseResources();
        }
    }

}
