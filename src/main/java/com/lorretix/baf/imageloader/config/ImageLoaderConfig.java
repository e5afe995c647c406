package com.lorretix.baf.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.producers.NetworkFetcher;

/** Settings of the image pipeline: the network fetcher and bitmap config, built into Fresco's config (Java heap buffers, Java transcoder). */
public class ImageLoaderConfig {

    private final Context context;
    private NetworkFetcher<?> fetcher;
    private Bitmap.Config bitmapConfig;
    private ImagePipelineConfig engine;

    public ImageLoaderConfig(Context context) {
        this.context = context;
    }

    public ImageLoaderConfig setFetcher(NetworkFetcher<?> fetcher) {
        this.fetcher = fetcher;
        return this;
    }

    public ImageLoaderConfig setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
        return this;
    }

    /** Keeps a config already built, so a later build returns the same one. */
    public void setEngine(ImagePipelineConfig engine) {
        this.engine = engine;
    }

    public ImagePipelineConfig build() {
        if (engine != null) {
            return engine;
        }
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        if (fetcher != null) {
            builder.setNetworkFetcher(fetcher);
        }
        if (bitmapConfig != null) {
            builder.setBitmapsConfig(bitmapConfig);
        }
        return builder.build();
    }
}
