package com.lorretix.videoplayer;

import kotlin.jvm.functions.Function4;

public final class MediaErrorCallbackHolder {
    public static final MediaErrorCallbackHolder INSTANCE = new MediaErrorCallbackHolder();
    /**
     * Process-wide reference: the last setErrorCallback wins, and it is null until set.
     */
    private static Function4 errorCallback;

    private MediaErrorCallbackHolder() {

    }

    public static final Function4 getErrorCallback() {
        return errorCallback;
    }

    public static final void setErrorCallback(Function4 errorCallback) {
        MediaErrorCallbackHolder.errorCallback = errorCallback;
    }
}
