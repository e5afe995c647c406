package com.lorretix.videoplayer;

import kotlin.jvm.functions.Function4;

public final class MediaErrorCallbackHolder {
    public static final MediaErrorCallbackHolder INSTANCE = new MediaErrorCallbackHolder();
    /**
     * Process-wide reference: the last setState wins, and it is null until set.
     */
    private static Function4 state;

    private MediaErrorCallbackHolder() {

    }

    public static final Function4 getState() {
        return state;
    }

    public static final void setState(Function4 protectedStateProvider) {
        state = protectedStateProvider;
    }
}
