/*
 * Performs one-time setup for the ijkplayer native libraries and reports the result through
 * InitCallback. The volatile initialized flag is the shared state. If it is already set,
 * initialize reports onAlreadyInitialized. If the dynamic so module class is absent, the flag is
 * set at once and onInitialized fires synchronously. Otherwise setup is handed to
 * IjkSoLoader.loadSo, and the flag is set from the loader's callback. setInitialized lets other
 * code set or clear the flag directly.
 */
package com.lorretix.videoplayer;

import android.util.Log;

public final class VideoPlayerInitializer {
    public static final VideoPlayerInitializer INSTANCE = new VideoPlayerInitializer();
    /**
     * Volatile, so a value written from the loader callback or from setInitialized is seen by
     * readers on other threads.
     */
    private static volatile boolean initialized = false;

    private VideoPlayerInitializer() {

    }

    public static final void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final void initialize(final InitCallback callback) {
        if (initialized) {
            Log.e("BAFIjkMediaPlayer", "checkInitialized ijkplayer已经初始化不处理");
            // Even when already initialized, the loader is told the libraries are valid if the
            // dynamic module is present.
            if (INSTANCE.isDynamicSoAvailable()) {
                IjkSoLoader.reportValid();
            }
            // The callback may be null; each path checks for null before calling it.
            if (callback != null) {
                callback.onAlreadyInitialized();
            }
        } else if (!INSTANCE.isDynamicSoAvailable()) {
            Log.e("BAFIjkMediaPlayer", "checkInitialized ijkplayer没有依赖动态so初始化成功");
            // With no dynamic so module, no loading happens here: the flag is set and the caller
            // is told initialization succeeded.
            initialized = true;
            if (callback != null) {
                callback.onInitialized();
            }
        } else {
            // initialized stays false until the loader calls back, so a repeat call before then
            // takes this branch again.
            IjkSoLoader.loadSo(new InitCallback() {

                @Override
                public void onInitialized() {
                    Log.e(
                            "BAFIjkMediaPlayer",
                            "checkInitialized checkAndLoad onInitializedSuccess ijkplayer初始化成功"
                    );
                    setInitialized(true);
                    if (callback != null) {
                        callback.onInitialized();
                    }
                }

                @Override
                public void onAlreadyInitialized() {
                    Log.e(
                            "BAFIjkMediaPlayer",
                            "checkInitialized checkAndLoad onInitializeAlready ijkplayer已经初始化不处理"
                    );
                    // Both loader outcomes set the flag to true and forward the matching callback
                    // method to the caller.
                    setInitialized(true);
                    if (callback != null) {
                        callback.onAlreadyInitialized();
                    }
                }
            });
        }
    }

    /**
     * 检查BAFIjkMediaPlayer动态so module是否可用
     */
    private final boolean isDynamicSoAvailable() {
        // Presence of the module is judged only by whether its manager class can be loaded; only
        // ClassNotFoundException is treated as absent.
        try {
            Class.forName("com.lorretix.baf.dynamic_so.BAFSoManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public interface InitCallback {
        void onInitialized();

        void onAlreadyInitialized();
    }
}
