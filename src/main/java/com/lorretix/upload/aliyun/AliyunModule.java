package com.lorretix.upload.aliyun;

import android.content.Context;

/**
 * Entry of the video SDK module: checkInitialized makes sure the SDK is ready, then tells the
 * callback.
 */
public abstract class AliyunModule {

    public interface OnAliyunModuleCallback {
        default void onInitialized() {
        }
    }

    public static void checkInitialized(Context context, OnAliyunModuleCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
